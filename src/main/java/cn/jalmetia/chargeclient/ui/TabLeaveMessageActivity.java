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
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.Paramater;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class TabLeaveMessageActivity extends BaseActivity{
	private Button submitBtn;
	private String Content;
	private EditText editText1;
	private EditText editText2;
	private TextView tv1;
	private TextView tv2;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tableavemessage);
		ManageActivity.getInstance().addActivity(this);
		initLeaveView();
	}
	
	private void initLeaveView() {
		
		setCurrentTitle(getString(R.string.leave_lable));
		
		tv1 = (TextView) this.findViewById(R.id.textView1);
		tv2 = (TextView) this.findViewById(R.id.textView2);
		
		tv1.setText("请留下您对我们的意见和建议！");
		tv2.setText("您的联系方式（手机、QQ等）");
		
		submitBtn = (Button)findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(new OnButtonClickListener());
		
		editText1 = (EditText)findViewById(R.id.editText1);
		
		editText2 = (EditText)findViewById(R.id.editText2);
	}
	class OnButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			int id = v.getId();
			switch (id) {
			case R.id.submitBtn: 
				String siteId = PrefHelper.getSiteId(TabLeaveMessageActivity.this);
				String memUserId = PrefHelper.getUserId(TabLeaveMessageActivity.this);
				Content = editText1.getText().toString().trim();
				String  contact = editText2.getText().toString().trim();
				String memUserName = PrefHelper.getUserName(TabLeaveMessageActivity.this);
				if(Content.equals("")){
					Toast.makeText(TabLeaveMessageActivity.this, "留言内容不能为空，请重试", Toast.LENGTH_SHORT).show();
				}else{
					buildProgrssDialog(
							getString(R.string.leave_lable),
							getString(R.string.leave_message));

					ArrayList<Paramater> params = new ArrayList<Paramater>();
					Paramater siteIdPara = new Paramater("siteId",
							siteId);
					Paramater memUserIdPara = new Paramater("memUserId",
							memUserId);
					Paramater contentPara = new Paramater("Content", Content);
					Paramater contactPara = new Paramater("contact",
							contact);
					Paramater memUserNamePara = new Paramater(
							"memUserName", memUserName);
					params.add(siteIdPara);
					params.add(memUserIdPara);
					params.add(contentPara);
					params.add(contactPara);
					params.add(memUserNamePara);

					String paramXml = buildXML("messages", params);
					new HttpTask(buildUrl("msg/add.xml?", null),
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
						int from_type = myintent.getIntExtra("from_type", 100);
						if(from_type==0){
							Intent data = new Intent();
							data.putExtra("message", Content);
							setResult(0, data);
							finish();
						}else{
							String dateString = PrefHelper.getUserName(TabLeaveMessageActivity.this);
							if(dateString.equals("")||PrefHelper.getUserPassword(TabLeaveMessageActivity.this).equals("") ){
								editText1.setText("");
								editText2.setText("");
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
