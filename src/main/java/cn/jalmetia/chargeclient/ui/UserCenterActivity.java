/*
 * Runs the account screen, which shows either a login form or a user centre on one activity by
 * swapping layouts. Stored credentials decide the starting layout. Login and counts requests go
 * out on HttpTask threads, and their XML replies come back to TaskHandler, which tells them apart
 * by msg.what. A successful login saves the profile to PrefHelper and PropUtil and then requests
 * the shopping cart and order counts. The points and days from the login reply are kept in fields
 * until that counts reply arrives, so the points toast shows only after it.
 */
package cn.jalmetia.chargeclient.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.bean.UserInfo;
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

public class UserCenterActivity extends BaseActivity {

    private TextView usernameTv, email, regtime, phone;
    private Button regBtn, loginBtn, findBtn, exitButton;
    private EditText userName, password;
    /**
     * username and pwd start from preferences and are replaced by the typed values on login. They
     * are cleared to empty on exit, and onResume uses them to decide whether to fetch counts.
     */
    private String username, pwd,userid;
    private LinearLayout editUserInfoBtn, editUserPawBtn, myOrderLayout, myAddressLayout;
    private LinearLayout myCollectionBtn, myLeaveMessageBtn, myShoppingcartLayout;
    private LinearLayout myGiftBtn;
    /**
     * Hold the points and login-day count from the latest login reply until the next counts reply
     * shows them in a toast. points is then reset to 0 so the toast appears once.
     */
    private int points =0,days=0;
    private TextView myshoppingcartNum, myOrderNum;
    private LinearLayout scoreBtn, helperBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        username = PrefHelper.getUserName(this);
        pwd = PrefHelper.getUserPassword(this);
        // Only when both stored values are empty is the login form shown. With stored credentials
        // the login request is sent again, so the reply can supply today's points and login days.
        if (username.equals("") && pwd.equals("")) {
            setContentView(R.layout.login);
            initLoginView();
        } else {
            setContentView(R.layout.user_center);
            initUserCenterView();
            getLoginPoints(username,pwd);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ManageActivity.getInstance().addActivity(this);
        // Counts are fetched on every resume while either credential is non-empty. On a start with
        // stored credentials this runs alongside the login sent from onCreate.
        if (!username.equals("") || !pwd.equals("")) {
            getUserinfo();
        }
    }

