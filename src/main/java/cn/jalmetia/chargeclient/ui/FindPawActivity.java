/*
 * A password-recovery screen asks for an email address, filled in from preferences unless the
 * stored value is the empty placeholder. The send button checks the address, shows a progress
 * dialog and starts an HttpTask that posts a member XML document holding only the email to the
 * find-password URL. TaskHandler parses the XML reply with Simple XML, dismisses the dialog, and
 * then either finishes the screen on success or reports an unknown address. A cast or parse error
 * dismisses the dialog and shows a retry message.
 */
package cn.jalmetia.chargeclient.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;
import cn.jalmetia.chargeclient.utils.Paramater;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 找回密码界面
 * 
 */
public class FindPawActivity extends BaseActivity {
	
	private EditText email;
	private Button findBtn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
		ManageActivity.getInstance().addActivity(this);
		initView();
	}
	
	private void initView(){
		
		setCurrentTitle(getString(R.string.user_findpaw_lable)); 
		findBtn = (Button)findViewById(R.id.user_send_btn);
		findBtn.setOnClickListener(new OnButtonClickListener());
		email = (EditText)findViewById(R.id.user_send_email_text);
		//如果邮箱信息不为空，则显示
		String user_email =  PrefHelper.getUserEmail(this);
		// The stored email fills the field only when it differs from the empty placeholder string.
		if(!user_email.equals(getString(R.string.user_infor_empty))){
			email.setText(user_email);
		}
	}
	
	/**
	 * 实现类，响应button 事件
	 *
	 */
	class OnButtonClickListener implements  View.OnClickListener{

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
				case R.id.user_send_btn:	
					String email_str = email.getText().toString().trim();
					// An empty address stops here with a prompt, before any format check or
					// request.
					if(email_str==null || "".equals(email_str.trim())){
						showToast(getString(R.string.user_email_input));
						break;
					}
					if(!JalmetiaUtils.getInstance().checkEmail(email_str)){
						showToast(getString(R.string.user_email_wrong));
						break;
					}
					// The dialog opened here stays up until TaskHandler dismisses progress.
					buildProgrssDialog(getString(R.string.user_findpaw_lable),getString(R.string.user_findpwd_message));
					ArrayList<Paramater> params = new ArrayList<Paramater>();
					Paramater emailPara = new Paramater("email",email_str);
					params.add(emailPara);
					String paramXml = buildXML("member", params);
					// The Handler is created on the click thread, so the reply is processed on
					// that thread's looper.
					HttpTask task =  new HttpTask(buildUrl(Constants.URL.FIND_PWD_URL,null), paramXml, new TaskHandler());
					task.start();
					break;
			}
		}
		
	}
	
	/**
	 *
	 *	上传信息后，服务器返回Handler
	 *
	 */
	class TaskHandler extends Handler{
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			try{
				// msg.obj must be the XML reply string; a cast or parse failure is handled by the
				// catch block.
				String resource = (String)msg.obj;
				Serializer serializer = new Persister();
				Response response = serializer.read(Response.class, resource);
				System.err.println(resource);
				System.err.println(response.getCode());
				if(progress.isShowing()){
					progress.dismiss();
				}
				int response_code = response.getCode();
				// Success shows a confirmation and closes the screen; codes other than these two
				// leave it open with no message.
				if(response_code == Constants.USER_MANAGER_SUCCESS){  //找回密码成功
					showToast(getString(R.string.user_send_success_info));
					finish();
				} 
				if(response_code == Constants.USER_EMAIL_NOT_EXIST){  //邮箱地址无效
					showToast(getString(R.string.user_email_not_exist));
				}
			}catch(Exception e){
				e.printStackTrace();
				if(progress.isShowing()){
					progress.dismiss();
				}
				showToast("网络状态不佳，请重试");
			}
		}
	}
}
