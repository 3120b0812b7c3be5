/*
 * Robolectric tests of the app's start, from WelcomeActivity through the two-page
 * NavigaterActivity guide to the bottom tabs of TabHomeActivity, each run against the site that
 * the SiteRule rule provides. Most tests build a screen with Robolectric, take the intent it
 * starts through Screens.next, and build the next screen from that intent. Conditions that become
 * true later are passed to SiteRule.until before the test asserts on them. Dialogs and toasts are
 * read back through Robolectric's shadows.
 */
package cn.jalmetia.chargeclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.ref.WeakReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.PrefHelper;

/** Jobs 1-3: the start, the first-run guide and the bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public SiteRule rule = new SiteRule();

	/**
	 * The Application that Robolectric built for this test. It is shared by preferences, strings
	 * and system services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Launches WelcomeActivity as the launcher does. */
	private WelcomeActivity launch() {
		// Asking the package manager for the launch intent makes the test start with the
		// launcher's intent, so the welcome screen sees the same intent a real start would give
		// it.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through create, start, post-create, resume and visible before
		// it is returned.
		return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
	}

	private static String message(AlertDialog dialog) {
		// String.valueOf turns a missing message into the text "null". An equals check then fails
		// instead of throwing.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	@Test
	public void firstRunShowsTheGuideWhichOpensTheHomeAndIsNotShownAgain() {
		WelcomeActivity welcome = launch();
		// The stored site id must match the 5470 site whose R class this test uses.
		assertEquals("5470", PrefHelper.getSiteId(app));
		// Waits until the address database on external storage has content, so the start's work is
		// done before the next screen is taken.
		SiteRule.until(() -> new File(Environment.getExternalStorageDirectory(), "myaddress.db").length() > 0);
		Intent guide = Screens.next(welcome);
		assertEquals(NavigaterActivity.class.getName(), guide.getComponent().getClassName());
		// The welcome screen must finish after handing over to the guide.
		SiteRule.until(welcome::isFinishing);

		NavigaterActivity navigater = Robolectric.buildActivity(NavigaterActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) navigater.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		// Moving to the second page and waiting for two child views makes both pages exist, so the
		// loop below can find the one that carries the click.
		pager.setCurrentItem(1);
		SiteRule.until(() -> pager.getChildCount() == 2);
		// Every child with a click listener is clicked, so the test does not depend on which view
		// of the last page has the button.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		assertEquals(TabHomeActivity.class.getName(), Screens.next(navigater).getComponent().getClassName());
		assertTrue(navigater.isFinishing());

		// A second launch goes straight to the tabs, which proves that the first run was recorded
		// and the guide is skipped.
		assertEquals(TabHomeActivity.class.getName(), Screens.next(launch()).getComponent().getClassName());
	}

	@Test
	public void newerClientDownloadsItsImagesAsksForARestartAndTheNextStartShowsThem() {
		// Mounted storage lets the images be written. The test without an SD card leaves this
		// unset and expects the SD card toast instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A content version the client does not hold marks the site's client as newer.
		rule.site.setContentVersionNo("2");
		launch();
		SiteRule.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message(ShadowAlertDialog.getLatestAlertDialog()).equals(app.getString(R.string.reboot_message)));
		// The downloaded loading image lives under the package name's image folder on external
		// storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/image/loading_image").exists());

		// On the next start, the first view of the content area is the image. A width of 16 shows
		// it is the downloaded picture.
		ImageView ready = (ImageView) ((ViewGroup) launch().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(16, ((BitmapDrawable) ready.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void newerClientWithoutSdCardSaysSoAndGoesOn() {
		rule.site.setContentVersionNo("2");
		WelcomeActivity welcome = launch();
		Intent guide = Screens.next(welcome);
		// Even after the SD card toast, the start still goes on to the guide.
		assertEquals(app.getString(R.string.update_sdcard_error), ShadowToast.getTextOfLatestToast());
		assertEquals(NavigaterActivity.class.getName(), guide.getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheStartShowsTheNetErrorDialog() {
		// With no active network the check fails before any request is made, so the dialog is
		// asserted at once without waiting.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.net_error_title), shadowOf(dialog).getTitle().toString());
		assertEquals(app.getString(R.string.net_error_msg), message(dialog));
	}

	@Test
	public void aFailedNewContentOrClientInitSaysTheNetworkFailed() throws Exception {
		String failed = app.getString(R.string.net_error_msg);
		// Removing the new-content path makes only that request fail.
		rule.site.drop("content/newContent.xml");
		launch();
		SiteRule.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toasts keeps the first failure's toast from satisfying the second wait.
		ShadowToast.reset();
		// Going offline makes every request fail, including the client init.
		rule.offline();
		launch();
		SiteRule.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void bottomTabsSwitchScreensAndBackAsksBeforeLeavingEverything() {
		TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class, new Intent(app, TabHomeActivity.class))
				.setup().get();
		// The buttons, labels and screens arrays are index-aligned. The home tab comes last, so
		// the loop ends back on home.
		int[] buttons = { R.id.table_common_one_btn, R.id.table_common_two_btn, R.id.table_common_three_btn,
				R.id.table_more_btn, R.id.table_home_btn };
		String[] labels = { "导航", "会员中心", "搜索", "更多", "首页" };
		Class<?>[] screens = { TabNavigationActivity.class, UserCenterActivity.class, SearchActivity.class,
				TabMoreActivity.class, FourGridHomeActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			RadioButton button = (RadioButton) home.findViewById(buttons[i]);
			assertEquals(labels[i], button.getText().toString());
			button.performClick();
			assertEquals(screens[i].getName(), Screens.currentTab(home).getComponent().getClassName());
		}

		// A second, unrelated screen checks that confirming the exit finishes every open screen,
		// not only the tab home.
		TabAboutActivity other = Robolectric.buildActivity(TabAboutActivity.class).setup().get();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.exit_client_message), message(dialog));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the work posted by the button click happen before the
		// screens are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void aScreenTheUserClosedIsNotKeptForTheExit() throws Exception {
		// A finished and destroyed screen must become unreachable. If anything kept for the exit
		// held it strongly, the weak reference would stay set.
		ActivityController<TabAboutActivity> about = Robolectric.buildActivity(TabAboutActivity.class).setup();
		WeakReference<TabAboutActivity> closed = new WeakReference<TabAboutActivity>(about.get());
		about.get().finish();
		about.pause().stop().destroy();
		// The controller holds the activity strongly, so it is dropped before collecting.
		about = null;
		// At most 20 tries, 50 ms apart (about one second), give the collector time to clear the
		// reference.
		for (int i = 0; i < 20 && closed.get() != null; i++) {
			System.gc();
			Thread.sleep(50);
		}
		assertNull(closed.get());
	}
}