    /**
     * Fills the header from values saved in PrefHelper, not from the server. The cart and order
     * badges stay unset until a counts reply reaches TaskHandler. Every time a layout is swapped
     * in, it must run again, because findViewById only finds views in the current content view.
     */
    private void initUserCenterView() {
        usernameTv = (TextView) findViewById(R.id.user_name);
        email = (TextView) findViewById(R.id.user_email);
        regtime = (TextView) findViewById(R.id.user_regtime_text);
        phone = (TextView) findViewById(R.id.user_phone_text);
        exitButton = (Button) findViewById(R.id.title_bar_right);
        exitButton.setVisibility(View.VISIBLE);
        exitButton.setText(R.string.user_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuildExitDialog();
            }
        });
        // These values are written by the login branch of TaskHandler and cleared by the exit
        // dialog. After an exit, this view would show empty strings.
        String usernameStr = PrefHelper.getUserName(this);
        String phoneStr = PrefHelper.getUserPhone(this);
        String emailStr = PrefHelper.getUserEmail(this);
        String regtimeStr = PrefHelper.getUserRegTime(this);
        usernameTv.setText(usernameStr);
        email.setText(emailStr);
        phone.setText(phoneStr);
        regtime.setText(regtimeStr);
        editUserInfoBtn = (LinearLayout) findViewById(R.id.user_info_edit_btn);
        editUserPawBtn = (LinearLayout) findViewById(R.id.user_paw_edit_btn);
        myLeaveMessageBtn = (LinearLayout) findViewById(R.id.user_message_btn);
        myCollectionBtn = (LinearLayout) findViewById(R.id.user_collection_btn);
        myGiftBtn = (LinearLayout) findViewById(R.id.user_gift_btn);
        myOrderLayout = (LinearLayout) findViewById(R.id.user_center_my_morder);
        myAddressLayout = (LinearLayout) findViewById(R.id.ueser_center_my_orderaddress);
        myShoppingcartLayout = (LinearLayout) findViewById(R.id.user_center_my_shoppingcar);

        setCurrentTitle(getString(R.string.user_center_title));
        myshoppingcartNum = (TextView) findViewById(R.id.my_shoppingcart_num);
        myOrderNum = (TextView) findViewById(R.id.my_order_num);


        editUserInfoBtn.setOnClickListener(new OnButtonClickListener());
        editUserPawBtn.setOnClickListener(new OnButtonClickListener());
        myLeaveMessageBtn.setOnClickListener(new OnButtonClickListener());
        myCollectionBtn.setOnClickListener(new OnButtonClickListener());
        myOrderLayout.setOnClickListener(new OnLayoutonClickListener());
        myAddressLayout.setOnClickListener(new OnLayoutonClickListener());
        myShoppingcartLayout.setOnClickListener(new OnLayoutonClickListener());
        myGiftBtn.setOnClickListener(new OnLayoutonClickListener());
        scoreBtn = (LinearLayout) findViewById(R.id.user_score_btn);
        scoreBtn.setOnClickListener(new OnLayoutonClickListener());

        helperBtn = (LinearLayout) findViewById(R.id.user_helper_btn);
        helperBtn.setOnClickListener(new OnLayoutonClickListener());

    }

    /**
     * Sends the same XML login body as the login button, but shows no progress dialog. The reply
     * is handled by the login branch of TaskHandler, because this request omits the trailing 1
     * that getUserinfo passes.
     */
    private void getLoginPoints(String _userName, String _password) {
        if (JalmetiaUtils.getInstance().checkIsNetAvailable()) {
            ArrayList<Paramater> params = new ArrayList<Paramater>();
            Paramater namePara = new Paramater("name", _userName);
            Paramater pwdPara = new Paramater("pwd", _password);
            params.add(namePara);
            params.add(pwdPara);
            String paramXml = buildXML("member", params);
            HttpTask task = new HttpTask(buildUrl(Constants.URL.USER_LOGIN_URL, null), paramXml, new TaskHandler());
            task.start();

        } else {
            // Nothing is sent when there is no network, so points and days keep their previous
            // values.
            showToast("网络已断开！");
        }
    }

    /**
     * Asks for the cart and order counts of the stored user id. The trailing 1 passed to HttpTask
     * is what sends the reply to the msg.what == 1 branch of TaskHandler. The progress dialog
     * opened here is closed there, in the catch block as well as on success.
     */
    private void getUserinfo() {
        buildProgrssDialog("统计信息", "正在获取统计信息，请稍候...");
        StringBuffer buffer = new StringBuffer();
        // The query string is memUserId= followed by the id from PrefHelper. That id is "0" after
        // an exit.
        buffer = buffer.append("memUserId=" + PrefHelper.getUserId(this));
        Log.i("tag", "获得用户信息的总是统计-------》" + JalmetiaUtils.getInstance(this).buildUrl(Constants.URL.USER_INFO_NUM_URL, buffer.toString()));
        HttpTask task = new HttpTask(
                JalmetiaUtils.getInstance(this).buildUrl(Constants.URL.USER_INFO_NUM_URL,
                        buffer.toString()), null, new TaskHandler(),1);
        task.start();
    }


    /**
     * Binds only the login-form widgets. The edit texts read here are what the login case of
     * OnButtonClickListener reads the typed credentials from.
     */
    private void initLoginView() {
        setCurrentTitle(getString(R.string.user_login_lable));
        loginBtn = (Button) findViewById(R.id.user_login_btn);
        regBtn = (Button) findViewById(R.id.user_reg_btn);
        findBtn = (Button) findViewById(R.id.user_findpaw_btn);
        loginBtn.setOnClickListener(new OnButtonClickListener());
        regBtn.setOnClickListener(new OnButtonClickListener());
        findBtn.setOnClickListener(new OnButtonClickListener());
        userName = (EditText) findViewById(R.id.user_name_text);
        password = (EditText) findViewById(R.id.user_paw_text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is checked before requestCode, so any child activity returning USER_INFO_EDIT
        // rebuilds the user centre from preferences. Both edit screens are started with request
        // code 0, and this branch is the one that can catch their result.
        if (Constants.USER_INFO_EDIT == resultCode) {
            setContentView(R.layout.user_center);
            initUserCenterView();
        } else if (requestCode == Constants.REGSTER_REQUEST_CODE) {
            // After a successful registration, the new credentials come back as the extras
            // username and password. They are used to log in so that points and profile get saved.
            // Any other result returns to the login form.
            if (resultCode == Constants.REGSTER_RESULT_CODE) {
                setContentView(R.layout.user_center);
                initUserCenterView();
                username = data.getStringExtra("username");
                pwd = data.getStringExtra("password");
                getLoginPoints(username,pwd);
            } else {
                setContentView(R.layout.login);
                initLoginView();
            }
        }
    }

    /**
     * On confirm, clears the stored credentials and profile, sets the user id to "0", and resets
     * username and pwd. The reset makes later onResume calls skip the counts request. Cancel does
     * nothing.
     */
    public void BuildExitDialog() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.exit_title).setMessage(R.string.exit_message)
                .setPositiveButton(R.string.tipword_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PropUtil.getInstance().put("username", "");
                        PropUtil.getInstance().put("password", "");
                        PrefHelper.setUserName(UserCenterActivity.this, "");
                        PrefHelper.setUserPassword(UserCenterActivity.this, "");
                        PrefHelper.setUserEmail(UserCenterActivity.this, "");
                        PrefHelper.setUserPhone(UserCenterActivity.this, "");
                        PrefHelper.setUserId(UserCenterActivity.this, "0");
                        PrefHelper.setUserRegTime(UserCenterActivity.this, "");
                        username = pwd = "";
                        setContentView(R.layout.login);
                        initLoginView();
                    }
                }).setNegativeButton(R.string.tipword_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        }).show();
    }

    /**
     * Picks one of three message templates. "#" is replaced by points and, for the continuous
     * case, "$" by loginDays. The stored day count is updated only in the continuous case.
     * Example: loginDays 3 with points 5 gives the continuous message with 5 and 3, and stores 3.
     * A later loginDays 1 with stored 3 then gives the re-login message. loginDays 1 with stored 0
     * gives the first-login message.
     */
    public void toast(int loginDays,int points){
        int days = PrefHelper.getLoginDays(this);
        if(loginDays == 1 && days != 0){
            String str = this.getString(R.string.user_reLogin_success);
            str = str.replace("#", String.valueOf(points));
            showToast(str);
        }else if(loginDays == 1 && days == 0){
            String str = this.getString(R.string.user_first_login_success);
            str = str.replace("#", String.valueOf(points));
            showToast(str);
        }else{
            String str = this.getString(R.string.user_continue_login_success);
            str = str.replace("#", String.valueOf(points));
            str = str.replace("$", String.valueOf(loginDays));
            showToast(str);
            PrefHelper.setLoginDays(this, loginDays);
        }
    }

    /**
     * Shared by the buttons of both layouts; each layout binds only its own ids. The edit cases
     * start EditUserInfoActivity with request code 0 so that onActivityResult can react to its
     * result code.
     */
    class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            Intent intent = new Intent();
            switch (id) {
                case R.id.user_login_btn:
                    // Input is trimmed before it is checked, so a value of only spaces counts as
                    // empty and gets the not-null toast.
                    username = userName.getText().toString().trim();
                    pwd = password.getText().toString().trim();

                    if (username == null || "".equals(username)) {
                        showToast(getString(R.string.username_not_null));
                    } else if (pwd == null || "".equals(pwd)) {
                        showToast(getString(R.string.paw_not_null));

                    } else {
                        // The dialog is stored by buildProgrssDialog and closed by TaskHandler
                        // when the reply arrives or parsing fails.
                        buildProgrssDialog(getString(R.string.user_login_lable), getString(R.string.user_login_message));
                        ArrayList<Paramater> params = new ArrayList<Paramater>();
                        Paramater namePara = new Paramater("name", username);
                        Paramater pwdPara = new Paramater("pwd", pwd);
                        params.add(namePara);
                        params.add(pwdPara);
                        // The body is the XML that buildXML makes from the "member" root and the
                        // name and pwd parameters. No trailing 1 is passed, so the reply goes to
                        // the login branch of TaskHandler.
                        String paramXml = buildXML("member", params);
                        HttpTask task = new HttpTask(buildUrl(Constants.URL.USER_LOGIN_URL, null), paramXml, new TaskHandler());
                        task.start();

                    }
                    break;
                case R.id.user_reg_btn:
                    intent.setClass(UserCenterActivity.this, RegisterActivity.class);
                    startActivityForResult(intent, Constants.REGSTER_REQUEST_CODE);
                    break;
                case R.id.user_findpaw_btn:
                    intent.setClass(UserCenterActivity.this, FindPawActivity.class);
                    startActivity(intent);
                    break;
                case R.id.user_info_edit_btn:
                    intent.setClass(UserCenterActivity.this, EditUserInfoActivity.class).putExtra(Constants.USER_EDIT_TYPE,
                            Constants.USER_INFO_EDIT);
                    startActivityForResult(intent, 0);
                    break;
                case R.id.user_paw_edit_btn:
                    intent.setClass(UserCenterActivity.this, EditUserInfoActivity.class).putExtra(Constants.USER_EDIT_TYPE,
                            Constants.USER_PAW_EDIT);
                    startActivityForResult(intent, 0);
                    break;
                case R.id.user_collection_btn:
                    intent.setClass(UserCenterActivity.this, TabCollectionActivity.class);
                    startActivity(intent);
                    break;
                case R.id.user_message_btn:
                    intent.setClass(UserCenterActivity.this, TabHistoryMessageActivity.class);
                    startActivity(intent);
                    break;
            }
        }

    }

    /**
     * Opens the order, cart, address, points, gift and help screens from the user centre. Only the
     * address and points entries pass extras.
     */
    class OnLayoutonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            Intent intent = new Intent();
            switch (id) {
                case R.id.user_center_my_shoppingcar://购物车
                    intent.setClass(UserCenterActivity.this, ShoppingCartActivity.class);
                    startActivity(intent);
                    break;
                case R.id.user_center_my_morder://我的订单
                    intent.setClass(UserCenterActivity.this, MyOrderActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ueser_center_my_orderaddress:
                    intent.setClass(UserCenterActivity.this, UpdateShoppingcartAddressActivity.class);
                    intent.putExtra(Constants.USER_ORDER_ADDRESS_TYPE, Constants.USER_CENTER_ORDER_ADDRESS);
                    startActivity(intent);
                    break;
                case R.id.user_score_btn:
                    intent.setClass(UserCenterActivity.this, PointsActivity.class);
                    // userid is set only in the login-success branch of TaskHandler. Until a login
                    // reply has arrived in this activity instance, the extra is null.
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                    break;
                case R.id.user_gift_btn:
                    intent.setClass(UserCenterActivity.this, MyGiftsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.user_helper_btn:
                    intent.setClass(UserCenterActivity.this, HelperActivity.class);
                    startActivity(intent);
                    break;

            }
        }

    }

    /**
     * Runs on the thread that created it, which here is the UI thread, so it may touch views. Each
     * reply is parsed as a Response with the Simple XML Persister. Any exception, such as
     * malformed XML, a null msg.obj or a missing member, ends in the catch block. That block
     * closes the dialog and shows the retry toast.
     */
    class TaskHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                String resource = (String) msg.obj;
                Serializer serializer = new Persister();
                Response response = serializer.read(Response.class, resource);
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                int response_code = response.getCode();
                // msg.what == 1 marks a counts reply from getUserinfo. A successful reply of any
                // other kind is treated as a login.
                if (msg.what == 1 && response_code == Constants.USER_MANAGER_SUCCESS) {
                    UserInfo member = response.getMember();
                    String shoppingcartnum = member.getShoppingCartCnt().trim();
                    String ordernum = member.getOrderFormCnt().trim();
                    // The counts are trimmed strings. A value of "0" hides its badge with
                    // INVISIBLE, which keeps the layout space.
                    if (shoppingcartnum != null && !"0".equals(shoppingcartnum)) {
                        myshoppingcartNum.setVisibility(View.VISIBLE);
                        myshoppingcartNum.setText(shoppingcartnum);
                    } else {
                        myshoppingcartNum.setVisibility(View.INVISIBLE);
                    }
                    if (ordernum != null && !"0".equals(ordernum)) {
                        myOrderNum.setVisibility(View.VISIBLE);
                        myOrderNum.setText(ordernum);
                    } else {
                        myOrderNum.setVisibility(View.INVISIBLE);
                    }
                    // points and days were saved by the login branch just before it called
                    // getUserinfo. This is why the points toast waits for the counts reply, and
                    // why it fires once per login.
                    if(points!=0){
                        toast(days,points);
                        points=0;// 积分只提示一次
                    }
                } else if (response_code == Constants.USER_MANAGER_SUCCESS) {
                    // Saves the credentials that produced this reply. For a login from onCreate,
                    // these are the stored values written back unchanged.
                    PropUtil.getInstance().put("username", username);
                    PropUtil.getInstance().put("password", pwd);
                    PrefHelper.setUserName(UserCenterActivity.this, username);
                    PrefHelper.setUserPassword(UserCenterActivity.this, pwd);
                    PrefHelper.setUserEmail(UserCenterActivity.this, response.getMember().getEmail().trim());
                    PrefHelper.setUserPhone(UserCenterActivity.this, response.getMember().getPhone());
                    PrefHelper.setUserId(UserCenterActivity.this, response.getMember().getId());
                    // Keeps the text before the last "T" of the registration date string. If the
                    // string has no "T", lastIndexOf gives -1, substring throws, and the catch
                    // block shows the retry toast before the rest of the profile is handled.
                    String regtime = response.getMember().getRegDate().substring(0, response.getMember().getRegDate().lastIndexOf("T"));
                    PrefHelper.setUserRegTime(UserCenterActivity.this, regtime);
                    String fromType = UserCenterActivity.this.getIntent().getStringExtra(Constants.FROM_TYPE);
                    // When the screen was opened by the detail screen to log in, it closes after
                    // saving, so no counts are fetched and no points toast is shown.
                    if ("DetailInfoActivity".equals(fromType)) {
                        finish();
                    } else {
                        // The layout is swapped and re-bound before getUserinfo, so the counts
                        // reply finds the badge views of the user centre.
                        setContentView(R.layout.user_center);
                        initUserCenterView();
                        points =response.getMember().getPoints();//积分
                        days=response.getMember().getLoginDays();//连续登陆天数
                        userid=response.getMember().getId();//用户的id
                        getUserinfo();
                    }

                } else {
                    // Only the two known failure codes produce a message. Any other non-success
                    // code is ignored after the dialog is closed.
                    if (response_code == Constants.USER_NAME_WRONG) {
                        showToast(getString(R.string.user_name_wrong));
                    }
                    if (response_code == Constants.USER_PAW_WRONG) {
                        showToast(getString(R.string.user_paw_wrong));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                showToast("网络状态不佳，请重试");
            }
        }


    }

}
