/*
 * Schedules a broadcast to AlarmReceiver_5470 every hour while the service exists, and cancels it
 * when the service is destroyed.
 */
package cn.jalmetia.chargeclient.androidpn;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

public class AlarmService_5470 extends Service {

	public static String name = "cn.jalmetia.chargeclient.androidpn.AlarmService_5470";

	@Override
	public void onCreate() {
		super.onCreate();

		Intent intent = new Intent(this, AlarmReceiver_5470.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		// The first broadcast fires at once; elapsed realtime with WAKEUP ignores wall-clock
		// changes and wakes the device.
		long firstime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		// 每小时一个周期，不停的发送广播
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime,
				AlarmManager.INTERVAL_HOUR, sender);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancelling needs a PendingIntent that matches the scheduled one, so it is rebuilt with
		// the same receiver class and request code 0.
		Intent intent = new Intent(this, AlarmReceiver_5470.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarm.cancel(sender);
	}

	/**
	 * Builds an implicit intent whose action is the class's full name held in name.
	 */
	public static Intent getIntent() {
		return new Intent(name);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
