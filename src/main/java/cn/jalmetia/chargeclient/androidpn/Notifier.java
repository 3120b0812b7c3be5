/*
 * Posts a status-bar notification for a pushed message, and tapping it opens
 * NotificationDetailsActivity with the id, API key, title, message and uri as extras. Each call
 * draws a random int that serves as both the notification id and the PendingIntent request code,
 * so notifications do not replace each other. The small icon is read from the preferences that
 * ServiceManager writes.
 */
package cn.jalmetia.chargeclient.androidpn;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jalmetia.chargeclient.fourgrid_5470.R;

import java.util.Random;

/**
 * 在通知栏显示一条推送通知，点击打开通知详情
 */
public class Notifier {

	/**
	 * Shared by all instances and seeded from the clock.
	 */
	private static final Random random = new Random(System.currentTimeMillis());

	private Context context;
	private NotificationManager notificationManager;

	public Notifier(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void notify(String notificationId, String apiKey, String title,
			String message, String uri) {
		// Any int, negatives included. It is used as both the request code and the notification
		// id.
		int id = random.nextInt();

		Intent intent = new Intent(context, NotificationDetailsActivity.class);
		intent.putExtra("NOTIFICATION_ID", notificationId);
		intent.putExtra("NOTIFICATION_API_KEY", apiKey);
		intent.putExtra("NOTIFICATION_TITLE", title);
		intent.putExtra("NOTIFICATION_MESSAGE", message);
		intent.putExtra("NOTIFICATION_URI", uri);
		// CLEAR_TOP brings an existing details screen in the task to the front and finishes the
		// activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 每条通知各自的 requestCode，点击旧通知不会带出新通知的内容
		PendingIntent contentIntent = PendingIntent.getActivity(context, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(getNotificationIcon())
				.setTicker(message)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		notificationManager.notify(id, notification);
	}

	/**
	 * Falls back to client_logo when no icon has been stored under this key.
	 */
	private int getNotificationIcon() {
		return context.getSharedPreferences(
				ServiceManager.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
				.getInt(ServiceManager.NOTIFICATION_ICON, R.drawable.client_logo);
	}
}
