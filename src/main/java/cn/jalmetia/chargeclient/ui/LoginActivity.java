/*
 * Logs a member in by posting the trimmed name and password as XML on a background HttpTask and
 * handling the XML reply in TaskHandler, which is created on the UI thread and so runs there. The
 * entered credentials wait in the username and pwd fields between the click and the reply. On
 * success they are saved together with profile data from the response. The screen then either just
 * closes, when started with addShoppingcartTag 1, or opens the user center first.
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
import cn.jalmetia.chargeclient.utils.Paramater;
import cn.jalmetia.chargeclient.utils.PrefHelper;
import cn.jalmetia.chargeclient.utils.PropUtil;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class LoginActivity extends BaseActivity{
	/**
	 * Captured at click time; TaskHandler reads them when the reply arrives, so these are the
	 * values that get stored after a successful login.
	 */
	private String username;
	private String pwd;
	private EditText userName;
	private EditText password;
	private Button loginBtn;
	private Button regBtn;
	private Button findBtn;
	private static final long serialVersionUID = 1L;
	/**
	 * A value of 1 means the caller only wants the login done before returning to it; any other
	 * value, including the default 0 when the extra is absent, leads on to the user center.
	 */
	private int addShoppingcartTag;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		ManageActivity.getInstance().addActivity(LoginActivity.this);
		addShoppingcartTag=getIntent().getIntExtra("addShoppingcartTag", 0);
		initView();
	}
	private void initView() {
		setCurrentTitle(getString(R.string.user_login_lable));
		loginBtn=(Button) findViewById(R.id.user_login_btn);
		regBtn=(Button) findViewById(R.id.user_reg_btn);
		findBtn=(Button) findViewById(R.id.user_findpaw_btn);
		loginBtn.setOnClickListener(new OnButtonClickListener());
		regBtn.setOnClickListener(new OnButtonClickListener());
		findBtn.setOnClickListener(new OnButtonClickListener());
		userName=(EditText) findViewById(R.id.user_name_text);
		password=(EditText) findViewById(R.id.user_paw_text);
	}

	class OnButtonClickListener implements  View.OnClickListener{

		public void onClick(View v) {
			Intent intent=new Intent();
			int id=v.getId();
			switch(id){
			case R.id.user_login_btn:
				username=userName.getText().toString().trim();
				pwd=password.getText().toString().trim();
				// An empty or all-space entry shows a toast, and break leaves the switch without
				// sending a request.
				if(username==null||"".equals(username)){
					showToast(getString(R.string.username_not_null));
					break;
				}
				if(pwd==null||"".equals(pwd)){
					showToast(getString(R.string.paw_not_null));
					break;
				}
				// TaskHandler dismisses this dialog on both the normal and the exception path.
				buildProgrssDialog(getString(R.string.user_login_lable), getString(R.string.user_login_message));
				ArrayList<Paramater> params=new ArrayList<Paramater>();
				Paramater namePara=new Paramater("name", username);
				Paramater pwdPara=new Paramater("pwd", pwd);
				params.add(namePara);
				params.add(pwdPara);
				// The two parameters are serialized by buildXML under the name "member", and the
				// result is sent as the request body to the login URL.
				String paramXml=buildXML("member", params);
				new HttpTask(buildUrl(Constants.URL.USER_LOGIN_URL,null), paramXml, new TaskHandler()).start();//1002版本，用用户名跟登录密码登录
				break;
			case R.id.user_reg_btn:
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
				break;
			case R.id.user_findpaw_btn:
				intent.setClass(LoginActivity.this, FindPawActivity.class);
				startActivityForResult(intent,0);
				break;
				default:
					break;
			}
		}
		
	}
	class TaskHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// msg.obj carries the reply text; if it cannot be read into Response, read throws
				// and the catch block closes the dialog and shows the retry toast.
				String resource=(String) msg.obj;
				Serializer serializer=new Persister();
				Response response=serializer.read(Response.class, resource);
				System.err.println(resource);
				System.err.println(response.getCode());
				System.err.println(response.getMember());
				// Dismissed before any branch so the dialog closes whatever code came back.
				if(progress.isShowing()){
					progress.dismiss();
				}
				int response_code=response.getCode();
				if(response_code==Constants.USER_MANAGER_SUCCESS){
					//本地存储信息
					PropUtil.getInstance().put("username", username);
					PropUtil.getInstance().put("password",pwd);
					PrefHelper.setUserName(LoginActivity.this, username);
					PrefHelper.setUserPassword(LoginActivity.this, pwd);
					PrefHelper.setUserEmail(LoginActivity.this, response.getMember().getEmail().trim());
					PrefHelper.setUserPhone(LoginActivity.this, response.getMember().getPhone());
					PrefHelper.setUserId(LoginActivity.this, response.getMember().getId());
					// Keeps only the text before the last "T", so a value shaped like
					// "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd"; with no "T", lastIndexOf gives
					// -1, substring throws and control goes to the catch block.
					String regtime=response.getMember().getRegDate().substring(0, response.getMember().getRegDate().lastIndexOf("T"));
					PrefHelper.setUserRegTime(LoginActivity.this, regtime);	
					//进入用户中心
					if(addShoppingcartTag==1){
						LoginActivity.this.finish();
					}else{
						Intent intent=new Intent();
						intent.setClass(LoginActivity.this, UserCenterActivity.class);
						startActivity(intent);
						LoginActivity.this.finish();			
					}
				}else {
					// Only these two failure codes produce a message; any other non-success code
					// just closes the dialog.
					if (response_code==Constants.USER_NAME_WRONG) {
						showToast(getString(R.string.user_name_wrong));
					}
					if (response_code==Constants.USER_PAW_WRONG) {
						showToast(getString(R.string.user_paw_wrong));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(progress.isShowing()){
					progress.dismiss();
				}
				showToast("网络状态不佳，请重试");
			}
		}
	}
}
