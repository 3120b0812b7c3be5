/*
 * Shows the application's "more" menu in a CornerListView and routes each tap by comparing the
 * item's name with string resources. The share entry opens a plain-text send chooser. The check
 * entry shows a progress dialog, then after one second a fixed "latest version" alert. The code
 * entry starts CaptureActivity for a result. Any other entry opens the class chosen by
 * formatClassInstance, which depends on stored login data. The title, progress dialog builder and
 * progress field come from BaseActivity.
 */
package cn.jalmetia.chargeclient.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.jalmetia.chargeclient.adapter.TabMoreAdapter;
import cn.jalmetia.chargeclient.application.JalmetiaApplication;
import cn.jalmetia.chargeclient.bean.TabMenu;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.PrefHelper;
import cn.jalmetia.chargeclient.widget.CornerListView;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

import java.util.List;

public class TabMoreActivity extends BaseActivity {
	private List<TabMenu> moreItemList;
	private CornerListView moreList;
	private TabMoreAdapter mTabMoreAdapter;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_tab_more);
		ManageActivity.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		moreList = (CornerListView) findViewById(R.id.more_list_id);

		setCurrentTitle(getString(R.string.main_more));
		JalmetiaApplication application = (JalmetiaApplication) getApplication();
		moreItemList = application.getMoreList();
		// The adapter and the click handler share moreItemList, so a click position indexes the
		// same item that the row shows.
		mTabMoreAdapter = new TabMoreAdapter(TabMoreActivity.this, moreItemList);
		moreList.setAdapter(mTabMoreAdapter);
		moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				TabMenu menu = moreItemList.get(position);
				// Names are compared exactly here, without the trim that formatClassInstance
				// applies.
				if (menu.getName().equals(getString(R.string.more_share_lable))) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.more_share_lable));
					intent.putExtra(Intent.EXTRA_TEXT,
							getString(R.string.more_share_message));
					startActivity(Intent.createChooser(intent, getTitle()));
				} else if (menu.getName().equals(
						getString(R.string.more_check_lable))) {
					buildProgrssDialog(null,
							getString(R.string.user_check_message));
					// No request is made here: the Handler, created on the UI thread, runs the
					// Runnable after 1000 ms and always reports the latest version.
					new TaskHandler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// Dismisses only if the progress dialog is still showing, because it
							// may already have been closed during the delay.
							if (progress.isShowing())
								progress.dismiss();
							new AlertDialog.Builder(TabMoreActivity.this)
									.setTitle(
											getString(R.string.check_version))
									.setMessage(
											getString(R.string.latest_version))
									.setPositiveButton(
											getString(R.string.tipword_confirm),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.cancel();
												}
											}).show();
						}
					}, 1000);

				} else if (menu.getName().equals(
						getString(R.string.more_code_lable))) {
					// Started with request code 1; onActivityResult only calls super, so the scan
					// result is not acted on here.
					startActivityForResult(new Intent(TabMoreActivity.this,
							CaptureActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 1);
				} else {
					Intent intent = new Intent();
					intent.setClass(TabMoreActivity.this, formatClassInstance(menu));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * Adds no message handling of its own and is used only to post the delayed version check.
	 */
	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Picks the activity class to open for a menu item; the member and
	 * collection entries depend on whether login data is stored.
	 */
	private Class formatClassInstance(TabMenu menu){
		
		// Credentials are read from preferences on every tap, so a login or logout made elsewhere
		// takes effect at the next selection.
		String userName=PrefHelper.getUserName(this);
		String password=PrefHelper.getUserPassword(this);
		// Member always maps to UserCenterActivity. Collection maps to TabCollectionActivity only
		// when both the user name and password are non-null and non-empty; with a saved name but
		// an empty password it maps to UserCenterActivity.
		if(getString(R.string.tab_menu_member).equals(menu.getName().trim())){
			if(userName!=null&&!"".equals(userName)&&password!=null&&!"".equals(password)){
				return UserCenterActivity.class;
			}else{
				return UserCenterActivity.class;
			}
		}else if(getString(R.string.tab_menu_collection).equals(menu.getName().trim())){
			if(userName!=null&&!"".equals(userName)&&password!=null&&!"".equals(password)){
				return TabCollectionActivity.class;
			}else{
				return UserCenterActivity.class;
			}
		}else{
			// Any other name falls through to the class that the menu entry carries.
			return menu.getInstance();
		}
	}

}
