/*
 * Collects registration fields, checks them locally and posts them as a member XML request; a
 * successful reply stores the account on the device and hands the credentials back to the calling
 * screen. OnButtonClickListener validates the input and copies the trimmed values into shared
 * fields, which doUserRegister reads to build the request. TaskHandler reads those same fields
 * again when the reply arrives. The login button only closes the screen.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/******************************************************************
 * 
 *       基本功能说明: 注册页面
 * 
 *******************************************************************/
public class RegisterActivity extends BaseActivity {
	private Button loginBtn;// 登录按钮
	private Button regBtn;// 注册按钮
	private EditText userName;// 用户名框
	private EditText password;// 用户密码框
	private EditText cpaw;// 确认密码框
	private EditText email;// 用户邮箱框
	private EditText phone;// 用户电话框

	/**
	 * Trimmed input copied on each register click; read by the request builder and again on the
	 * success path.
	 */
	String username;
	String pwd;
	String email_str;
	String phone_str;
	String loginInfo;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		ManageActivity.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		setCurrentTitle(getString(R.string.user_reg_lable));
		loginBtn = (Button) findViewById(R.id.user_reg_login_btn);
		regBtn = (Button) findViewById(R.id.user_reg_reg_btn);
		loginBtn.setOnClickListener(new OnButtonClickListener());
		regBtn.setOnClickListener(new OnButtonClickListener());
		userName = (EditText) findViewById(R.id.user_reg_name_text);
		password = (EditText) findViewById(R.id.user_reg_paw_text);
		cpaw = (EditText) findViewById(R.id.user_cpaw_text);
		email = (EditText) findViewById(R.id.user_reg_email_text);
		phone = (EditText) findViewById(R.id.user_reg_phone_text);
	}

	/**
	 * Runs only after validation passes; it opens the progress dialog that TaskHandler later
	 * dismisses and sends name, pwd, email and phone in that order.
	 */
	public void doUserRegister() {
		buildProgrssDialog(getString(R.string.user_reg_lable),
				getString(R.string.user_reg_message));

		ArrayList<Paramater> params = new ArrayList<Paramater>();
		Paramater namePara = new Paramater("name", username);
		Paramater pwdPara = new Paramater("pwd", pwd);
		Paramater emailPara = new Paramater("email", email_str);
		Paramater phonePara = new Paramater("phone", phone_str);
		params.add(namePara);
		params.add(pwdPara);
		params.add(emailPara);
		params.add(phonePara);
		// 把参数拼成模板
		String paramXml = buildXML("member", params);
		new HttpTask(buildUrl(Constants.URL.USER_REGIST_URL, null), paramXml,
				new TaskHandler()).start();
	}

	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String resource = (String) msg.obj;
				Serializer serializer = new Persister();

				// The dialog closes before parsing, so it also closes when the body is null or
				// cannot be parsed; that exception is only logged and no message is shown.
				if (progress.isShowing()) {
					progress.dismiss();
				}
				Response response = serializer.read(Response.class, resource);
				System.err.println(resource);
				System.err.println(response.getCode());
				int response_code = response.getCode();
				// The three result codes are tested separately; any other code shows nothing and
				// leaves the form as it is.
				if (response_code == Constants.USER_MANAGER_SUCCESS) {// 注册成功
					// Credentials are written through both PropUtil and PrefHelper; the user id
					// comes from the member object in the reply.
					PropUtil.getInstance().put("username", username);
					PropUtil.getInstance().put("password", pwd);
					
			         PrefHelper.setUserName(RegisterActivity.this, username);
			         PrefHelper.setUserPassword(RegisterActivity.this, pwd);
			         PrefHelper.setUserEmail(RegisterActivity.this, email_str);
			         PrefHelper.setUserPhone(RegisterActivity.this, phone_str);
			         PrefHelper.setUserId(RegisterActivity.this, response.getMember().getId());
			         //设置注册的时间
			         SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			         String regtime=dateformat.format(new Date());
			         PrefHelper.setUserRegTime(RegisterActivity.this, regtime);
			         
					int point = response.getMember().getPoints();
					String string = getString(R.string.user_reg_success);
					// Every # in the success text becomes the awarded points, e.g. "got # points"
					// with 20 becomes "got 20 points".
					string = string.replace("#", point + "");
					showToast(string);
					
			        setResult(Constants.REGSTER_RESULT_CODE);
					Intent newIntent = new Intent();
					newIntent.putExtra("username", username);
					newIntent.putExtra("password", pwd);
					// The caller receives REGSTER_RESULT_CODE with username and password extras;
					// the last setResult before finish decides what is delivered.
					setResult(Constants.REGSTER_RESULT_CODE, newIntent);
					finish();
				}
				if (response_code == Constants.USER_NAME_EXIST) {// 用户名已存在
					showToast(getString(R.string.user_name_exist));
				}
				if (response_code == Constants.USER_EMAIL_EXIST) {// 邮箱地址已存在
					showToast(getString(R.string.user_email_exist));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/******************************************************************
	 * 
	 *       使用说明: 根据id来识别具体的按键
	 * 
	 *******************************************************************/
	class OnButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.user_reg_login_btn:
				finish();
				break;
			case R.id.user_reg_reg_btn:

				// Values are trimmed before the checks, so " abc123 " passes the six-character
				// minimum as "abc123", and a whitespace-only name or password counts as empty.
				username = userName.getText().toString().trim();
				pwd = password.getText().toString().trim();
				String cpwd = cpaw.getText().toString().trim();
				email_str = email.getText().toString().trim();
				phone_str = phone.getText().toString().trim();

				//密码长度不能小于六位，手机号可以为空，邮箱不能为空
				if (username == null || "".equals(username)) {
					showToast(getString(R.string.username_not_null));
				} else if (pwd == null || "".equals(pwd)) {
					showToast(getString(R.string.paw_not_null));
				} else if (pwd.length() < 6) {
					showToast(getString(R.string.paw_min_length));
				} else if (!cpwd.equals(pwd)) {
					showToast(getString(R.string.paw_not_equal));
				} else if (email_str == null || "".equals(email_str.trim())) {
					showToast(getString(R.string.user_email_input));
				}  else if (!JalmetiaUtils.getInstance().checkEmail(email_str)) {
					showToast(getString(R.string.user_email_wrong));
				} else {
					doUserRegister();
				}

				break;
			default:
				break;
			}

		}
	}

}
