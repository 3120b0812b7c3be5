/*
 * Lets a user send a feedback message, with optional contact details, to the server and reacts to
 * the reply. The click listener reads the site and user identity from PrefHelper and rejects empty
 * content. It then shows a progress dialog, wraps five named parameters in an XML body and sends
 * it on an HttpTask. TaskHandler takes the raw reply from msg.obj, parses it into a Response and
 * acts on its code. The content field is shared between the two so the handler can hand back the
 * submitted text.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.Paramater;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class TabLeaveMessageActivity extends BaseActivity{
	private Button submitBtn;
	/**
	 * Kept as a field because TaskHandler reads it after the reply arrives, to return it as the
	 * "message" extra.
	 */
	private String content;
	private EditText contentEdit;
	private EditText contactEdit;
	private TextView contentLabel;
	private TextView contactLabel;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tableavemessage);
		ManageActivity.getInstance().addActivity(this);
		initLeaveView();
	}
	
	private void initLeaveView() {
		
		setCurrentTitle(getString(R.string.leave_lable));
		
		contentLabel = (TextView) this.findViewById(R.id.textView1);
		contactLabel = (TextView) this.findViewById(R.id.textView2);
		
		contentLabel.setText("请留下您对我们的意见和建议！");
		contactLabel.setText("您的联系方式（手机、QQ等）");
		
		submitBtn = (Button)findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(new OnButtonClickListener());
		
		contentEdit = (EditText)findViewById(R.id.editText1);
		
		contactEdit = (EditText)findViewById(R.id.editText2);
	}
	class OnButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			int id = v.getId();
			switch (id) {
			case R.id.submitBtn: 
				String siteId = PrefHelper.getSiteId(TabLeaveMessageActivity.this);
				String memUserId = PrefHelper.getUserId(TabLeaveMessageActivity.this);
				content = contentEdit.getText().toString().trim();
				String  contact = contactEdit.getText().toString().trim();
				String memUserName = PrefHelper.getUserName(TabLeaveMessageActivity.this);
				// The text is trimmed first, so whitespace-only input is also rejected and no
				// request is sent.
				if(content.equals("")){
					Toast.makeText(TabLeaveMessageActivity.this, "留言内容不能为空，请重试", Toast.LENGTH_SHORT).show();
				}else{
					// Opened before the request starts so the handler has a dialog to dismiss on
					// every outcome.
					buildProgrssDialog(
							getString(R.string.leave_lable),
							getString(R.string.leave_message));

					ArrayList<Paramater> params = new ArrayList<Paramater>();
					Paramater siteIdPara = new Paramater("siteId",
							siteId);
					Paramater memUserIdPara = new Paramater("memUserId",
							memUserId);
					Paramater contentPara = new Paramater("Content", content);
					Paramater contactPara = new Paramater("contact",
							contact);
					Paramater memUserNamePara = new Paramater(
							"memUserName", memUserName);
					params.add(siteIdPara);
					params.add(memUserIdPara);
					params.add(contentPara);
					params.add(contactPara);
					params.add(memUserNamePara);

					// The parameters go under the "messages" root in the order they were added.
					String paramXml = buildXML("messages", params);
					// The reply reaches a new TaskHandler; its msg.obj holds the response text, or
					// null when nothing came back.
					new HttpTask(buildUrl(Constants.URL.ADD_MESSAGE_URL, null),
							paramXml, new TaskHandler()).start();
					
				}
				break;
			default:
				break;
			}
		}
	}
	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			try {
				String resource = (String) msg.obj;
				
				// A null reply is treated as a network problem rather than a rejected message.
				if (resource == null) {
					if (progress != null)
						progress.dismiss();
					showToast("网络状态不佳，请重试");
				}else{
					Serializer serializer = new Persister();
					Response response = serializer.read(Response.class,
							resource);
					if (progress.isShowing())
					progress.dismiss();
					
					if(response.getCode()==1){
						showToast(getString(R.string.leave_message_success));
						Intent myintent = getIntent();
						// The extra defaults to 100 when absent, so only a caller that passes 0
						// takes the result-returning branch.
						int from_type = myintent.getIntExtra(Constants.FROM_TYPE, 100);
						if(from_type==0){
							Intent data = new Intent();
							data.putExtra("message", content);
							// Result code 0 carries the submitted text back to the caller under
							// "message" before this screen closes.
							setResult(0, data);
							finish();
						}else{
							String userName = PrefHelper.getUserName(TabLeaveMessageActivity.this);
							// With no stored user name or password, the form is cleared for
							// another message. Otherwise the history screen is opened on top of
							// this one.
							if(userName.equals("")||PrefHelper.getUserPassword(TabLeaveMessageActivity.this).equals("") ){
								contentEdit.setText("");
								contactEdit.setText("");
							}else{
								Intent myintent1 = new Intent(TabLeaveMessageActivity.this, TabHistoryMessageActivity.class);
								startActivity(myintent1);
							}
						}
						
					}else{
						
						showToast(getString(R.string.leave_message_fail));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				progress.dismiss();
				showToast(getString(R.string.leave_message_fail));
			}
		}
		
	}
}
