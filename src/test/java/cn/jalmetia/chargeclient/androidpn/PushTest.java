/*
 * Drives the push path under Robolectric: `push` sends the show-notification broadcast with its
 * extras, drains the main looper so the receiver runs, then reads back every notification the
 * shadow NotificationManager holds. Because the list is read whole, a count covers all earlier
 * posts in the same test. The tests cover the site key filter and the sender check. They also
 * cover the details screen rebuilt from a notification's content intent, with and without a link,
 * and the boot broadcast. That broadcast starts AlarmService_5470, whose hourly repeating alarm
 * stops and restarts NotificationService.
 */
package cn.jalmetia.chargeclient.androidpn;

import static cn.jalmetia.chargeclient.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.TabHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Rule
	public SiteRule rule = new SiteRule();

	private final Application app = RuntimeEnvironment.getApplication();

	/** 推送服务器的代替：一条 SHOW_NOTIFICATION_5470 广播 */
	private List<Notification> push(String apiKey, String title, String message, String uri) {
		// Sends from the application's own context, the sender the receiver accepts.
		return push(app, apiKey, title, message, uri);
	}

	/**
	 * Every broadcast carries the same NOTIFICATION_ID; only the key, title, message and uri vary
	 * between calls.
	 */
	private List<Notification> push(Context from, String apiKey, String title, String message, String uri) {
		from.sendBroadcast(new Intent("cn.jalmetia.chargeclient.androidpn.SHOW_NOTIFICATION_5470")
				.putExtra("NOTIFICATION_ID", "n1").putExtra("NOTIFICATION_API_KEY", apiKey)
				.putExtra("NOTIFICATION_TITLE", title).putExtra("NOTIFICATION_MESSAGE", message)
				.putExtra("NOTIFICATION_URI", uri));
		// sendBroadcast only queues delivery on the paused main looper; without idling, the
		// receiver would not yet have run and the list would still be empty.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private NotificationDetailsActivity tap(Notification n) {
		// The PendingIntent is not fired. Its saved Intent is taken from the shadow and used to
		// build the details activity directly, which is the screen a tap would launch.
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		return Robolectric.buildActivity(NotificationDetailsActivity.class, intent).setup().get();
	}

	@Test
	public void aNotificationOfThisSiteShowsWhileTheServiceRunsAndItsTapOpensTheDetailsWithTheLink() {
		// Before NotificationService is created, the same push posts nothing, so display depends
		// on the service having been started.
		assertEquals(0, push("apiKey_diy_5470", "春季促销", "全场八折", "http://www.fourgrid.example/promo/spring").size());

		Robolectric.buildService(NotificationService.class).create();
		// A key of apiKey_diy_1234 differs from this site's apiKey_diy_5470 and is dropped, even
		// with the service running.
		assertEquals(0, push("apiKey_diy_1234", "别的站点", "不该显示", "").size());
		List<Notification> shown = push("apiKey_diy_5470", "春季促销", "全场八折", "http://www.fourgrid.example/promo/spring");
		assertEquals(1, shown.size());
		assertEquals("春季促销", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		NotificationDetailsActivity details = tap(shown.get(0));
		assertEquals("春季促销", text(details, R.id.notificationdetail_title));
		assertEquals("全场八折", text(details, R.id.notificationdetail_content));
		Button link = details.findViewById(R.id.notificationdetail_uri);
		assertEquals("链接", link.getText().toString());
		// With a non-empty uri the button reads as a link, and clicking it starts ACTION_VIEW on
		// exactly that uri.
		link.performClick();
		Intent view = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://www.fourgrid.example/promo/spring"), view.getData());
	}

	@Test
	public void anotherAppsBroadcastShowsNothing() throws Exception {
		Robolectric.buildService(NotificationService.class).create();
		// A second package shares this app's dataDir, so when it sends, the receiver can still
		// read the settings through that context. The empty result therefore shows rejection by
		// sender, not a failed settings read.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other.app";
		other.applicationInfo = new ApplicationInfo(); // Robolectric hands the receiver the sender's context:
		other.applicationInfo.dataDir = app.getApplicationInfo().dataDir; // let it read this app's settings
		shadowOf(app.getPackageManager()).installPackage(other);
		Context otherApp = app.createPackageContext("com.other.app", 0);
		assertEquals(0, push(otherApp, "apiKey_diy_5470", "中奖了", "点此领取", "http://other.example/").size());
	}

	@Test
	public void detailsWithoutALinkReturnHome() {
		Robolectric.buildService(NotificationService.class).create();
		// An empty uri turns the same button into one that goes back home instead of opening a
		// link.
		NotificationDetailsActivity details = tap(push("apiKey_diy_5470", "会员通知", "积分已到账", "").get(0));
		Button back = details.findViewById(R.id.notificationdetail_uri);
		assertEquals("返回", back.getText().toString());
		back.performClick();
		assertEquals(TabHomeActivity.class.getName(),
				shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		// After starting the home tab, the details screen finishes itself.
		assertTrue(details.isFinishing());
	}

	@Test
	public void atBootTheHourlyAlarmRestartsThePushService() throws Exception {
		// The boot broadcast is queued like any other. The started service intent is then resolved
		// through the package manager rather than read from its component.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AlarmService_5470.class.getName(),
				app.getPackageManager().resolveService(started, 0).serviceInfo.name);

		// Creating the service schedules the alarm: ELAPSED_REALTIME_WAKEUP, with an interval of
		// 3600 * 1000 = 3,600,000 ms, one hour.
		Robolectric.buildService(AlarmService_5470.class).create();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		assertEquals(3600 * 1000, alarm.getIntervalMs());

		// Firing the alarm's PendingIntent and idling yields both a stop and a start of
		// NotificationService.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NotificationService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(NotificationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
