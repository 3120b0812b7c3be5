/*
 * Starts and stops NotificationService for the given Context, and stores the notification icon id
 * in the client_preferences file. Notifier reads that file through the package-private constants
 * declared here.
 */
package cn.jalmetia.chargeclient.androidpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 推送服务的启停，以及通知栏图标的设置
 */
public final class ServiceManager {

	static final String SHARED_PREFERENCE_NAME = "client_preferences";
	static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";

	private Context context;

	public ServiceManager(Context context) {
		this.context = context;
	}

	public void startService() {
		context.startService(new Intent(context, NotificationService.class));
	}

	public void stopService() {
		context.stopService(new Intent(context, NotificationService.class));
	}

	/** 通知栏显示的图标 */
	public void setNotificationIcon(int iconId) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so the icon is stored before this method returns.
		sharedPrefs.edit().putInt(NOTIFICATION_ICON, iconId).commit();
	}
}
