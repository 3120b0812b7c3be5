/*
 * Reads and writes user, site and client settings in one private SharedPreferences file named by
 * Constants.PREF_NAME. Every setter commits synchronously, so a getter called afterwards in the
 * same process sees the new value. When a key is missing, getters return defaults: an empty string
 * for most text, a resource string for email and phone, "0" for the user id, false for first
 * install and 0 for login days.
 */
package cn.jalmetia.chargeclient.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.Constants;

/**
 * SharedPreferences 存取：会员信息、站点、客户端设置
 */
public class PrefHelper {

	public static SharedPreferences getPreference(Context context) {
		return context.getSharedPreferences(Constants.PREF_NAME,
				Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key,
			String defValue) {
		return getPreference(context).getString(key, defValue);
	}

	private static void setString(Context context, String key, String value) {
		// commit writes to disk on the calling thread and blocks until the write is done.
		getPreference(context).edit().putString(key, value).commit();
	}

	// 会员名
	public static String getUserName(Context context) {
		return getString(context, Constants.USER_NAME, "");
	}

	public static void setUserName(Context context, String userName) {
		setString(context, Constants.USER_NAME, userName);
	}

	// 密码
	public static String getUserPassword(Context context) {
		return getString(context, Constants.USER_PASSWORD, "");
	}

	public static void setUserPassword(Context context, String password) {
		setString(context, Constants.USER_PASSWORD, password);
	}

	// 邮箱
	public static String getUserEmail(Context context) {
		// A missing email falls back to the user_infor_empty resource text rather than an empty
		// string.
		return getString(context, Constants.USER_EMAIL,
				context.getString(R.string.user_infor_empty));
	}

	public static void setUserEmail(Context context, String email) {
		setString(context, Constants.USER_EMAIL, email);
	}

	// 电话
	public static String getUserPhone(Context context) {
		// Phone uses the same resource fallback as email.
		return getString(context, Constants.USER_PHONE,
				context.getString(R.string.user_infor_empty));
	}

	public static void setUserPhone(Context context, String phone) {
		setString(context, Constants.USER_PHONE, phone);
	}

	// 会员id，"0"为未登录
	public static String getUserId(Context context) {
		// Callers can compare the result with "0" to tell whether a member id has been stored.
		return getString(context, Constants.USER_ID, "0");
	}

	public static void setUserId(Context context, String userId) {
		setString(context, Constants.USER_ID, userId);
	}

	// 注册时间
	public static String getUserRegTime(Context context) {
		return getString(context, Constants.USER_REG_TIME, "");
	}

	public static void setUserRegTime(Context context, String regTime) {
		setString(context, Constants.USER_REG_TIME, regTime);
	}

	// 站点id
	public static String getSiteId(Context context) {
		// Empty when unset; JalmetiaUtils.buildUrl then appends siteId= with no value.
		return getString(context, Constants.SITE_ID, "");
	}

	public static void setSiteId(Context context, String siteId) {
		setString(context, Constants.SITE_ID, siteId);
	}

	// 客户端关键字（首页标题）
	public static String getClientKeyword(Context context) {
		return getString(context, Constants.CLIENT_KEY_WORD, "");
	}

	public static void setClientKeyword(Context context, String keyword) {
		setString(context, Constants.CLIENT_KEY_WORD, keyword);
	}

	// 是否第一次初始化
	public static void setIsFirstInit(Context context, boolean isFirstInit) {
		getPreference(context).edit()
				.putBoolean(Constants.IS_USER_FIRST_INIT, isFirstInit).commit();
	}

	// 是否已看过引导页（true：非首次运行）
	public static boolean getFirstInstall(Context context) {
		// Defaults to false, so on a fresh install the guide is not marked as seen until
		// NavigaterActivity's goHome stores true.
		return getPreference(context).getBoolean(Constants.FIRST_INSTALL,
				false);
	}

	public static void setFirstInstall(Context context, boolean firstInstall) {
		getPreference(context).edit()
				.putBoolean(Constants.FIRST_INSTALL, firstInstall).commit();
	}

	// 连续登录天数
	public static int getLoginDays(Context context) {
		// A missing value reads as 0 days.
		return getPreference(context).getInt(Constants.LOGIN_DAYS, 0);
	}

	public static void setLoginDays(Context context, int loginDays) {
		getPreference(context).edit().putInt(Constants.LOGIN_DAYS, loginDays)
				.commit();
	}
}
