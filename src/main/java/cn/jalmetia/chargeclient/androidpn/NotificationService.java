/*
 * Keeps one NotificationReceiver registered for exactly as long as the service lives: it is
 * registered in onCreate and unregistered in onDestroy, and the service cannot be bound.
 */
package cn.jalmetia.chargeclient.androidpn;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * 推送服务：运行期间登记 NotificationReceiver，接收 SHOW_NOTIFICATION_5470 广播。
 * 原先由推送服务器（XMPP）向设备下发通知，这里不重建该服务器：
 * 一条该 action 的广播（带 NOTIFICATION_* 附加数据）代替它。
 * 只接收持有本应用签名级权限 SHOW_NOTIFICATION 的发送者（即本应用）的广播，别的应用发来的不显示。
 */
public class NotificationService extends Service {

	static final String ACTION_SHOW_NOTIFICATION = "cn.jalmetia.chargeclient.androidpn.SHOW_NOTIFICATION_5470";

	private static final String PERMISSION_SHOW_NOTIFICATION = "cn.jalmetia.chargeclient.fourgrid_5470.permission.SHOW_NOTIFICATION";

	private NotificationReceiver notificationReceiver = new NotificationReceiver();

	@Override
	public void onCreate() {
		super.onCreate();
		// The permission argument makes the system deliver only broadcasts whose sender holds that
		// permission; the null handler runs onReceive on the main thread.
		registerReceiver(notificationReceiver, new IntentFilter(
				ACTION_SHOW_NOTIFICATION), PERMISSION_SHOW_NOTIFICATION, null);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(notificationReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
