/*
 * Builds a bottom-bar tab screen in which five radio buttons in one RadioGroup drive a TabHost of
 * five tabs, each hosting an activity. The middle three tabs take their button labels, icons and
 * target activity classes from the application's menu list. initView reads that list, wires the
 * check listener and labels the buttons, then setupIntent registers the tabs under fixed tags and
 * setCompoundDrawablesWithIntrinsicBounds sets the starting icons. On each check change the
 * checked button gets its selected icon and background, the other four are reset, and the tab with
 * the matching tag is shown. The back key opens a confirmation dialog before finishing and calling
 * ManageActivity's exit.
 */
package cn.jalmetia.chargeclient.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import cn.jalmetia.chargeclient.application.JalmetiaApplication;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.bean.TabMenu;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.ManageActivity;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class TabHomeActivity extends TabActivity {

	private static final String LOGTAG = "TabHomeActivity";
	/**
	 * Tag strings must match between setupIntent, where tabs are registered, and the check
	 * listener, where they are selected by tag.
	 */
	private static final String TAB_HOME = "home_tab";
	private static final String TAB_ONE = "one_tab";
	private static final String TAB_TWO = "two_tab";
	private static final String TAB_THREE = "three_tab";
	private static final String TAB_MORE = "more_tab";

	private RadioGroup group;
	private TabHost mHost;
	/**
	 * After setupIntent, mHost and localTabHost refer to the same TabHost; the check listener
	 * switches tabs through localTabHost.
	 */
	private TabHost localTabHost;
	/**
	 * Holds the most recently created instance; the exit dialog's confirm button finishes the
	 * activity through this field.
	 */
	private static TabHomeActivity home;
	/**
	 * Must hold at least three entries: indices 0, 1 and 2 feed the three middle buttons and tabs,
	 * and get throws on a shorter list.
	 */
	private ArrayList<TabMenu> menuList;
	private RadioButton homeBtn, commonOneBtn, commonTwoBtn, commonThreeBtn,
			moreBtn;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ManageActivity.getInstance().addActivity(this);
		home = this;
		setContentView(R.layout.table_bottom);
		ManageActivity.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		JalmetiaApplication application = (JalmetiaApplication) getApplication();
		menuList = application.getMenuList();
		// setupGroup View
		group = (RadioGroup) findViewById(R.id.main_radio);
		// Visual state is updated before switching tabs, so the highlight changes even when the
		// tag switch has no effect.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setBtnBackGround(checkedId);
				switch (checkedId) {
				case R.id.table_home_btn:
					localTabHost.setCurrentTabByTag(TAB_HOME);
					break;
				case R.id.table_common_one_btn:
					localTabHost.setCurrentTabByTag(TAB_ONE);
					break;
				case R.id.table_common_two_btn:
					localTabHost.setCurrentTabByTag(TAB_TWO);
					break;
				case R.id.table_common_three_btn:
					localTabHost.setCurrentTabByTag(TAB_THREE);
					break;
				case R.id.table_more_btn:
					localTabHost.setCurrentTabByTag(TAB_MORE);
					break;
				default:
					break;
				}
			}
		});

		homeBtn = (RadioButton) findViewById(R.id.table_home_btn);
		homeBtn.setText(R.string.main_home);
		// Home starts highlighted, matching TAB_HOME being the first tab added and therefore the
		// tab shown at start.
		homeBtn.setBackgroundResource(R.drawable.tab_item_selected);

		commonOneBtn = (RadioButton) findViewById(R.id.table_common_one_btn);

		// Entry 0 of menuList supplies button one's normal icon id and trimmed label; entries 1
		// and 2 do the same for buttons two and three.
		commonOneBtn.setCompoundDrawablesWithIntrinsicBounds(0,
				menuList.get(0).getMenuNormalId(), 0, 0);
		commonOneBtn.setText(menuList.get(0).getName().trim());

		commonTwoBtn = (RadioButton) findViewById(R.id.table_common_two_btn);
		commonTwoBtn.setCompoundDrawablesWithIntrinsicBounds(0,
				menuList.get(1).getMenuNormalId(), 0, 0);
		commonTwoBtn.setText(menuList.get(1).getName().trim());
		commonThreeBtn = (RadioButton) findViewById(R.id.table_common_three_btn);
		// Uses the Drawable overload rather than a resource id; the resulting top icon is the same
		// resource.
		commonThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(menuList.get(2).getMenuNormalId()),
				null, null);
		commonThreeBtn.setText(menuList.get(2).getName().trim());
		moreBtn = (RadioButton) findViewById(R.id.table_more_btn);
		moreBtn.setText(R.string.main_more);

		// setup intent view
		setupIntent();
		// Runs after setupIntent and reapplies the top icons, giving home its selected icon and
		// the other four their normal icons.
		setCompoundDrawablesWithIntrinsicBounds();
	}

	/**
	 * Requires mHost to be set, which setupIntent does before its first call; the label and icon
	 * go to the tab indicator, not to the radio buttons.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return mHost.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	/**
	 * tab intents *
	 */
	private void setupIntent() {
		// Both fields must be assigned before any addTab call and before the user can check a
		// button.
		this.mHost = getTabHost();
		localTabHost = mHost;
		// 首页
		localTabHost.addTab(buildTabSpec(TAB_HOME, R.string.main_more, // title
																		// resid
				R.drawable.more_member, // image resid
				new Intent(this, FourGridHomeActivity.class))); // content
		// The activity class for each middle tab comes from the menu entry's getInstance, and only
		// these three intents carry FLAG_ACTIVITY_CLEAR_TOP.
		localTabHost.addTab(buildTabSpec(TAB_ONE, R.string.main_more, // title
																		// resid
				R.drawable.more_navigation, // image resid
				new Intent(this, menuList.get(0).getInstance())
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))); // content

		localTabHost.addTab(buildTabSpec(TAB_TWO, R.string.main_more, // title
																		// resid
				R.drawable.more_member, // image resid
				new Intent(this, menuList.get(1).getInstance())
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))); // content
		localTabHost.addTab(buildTabSpec(TAB_THREE, R.string.main_more, // title
																		// resid
				R.drawable.more_member, // image resid
				new Intent(this, menuList.get(2).getInstance())

				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))); // content
		localTabHost.addTab(buildTabSpec(TAB_MORE, R.string.main_more, // title
																		// resid
				R.drawable.more_member, // image resid
				new Intent(this, TabMoreActivity.class))); // content
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * with the drawable to replace view of top
	 */
	private void setCompoundDrawablesWithIntrinsicBounds() {
		// The home button gets its selected icon here, since home is the starting tab.
		homeBtn.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_home_selected_item, 0, 0);
		commonOneBtn.setCompoundDrawablesWithIntrinsicBounds(0, menuList.get(0)
				.getMenuNormalId(), 0, 0);
		commonTwoBtn.setCompoundDrawablesWithIntrinsicBounds(0, menuList.get(1)
				.getMenuNormalId(), 0, 0);
		commonThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(menuList.get(2).getMenuNormalId()),
				null, null);
		moreBtn.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.tab_more_normal_item),
				null, null);
	}

	/**
	 * Gives the checked button its selected icon and the tab_item_selected background, and resets
	 * the other four through the helpers below, so only one button looks selected at a time. For
	 * example, checking table_common_two_btn loads menuList.get(1).getMenuId() as the selected
	 * icon, while the reset helpers use getMenuNormalId.
	 */
	private void setBtnBackGround(int checkedId) {
		Drawable d;
		int dId;
		switch (checkedId) {
		case R.id.table_home_btn:
			dId = R.drawable.tab_home_selected_item;
			// 把图片变成Drawable对象
			d = getResources().getDrawable(dId);
			// 调用setCompoundDrawablesWithIntrinsicBounds方法
			homeBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
			homeBtn.setBackgroundResource(R.drawable.tab_item_selected);

			setBtnOneNormal();
			setBtnTwoNormal();
			setBtnThreeNormal();
			setBtnMoreNormal();
			break;
		case R.id.table_common_one_btn:
			setHomeBtnNormal();
			dId = menuList.get(0).getMenuId();
			// 把图片变成Drawable对象
			d = getResources().getDrawable(dId);
			// 调用setCompoundDrawablesWithIntrinsicBounds方法
			commonOneBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null,
					null);
			commonOneBtn.setBackgroundResource(R.drawable.tab_item_selected);

			setBtnTwoNormal();
			setBtnThreeNormal();
			setBtnMoreNormal();
			break;
		case R.id.table_common_two_btn:
			setHomeBtnNormal();
			setBtnOneNormal();
			dId = menuList.get(1).getMenuId();
			// 把图片变成Drawable对象
			d = getResources().getDrawable(dId);
			// 调用setCompoundDrawablesWithIntrinsicBounds方法
			commonTwoBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null,
					null);
			commonTwoBtn.setBackgroundResource(R.drawable.tab_item_selected);
			setBtnThreeNormal();
			setBtnMoreNormal();
			break;
		case R.id.table_common_three_btn:
			setHomeBtnNormal();
			setBtnOneNormal();
			setBtnTwoNormal();
			dId = menuList.get(2).getMenuId();
			// 把图片变成Drawable对象
			d = getResources().getDrawable(dId);
			// 调用setCompoundDrawablesWithIntrinsicBounds方法
			commonThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null, d,
					null, null);
			commonThreeBtn.setBackgroundResource(R.drawable.tab_item_selected);
			// Only the third and more cases set the text color to white.
			commonThreeBtn.setTextColor(Color.WHITE);
			setBtnMoreNormal();
			break;
		case R.id.table_more_btn:
			setHomeBtnNormal();
			setBtnOneNormal();
			setBtnTwoNormal();
			setBtnThreeNormal();
			dId = R.drawable.tab_more_selected_item;
			// 把图片变成Drawable对象
			d = getResources().getDrawable(dId);
			// 调用setCompoundDrawablesWithIntrinsicBounds方法
			moreBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
			moreBtn.setBackgroundResource(R.drawable.tab_item_selected);
			moreBtn.setTextColor(Color.WHITE);
			break;

		// An unknown id leaves every button as it was.
		default:
			break;
		}

	}

	/**
	 * The reset helpers set the normal top icon and clear the background, which removes the
	 * tab_item_selected highlight.
	 */
	private void setHomeBtnNormal() {
		Drawable d;
		int dId = R.drawable.tab_home_normal_item;
		// 把图片变成Drawable对象
		d = getResources().getDrawable(dId);
		// 调用setCompoundDrawablesWithIntrinsicBounds方法
		homeBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		homeBtn.setBackgroundDrawable(null);
	}

	private void setBtnMoreNormal() {
		Drawable d;
		int dId = R.drawable.tab_more_normal_item;
		// 把图片变成Drawable对象
		d = getResources().getDrawable(dId);
		// 调用setCompoundDrawablesWithIntrinsicBounds方法
		moreBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		moreBtn.setBackgroundDrawable(null);
	}

	private void setBtnThreeNormal() {
		Drawable d;
		// The normal icon id for a middle button comes from its menu entry, index 2 here.
		int dId = menuList.get(2).getMenuNormalId();
		// 把图片变成Drawable对象
		d = getResources().getDrawable(dId);
		// 调用setCompoundDrawablesWithIntrinsicBounds方法
		commonThreeBtn
				.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		commonThreeBtn.setBackgroundDrawable(null);
	}

	private void setBtnTwoNormal() {
		Drawable d;
		int dId = menuList.get(1).getMenuNormalId();
		// 把图片变成Drawable对象
		d = getResources().getDrawable(dId);
		// 调用setCompoundDrawablesWithIntrinsicBounds方法
		commonTwoBtn
				.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		commonTwoBtn.setBackgroundDrawable(null);
	}

	private void setBtnOneNormal() {
		Drawable d;
		int dId = menuList.get(0).getMenuNormalId();
		// 把图片变成Drawable对象
		d = getResources().getDrawable(dId);
		// 调用setCompoundDrawablesWithIntrinsicBounds方法
		commonOneBtn
				.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		commonOneBtn.setBackgroundDrawable(null);
	}

	/**
	 * Expects msg.obj to be an XML String. A different type throws ClassCastException, and Simple
	 * XML's Persister throws if the text does not map onto Response.
	 */
	public Response getResponse(Message msg) throws Exception {
		String resource = (String) msg.obj;
		Serializer serializer = new Persister();
		Response response = serializer.read(Response.class, resource);
		return response;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down event of the back key opens the dialog and is consumed by returning true;
		// every other key event, including the back key's up event, goes to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Log.i(LOGTAG, "KEYCODE_BACK");
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(R.string.exit_title)
					.setMessage(R.string.exit_client_message)
					.setNegativeButton(R.string.tipword_cancel,

					new DialogInterface.OnClickListener() {
						// Cancel does nothing beyond closing the dialog.
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					})
					.setPositiveButton(R.string.tipword_confirm,

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Log.i(LOGTAG, "setPositiveButton");
							// Finishes this activity through the static field, then asks
							// ManageActivity to exit the activities it has collected.
							home.finish();
							ManageActivity.getInstance().exit();
						}
					}).show();

			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

}
