/*
 * One screen edits either the user's email and phone or the password, with the mode taken from an
 * intent extra; initView hides the form that is not in use. Each submit button validates its
 * inputs, copies them into fields and starts an HttpTask that posts a member XML document.
 * TaskHandler parses the XML reply with Simple XML, dismisses the progress dialog and checks
 * edit_type again to read the outcome: a response code for the info edit, a boolean result for the
 * password edit. On success it writes the new values to PrefHelper, sets the activity result and
 * finishes.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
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
import cn.jalmetia.chargeclient.utils.PropUtil;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 编辑用户信息界面
 * 
 */
public class EditUserInfoActivity extends BaseActivity {
	private EditText cpaw;
	private EditText opaw;
	private EditText npaw;
	/**
	 * Keeps the new password from the click until the reply arrives, so the handler saves exactly
	 * what was sent.
	 */
	private String npawStr;
	private EditText email;
	private EditText phone;
	/**
	 * email_str and phone_str keep the values that were sent, so a success stores those and not
	 * whatever the fields hold later.
	 */
	private String email_str;
	private String phone_str;
	private Button submitBtn;
	private Button pawSubmitBtn;
	/**
	 * Read once in initView; a value equal to neither edit constant leaves both forms visible and
	 * makes TaskHandler ignore the reply.
	 */
	private int edit_type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_user_info);
		ManageActivity.getInstance().addActivity(this);
		initView();
	}
	
	private void initView(){
		// Defaults to 0 when the intent carries no edit type.
		edit_type = getIntent().getIntExtra(Constants.USER_EDIT_TYPE, 0);	
		if(edit_type == Constants.USER_INFO_EDIT){
			setCurrentTitle(getString(R.string.edit_user_info_title));	//设置资料标题
			findViewById(R.id.user_password_container).setVisibility(View.GONE);
		}
		if(edit_type == Constants.USER_PAW_EDIT){
			setCurrentTitle(getString(R.string.edit_user_paw_title));	//设置密码标题
			findViewById(R.id.user_info_container).setVisibility(View.GONE);
		}
		submitBtn = (Button)findViewById(R.id.user_info_submit_btn);
		submitBtn.setOnClickListener(new OnButtonClickListener());
		pawSubmitBtn = (Button)findViewById(R.id.user_paw_submit_btn);
		pawSubmitBtn.setOnClickListener(new OnButtonClickListener());
		email = (EditText)findViewById(R.id.user_edit_email_text);
		phone = (EditText)findViewById(R.id.user_edit_phone_text);
		cpaw = (EditText)findViewById(R.id.user_c_paw_text);
		opaw = (EditText)findViewById(R.id.user_old_paw_text);
		npaw = (EditText)findViewById(R.id.user_new_paw_text);	
		
		//为空时，设置提示语
		if(getString(R.string.user_infor_empty).equals(PrefHelper.getUserEmail(this))){
			email.setHint(getString(R.string.user_infor_empty));
		}else{
			email.setText(PrefHelper.getUserEmail(this));
		}
		//为空时，设置提示语
		if(getString(R.string.user_infor_empty).equals(PrefHelper.getUserPhone(this))){
			phone.setHint(getString(R.string.user_infor_empty));
		}else{
			phone.setText(PrefHelper.getUserPhone(this));
		}
	}
	
	/**
	 * 启动 修改信息任务
	 */
	public void doEditUserInfo(){
		// The dialog stays up until TaskHandler dismisses progress on the reply or on an error.
		buildProgrssDialog(getString(R.string.edit_user_info_title),getString(R.string.user_findpwd_message));
		ArrayList<Paramater> params = new ArrayList<Paramater>();
		Paramater idPara = new Paramater("id",PrefHelper.getUserId(this));
		Paramater emailPara = new Paramater("email",email_str);
		Paramater phonePara = new Paramater("phone",phone_str);
		params.add(idPara);
		params.add(emailPara);
		params.add(phonePara);
		// id, email and phone are wrapped under a "member" element; the phone is sent even when
		// empty.
		String paramXml = buildXML("member", params);
		// The Handler is created on the thread that handles the click, so the reply is processed
		// on that thread's looper.
		HttpTask task =  new HttpTask(buildUrl(Constants.URL.USER_INFO_UPDATE_URL,null), paramXml, new TaskHandler());
		task.start();
	}
	
	/**
	 * 启动修改密码任务
	 */
	public void doEditUserPwd(){
		buildProgrssDialog(getString(R.string.edit_user_paw_title),getString(R.string.user_findpwd_message));
		ArrayList<Paramater> params = new ArrayList<Paramater>();
		Paramater idPara = new Paramater("id",PrefHelper.getUserId(this));
		// Only the id and the new password are sent; the old password is checked only against the
		// stored preference.
		Paramater pawPara = new Paramater("pwd",npawStr);
		params.add(idPara);
		params.add(pawPara);
		String paramXml = buildXML("member", params);
		HttpTask task =  new HttpTask(buildUrl(Constants.URL.USER_PWD_UPDATE_URL,null), paramXml, new TaskHandler());
		task.start();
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
				case R.id.user_info_submit_btn:	 //修改资料提交表单
					email_str = email.getText().toString().trim();
					phone_str = phone.getText().toString().trim();
					// An empty email blocks the submit; the phone field has no check.
					if(email_str==null || "".equals(email_str.trim())){
						showToast(getString(R.string.user_email_input));
						break;
					}
					if(!JalmetiaUtils.getInstance().checkEmail(email_str)){
						showToast(getString(R.string.user_email_wrong));
						break;
					}
					doEditUserInfo();
					break;
				case R.id.user_paw_submit_btn:   //修改密码
					String opawStr = opaw.getText().toString().trim();
					npawStr = npaw.getText().toString().trim();
					String cpawStr = cpaw.getText().toString().trim();		
					// Checks run in order and stop at the first failure: old password present, old
					// password equal to the stored one, new password present, at least six
					// characters, confirmation equal.
					String prefOpaw =  PrefHelper.getUserPassword(EditUserInfoActivity.this);
					if(opawStr==null || "".equals(opawStr.trim())){
						showToast(getString(R.string.user_info_input_paw));
						break;
					}
					if(!opawStr.equals(prefOpaw)){
						showToast(getString(R.string.old_paw_not_equal));
						break;
					}
					if(npawStr==null || "".equals(npawStr.trim())){
						showToast(getString(R.string.user_info_input_npaw));
						break;
					}
					// For example "abc12" has length 5 and is rejected, while "abc123" passes this
					// check.
					if(npawStr.length()<6){
						showToast(getString(R.string.paw_min_length));
						break;
					}
					if(!npawStr.equals(cpawStr)){
						showToast(getString(R.string.paw_not_equal));
						break;
					}
					doEditUserPwd();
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
				// msg.obj must be the XML reply string; a cast or parse failure goes to the catch
				// block below.
				String resource = (String)msg.obj;
				Serializer serializer = new Persister();
				Response response = serializer.read(Response.class, resource);
				System.err.println(resource);
				System.err.println(response.getCode());
				if(progress.isShowing()){
					progress.dismiss();
				}
				//修改信息处理
				if(edit_type == Constants.USER_INFO_EDIT){
					int response_code = response.getCode();
					// Codes other than success and email-exists close the dialog without any
					// message.
					if(response_code == Constants.USER_MANAGER_SUCCESS){  //修改成功
							PrefHelper.setUserEmail(EditUserInfoActivity.this, email_str);
							PrefHelper.setUserPhone(EditUserInfoActivity.this, phone_str);						
							showToast(getString(R.string.edit_user_info_success));
							// The result code is the edit-type constant, so the caller can tell
							// which edit finished.
							setResult(Constants.USER_INFO_EDIT, new Intent());
							finish();
					} 
					if(response_code == Constants.USER_EDIT_EMAIL_EXIST){  //修改失败
						showToast(getString(R.string.user_email_exist));
					}
				}
				//修改密码处理			
				if(edit_type == Constants.USER_PAW_EDIT){
					boolean result = response.isResult();
					if(result){
						PrefHelper.setUserPassword(EditUserInfoActivity.this, npawStr);
						// The new password is also stored in PropUtil under the key "password",
						// next to the preference.
						PropUtil.getInstance().put("password", npawStr);
						showToast(getString(R.string.edit_paw_success));
						setResult(Constants.USER_PAW_EDIT, new Intent());
						finish();
					}else{
						showToast(getString(R.string.edit_paw_fail));
					}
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
