package cn.jalmetia.chargeclient.androidpn;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * 推送服务：运行期间登记 NotificationReceiver，接收 SHOW_NOTIFICATION_5470 广播。
 * 原先由推送服务器（XMPP）向设备下发通知，这里不重建该服务器：
 * 一条该 action 的广播（带 NOTIFICATION_* 附加数据）代替它。
 */
public class NotificationService extends Service {

	private static final String ACTION_SHOW_NOTIFICATION = "cn.jalmetia.chargeclient.androidpn.SHOW_NOTIFICATION_5470";

	private NotificationReceiver notificationReceiver = new NotificationReceiver();

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(notificationReceiver, new IntentFilter(
				ACTION_SHOW_NOTIFICATION));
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
