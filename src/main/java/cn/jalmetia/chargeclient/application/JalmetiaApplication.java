/*
 * Application object that builds app-wide state when the process starts and keeps it for
 * activities to read through the getters. It sets up the shared ImageLoader, reads the client
 * Config through JalmetiaUtils, and saves its keyword and site id in PrefHelper. It turns the
 * config's menu list into three bottom tabs plus a "more" list. It also loads province and city
 * data from a database file, which it first copies from assets to external storage when needed.
 * The menu lists stay null until initApplication has run, and the province data may fill in after
 * onCreate has returned.
 */
package cn.jalmetia.chargeclient.application;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import cn.jalmetia.chargeclient.bean.Column;
import cn.jalmetia.chargeclient.bean.Config;
import cn.jalmetia.chargeclient.bean.ShoppingCart;
import cn.jalmetia.chargeclient.bean.TabMenu;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.LoginActivity;
import cn.jalmetia.chargeclient.ui.JalmetiaServiceActivity;
import cn.jalmetia.chargeclient.ui.SearchActivity;
import cn.jalmetia.chargeclient.ui.TabAboutActivity;
import cn.jalmetia.chargeclient.ui.TabCollectionActivity;
import cn.jalmetia.chargeclient.ui.TabFeedbackActivity;
import cn.jalmetia.chargeclient.ui.TabLeaveMessageActivity;
import cn.jalmetia.chargeclient.ui.TabNavigationActivity;
import cn.jalmetia.chargeclient.ui.UserCenterActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;
import cn.jalmetia.chargeclient.utils.PrefHelper;
import cn.jalmetia.chargeclient.utils.ProvinceCityDao;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JalmetiaApplication extends Application {
	private List<Column> columnList;
	private Config config;
	private ArrayList<TabMenu> menuList;
	private ArrayList<TabMenu> moreList;
	/**
	 * Never created in this class, so it stays null until setShoppingCarts is called.
	 */
	private ArrayList<ShoppingCart> shoppingCarts;
	/**
	 * Returns the list held here, not a copy, so a change made by one caller is seen by every
	 * other caller.
	 */
	public ArrayList<TabMenu> getMenuList() {
		return menuList;
	}

	public void setMenuList(ArrayList<TabMenu> menuList) {
		this.menuList = menuList;
	}

	
	public ArrayList<ShoppingCart> getShoppingCarts() {
		return shoppingCarts;
	}

	public void setShoppingCarts(ArrayList<ShoppingCart> shoppingCarts) {
		this.shoppingCarts = shoppingCarts;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// ImageLoader is set up first so that it is ready before any activity asks it for an
		// image; query runs last and may return before its data is loaded.
		initImageLoad();
		initApplication();
		query();
		// Points Constants.PROP_PATH at the app's private files directory once the other startup
		// steps are done.
		Constants.PROP_PATH = getApplicationContext().getFilesDir()
				.getAbsolutePath();
	}

	public List<Column> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<Column> columnList) {
		this.columnList = columnList;
	}

	/**
	 * 功能 初始化ImageLoader
	 */
	private void initImageLoad() {
		// Five loader threads at priority NORM_PRIORITY - 2 = 3, below normal, with a
		// 15,000,000-byte memory cache and a 50,000,000-byte disc cache; only one decoded size of
		// each image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(15000000)
				.discCacheSize(50000000)
				.denyCacheImageMultipleSizesInMemory().build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	/**
	 * 功能 初始化程序
	 */
	private void initApplication() {
		// Starts with an empty list, so if getConfig throws before the columns are read,
		// getColumnList returns an empty list rather than null.
		columnList = new ArrayList<Column>();
		try {
			// Any exception in this block is caught below, such as a missing config, missing
			// client info or fewer than three menus. Fields set before the throw keep their values
			// and later ones stay null; for example, a failure in buildTabBottomItem leaves
			// moreList null.
			config = JalmetiaUtils.getInstance(JalmetiaApplication.this)
					.getConfig();
			columnList = config.getColumns();
			PrefHelper.setClientKeyword(JalmetiaApplication.this, config
					.getClientInfo().getKeyword());
			// The site id is trimmed before it is stored, while the keyword is stored as given.
			PrefHelper.setSiteId(JalmetiaApplication.this, config
					.getClientInfo().getSiteId().trim());
			PrefHelper.setIsFirstInit(JalmetiaApplication.this, false);
			buildTabBottomItem();
			buildMoreItem();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能 构造底部item
	 */
	private void buildTabBottomItem() {
		menuList = new ArrayList<TabMenu>();
		List<TabMenu> tempList = config.getMenus();
		// Takes menus 0, 1 and 2. A config with fewer than three menus throws
		// IndexOutOfBoundsException, which initApplication catches.
		for (int i = 0; i < 3; i++) {// 底部前3个
			TabMenu tempMenu = tempList.get(i);
			Log.i("app", "menu---->" + tempMenu.getName().trim());
			// Each trimmed name is checked against every tab label in separate ifs. A name that
			// matches none is still added, with no drawables and no activity set.
			if (getString(R.string.tab_menu_navigation).equals(
					tempMenu.getName().trim())) {
				tempMenu.setMenuId(R.drawable.tab_navigation_selected_item);
				tempMenu
						.setMenuNormalId(R.drawable.tab_navigation_normal_item);
				tempMenu.setInstance(TabNavigationActivity.class);
			}
			if (getString(R.string.tab_menu_member).equals(
					tempMenu.getName().trim())) {
				tempMenu.setMenuId(R.drawable.tab_member_selected_item);
				tempMenu.setMenuNormalId(R.drawable.tab_member_normal_item);
				tempMenu.setInstance(UserCenterActivity.class);
			}
			if (getString(R.string.tab_menu_message).equals(
					tempMenu.getName().trim())) {
				tempMenu.setMenuId(R.drawable.tab_message_selected_item);
				tempMenu.setMenuNormalId(R.drawable.tab_message_normal_item);
				tempMenu.setInstance(TabLeaveMessageActivity.class);
			}
			if (getString(R.string.tab_menu_search).equals(
					tempMenu.getName().trim())) {
				tempMenu.setMenuId(R.drawable.tab_search_selected_item);
				tempMenu.setMenuNormalId(R.drawable.tab_search_normal_item);
				tempMenu.setInstance(SearchActivity.class);
			}
			if (getString(R.string.tab_menu_feedback).equals(
					tempMenu.getName().trim())) {
				tempMenu.setMenuId(R.drawable.tab_feedback_selected_item);
				tempMenu.setMenuNormalId(R.drawable.tab_feedback_normal_item);
				tempMenu.setInstance(TabFeedbackActivity.class);
			}
			if (getString(R.string.tab_menu_about).equals(
					tempMenu.getName().trim())) {
				tempMenu.setMenuId(R.drawable.tab_about_selected_item);
				tempMenu.setMenuNormalId(R.drawable.tab_about_normal_item);
				tempMenu.setInstance(TabAboutActivity.class);
			}
			if (getString(R.string.tab_menu_service).equals(
					tempMenu.getName().trim())) {
				tempMenu.setMenuId(R.drawable.tab_service_selected_item);
				tempMenu.setMenuNormalId(R.drawable.tab_service_normal_item);
				tempMenu.setInstance(JalmetiaServiceActivity.class);
			}

			if (getString(R.string.tab_menu_collection).equals(
					tempMenu.getName().trim())) {
				tempMenu.setMenuId(R.drawable.tab_collection_selected_item);
				tempMenu
						.setMenuNormalId(R.drawable.tab_collection_normal_item);
				tempMenu.setInstance(TabCollectionActivity.class);
			}
			// Adds the same TabMenu objects that config holds, so the drawables and activities set
			// here also show through config.getMenus().
			menuList.add(tempMenu);
		}

	}

	/**
	 * 功能 构造底部菜单点击后更多界面的菜单项
	 */
	private void buildMoreItem() {
		// Read once at startup, so the member and collection targets chosen below do not change if
		// the user logs in or out later in this process.
		String userName = PrefHelper.getUserName(this);
		String userPassword = PrefHelper.getUserPassword(this);
		moreList = new ArrayList<TabMenu>();
		List<TabMenu> tempList = config.getMenus();
		// Starts at index 3 to skip the menus already used as bottom tabs; with six config menus
		// this loop adds three items.
		for (int i = 3, j = tempList.size(); i < j; i++) {// 底部前三个排除
			TabMenu tempMenu = tempList.get(i);

			if (getString(R.string.tab_menu_navigation).equals(
					tempMenu.getName().trim())) {
				// More-list items get only one drawable; no normal-state id is set.
				tempMenu.setMenuId(R.drawable.more_navigation);
				tempMenu.setInstance(TabNavigationActivity.class);
			}
			if (getString(R.string.tab_menu_member).equals(
					tempMenu.getName().trim())) {
				tempMenu.setMenuId(R.drawable.more_member);
				// Opens UserCenterActivity only when neither stored value equals the empty string,
				// and LoginActivity otherwise; a null value does not equal "" and so counts as
				// present.
				if (!"".equals(userName) && !"".equals(userPassword)) {
					tempMenu.setInstance(UserCenterActivity.class);
				} else {
					tempMenu.setInstance(LoginActivity.class);
				}
			}
			if (getString(R.string.tab_menu_message).equals(
					tempMenu.getName().trim())) {
				tempMenu.setMenuId(R.drawable.more_message);
				tempMenu.setInstance(TabLeaveMessageActivity.class);
			}
			if (getString(R.string.tab_menu_search).equals(
					tempMenu.getName().trim())) {
				tempMenu.setMenuId(R.drawable.more_search);
				tempMenu.setInstance(SearchActivity.class);
			}
			if (getString(R.string.tab_menu_feedback).equals(
					tempMenu.getName().trim())) {
				tempMenu.setMenuId(R.drawable.more_feedback);
				tempMenu.setInstance(TabFeedbackActivity.class);
			}
			if (getString(R.string.tab_menu_about).equals(
					tempMenu.getName().trim())) {
				tempMenu.setMenuId(R.drawable.more_about);
				tempMenu.setInstance(TabAboutActivity.class);
			}
			if (getString(R.string.tab_menu_service).equals(
					tempMenu.getName().trim())) {
				tempMenu.setMenuId(R.drawable.more_service);
				tempMenu.setInstance(JalmetiaServiceActivity.class);
			}
			if (getString(R.string.tab_menu_collection).equals(
					tempMenu.getName().trim())) {
				tempMenu.setMenuId(R.drawable.more_collection);
				if (!"".equals(userName) && !"".equals(userPassword)) {
					tempMenu.setInstance(TabCollectionActivity.class);
				} else {
					tempMenu.setInstance(LoginActivity.class);
				}
			}
			moreList.add(tempMenu);
		}
		// 添加二维码扫一扫
		TabMenu codeMenu = new TabMenu();
		codeMenu.setInstance(CaptureActivity.class);
		codeMenu.setMenuId(R.drawable.more_code);
		codeMenu.setName(getString(R.string.more_code_lable));
		// 分享
		TabMenu shareMenu = new TabMenu();
		// Share and check-for-updates carry no activity class, so code that launches moreList
		// items has to handle a null instance.
		shareMenu.setInstance(null);
		shareMenu.setMenuId(R.drawable.more_share);
		shareMenu.setName(getString(R.string.more_share_lable));
		// 检查更新
		TabMenu checkMenu = new TabMenu();
		checkMenu.setInstance(null);
		checkMenu.setMenuId(R.drawable.more_check_new);
		checkMenu.setName(getString(R.string.more_check_lable));

		moreList.add(codeMenu);
		moreList.add(shareMenu);
		moreList.add(checkMenu);
	}

	public ArrayList<TabMenu> getMoreList() {
		return moreList;
	}

	public void setMoreList(ArrayList<TabMenu> moreList) {
		this.moreList = moreList;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	// 读取数据库myaddress.db
		public void query() {
			// The database file sits at the root of external storage.
			File f = new File(Environment.getExternalStorageDirectory(),
					"myaddress.db");
			// When the file exists and getFirstInstall returns false, the data loads at once on
			// the calling thread, which is the main thread inside onCreate.
			if (f.exists() && !PrefHelper.getFirstInstall(this)) {
				data = ProvinceCityDao.getData();
				pros = ProvinceCityDao.getProNames();
				proCityBean = ProvinceCityDao.getProCity();
			} else {
				System.out.println("安装数据库");
				// The copy runs on a background thread, so query returns at once. Until the thread
				// assigns its results, the getters return the initial empty collections.
				new Thread() {
					public void run() {
						try {
							File f = new File(Environment.getExternalStorageDirectory(),
									"myaddress.db");
							// Creates the file or overwrites an existing one with the asset copy.
							FileOutputStream out = new FileOutputStream(f);
							InputStream input = getResources().getAssets().open(
									"myaddress.db");
							int hasRead = 0;
							byte[] buffer = new byte[1024];
							// Copies in 1024-byte chunks until read returns -1, writing only
							// hasRead bytes so that the last partial chunk is not padded.
							while ((hasRead = input.read(buffer)) != -1) {
								out.write(buffer, 0, hasRead);
							}
							out.flush();
							out.close();
							input.close();
							// Loads the data only after the copy has been flushed and closed.
							data = ProvinceCityDao.getData();
							pros = ProvinceCityDao.getProNames();
							proCityBean = ProvinceCityDao.getProCity();
						} catch (Exception e) {
							// On failure the three fields keep their earlier values, which are the
							// initial empty collections.
							System.out.println("error");
							e.printStackTrace();
						}
					};
				}.start();
			}
		}

		/**
		 * Volatile, so that assignments made on the copy thread are seen by threads calling the
		 * getters; this covers the reference only, not changes inside the map.
		 */
		private volatile HashMap<String, ArrayList<String>> data = new HashMap<String, ArrayList<String>>();
		private volatile ArrayList<String> pros = new ArrayList<String>();
		private volatile HashMap<String, Integer> proCityBean = new HashMap<String, Integer>();

		public HashMap<String, ArrayList<String>> getData() {
			return data;
		}

		public void setData(HashMap<String, ArrayList<String>> data) {
			this.data = data;
		}

		public ArrayList<String> getPros() {
			return pros;
		}

		public void setPros(ArrayList<String> pros) {
			this.pros = pros;
		}

		public HashMap<String, Integer> getProCityBean() {
			return proCityBean;
		}

		public void setProCityBean(HashMap<String, Integer> proCityBean) {
			this.proCityBean = proCityBean;
		}
	
}
