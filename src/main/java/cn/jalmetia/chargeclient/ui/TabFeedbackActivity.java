/*
 * Sends user feedback to the server. The submit listener checks the fields, wraps them into XML
 * with buildXML and starts an HttpTask. TaskHandler parses the reply into Response: code 1 clears
 * both fields, while any other code, a missing reply or a parse failure shows the failure message.
 */
package cn.jalmetia.chargeclient.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.Paramater;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 用户反馈 TabActivity.
 */
public class TabFeedbackActivity extends BaseActivity{

	private Button submitBtn;
	private EditText contentEdit,contactEdit;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabfeedback);
		ManageActivity.getInstance().addActivity(this);
		initView();
	}
	
	private void initView(){
		
		setCurrentTitle(getString(R.string.feedback_lable));
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(new OnButtonClickListener());
		contentEdit = (EditText) findViewById(R.id.editText1);
		contactEdit = (EditText) findViewById(R.id.editText2);
	}

	
	class OnButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
			case R.id.submitBtn:
				// Both fields are trimmed, so content made only of spaces counts as empty; contact
				// may stay empty and is sent as an empty value.
				String content = contentEdit.getText().toString().trim();
				String contact = contactEdit.getText().toString().trim();
				if (content.equals("")) {
					
					Toast.makeText(TabFeedbackActivity.this, "反馈内容不能为空，请重试", Toast.LENGTH_SHORT).show();
					// Returning before buildProgrssDialog means no progress dialog is open when
					// the check fails.
					return;
				}
				buildProgrssDialog(getString(R.string.feedback_lable),
						getString(R.string.feedback_message));
				ArrayList<Paramater> params=new ArrayList<Paramater>();
				Paramater contentPara=new Paramater("content",content);
				Paramater contactPara=new Paramater("contact",contact);
				params.add(contentPara);
				params.add(contactPara);
				// The content and contact parameters go into the XML under the name "feedback",
				// and buildUrl gets null for the query, so the URL carries no query string.
				String paramXml=buildXML("feedback", params);
				HttpTask task = new HttpTask(buildUrl(Constants.URL.ADD_FEEDBACK_URL, null), paramXml,
						new TaskHandler());
				task.start();
				break;
			}
		}	
	}
	
	/**
	 * The handler is created on the UI thread during the click, so the reply is handled there. A
	 * null msg.obj means no reply was obtained.
	 */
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
				} else {
					Serializer serializer = new Persister();
					Response response = serializer.read(Response.class,
							resource);
					System.err.println(resource);
					System.err.println(response.getCode());
					if (progress.isShowing())
						progress.dismiss();
					if (response.getCode()==1) {
						showToast(getString(R.string.feedback_message_success));
						// Because the fields are cleared only on success, the user can retry after
						// a failure without retyping.
						contentEdit.setText("");
						contactEdit.setText("");
					}else 
						showToast(getString(R.string.feedback_message_fail));
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (progress != null)
					progress.dismiss();
				showToast(getString(R.string.feedback_message_fail));
			}
		}

	}
	
}
