/*
 * Lists the user's past messages from the server and lets the user open TabLeaveMessageActivity to
 * write a new one. onCreate only calls getData, and TaskHandler picks the layout from the reply.
 * With no message list, an empty-state layout is shown whose button starts the writer with request
 * code 0. Otherwise initView sets up the list layout and a title-bar button using request code 1,
 * and the adapter is attached. Coming back from the writer reloads the data.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.jalmetia.chargeclient.adapter.TabHistoryMessageListAdapter;
import cn.jalmetia.chargeclient.bean.MessagesInfo;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 历史留言 TabActivity.
 */
public class TabHistoryMessageActivity extends BaseActivity {

	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhistorymessage);
		ManageActivity.getInstance().addActivity(this);
		getData();
	}

	/**
	 * Looks up views in the list layout, so it must run after that layout is set; TaskHandler
	 * calls it only when a list came back.
	 */
	private void initView() {

	
		setCurrentTitle(getString(R.string.history_lable));

		Button leaveButton = (Button) findViewById(R.id.title_bar_right);
		leaveButton.setVisibility(View.VISIBLE);
		leaveButton.setText(getString(R.string.leave_lable));
		leaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 marks a launch from the list layout, which onActivityResult keeps
				// in place.
				startActivityForResult((new Intent(TabHistoryMessageActivity.this,TabLeaveMessageActivity.class)).putExtra(Constants.FROM_TYPE, 0), 1);
			}
		});
		lv = (ListView) findViewById(R.id.itemlist);

	}

	private void getData() {
		String siteId = PrefHelper.getSiteId(TabHistoryMessageActivity.this);
		String uid = PrefHelper.getUserId(TabHistoryMessageActivity.this);
		buildProgrssDialog(getString(R.string.history_lable),
				getString(R.string.history_message));
		String url = buildUrl(Constants.URL.USER_MESSAGE_URL, "sid=" + siteId
				+ "&uid=" + uid);
		System.out.println(url);
		HttpTask task = new HttpTask(url, null, new TaskHandler());
		task.start();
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
				} else {
					Serializer serializer = new Persister();
					Response response = serializer.read(Response.class,
							resource);
					ArrayList<MessagesInfo> alist = (ArrayList<MessagesInfo>) response
							.getMessagesList();
					// A reply without a message list replaces the whole content view, so initView,
					// lv and the title-bar button are not set up on this path.
					if (alist == null) {
						setContentView(R.layout.tabemptymessage);
						setCurrentTitle("留言");
						
						Button toLeaveMagBtn =(Button)(findViewById(R.id.toLeaveMessageBtn));
						toLeaveMagBtn.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								startActivityForResult((new Intent(TabHistoryMessageActivity.this,TabLeaveMessageActivity.class)).putExtra(Constants.FROM_TYPE, 0), 0);
							}
						});
						
					}else{
						initView();
						lv.setAdapter(new TabHistoryMessageListAdapter(
							TabHistoryMessageActivity.this, alist));
					}
					if (progress.isShowing())
						progress.dismiss();
				}
			} catch (Exception e) {
				// Unlike the null-reply branch, a parse failure only closes the dialog and shows
				// no toast.
				e.printStackTrace();
				progress.dismiss();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从空留言页面返回时恢复列表布局
		if(requestCode==0){
			setContentView(R.layout.tabhistorymessage);
		}
		
		// Reloads on every return, whatever resultCode is, so a newly written message appears.
		getData();
		
	}
}
