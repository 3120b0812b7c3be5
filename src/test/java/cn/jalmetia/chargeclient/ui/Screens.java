package cn.jalmetia.chargeclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

/** What the tests and the start read off the screens, and the taps and typing they do on them. */
public final class Screens {

	private Screens() {
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The texts of the shown TextViews (buttons included) under a view, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE is skipped together with everything under it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews add nothing, so blank labels do not shift the positions of the other
		// texts.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Opens a screen with an advert carousel and leaves it: the carousel's timer thread must end with the screen. */
	public static <T extends Activity> void leavingStopsTheCarousel(Class<T> screen) throws InterruptedException {
		// Timer threads already alive are noted first, so only the thread this screen starts is
		// counted.
		List<Thread> before = timers();
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		ViewPager adverts = (ViewPager) controller.get().findViewById(R.id.main_viewPager);
		SiteRule.until(() -> adverts.getAdapter() != null);
		List<Thread> carousel = timers();
		carousel.removeAll(before);
		assertEquals(1, carousel.size());
		// The full lifecycle down to destroy is what must end the carousel's thread.
		controller.pause().stop().destroy();
		// Waits at most 5000 ms. A thread still alive then fails the check below.
		carousel.get(0).join(5000);
		assertFalse(carousel.get(0).isAlive());
	}

	/** The live threads of java.util.Timer (named Timer-N): an advert carousel turns on one. */
	private static List<Thread> timers() {
		List<Thread> timers = new ArrayList<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads "Timer-" followed by a number unless given a name.
			if (thread.getName().startsWith("Timer-")) {
				timers.add(thread);
			}
		}
		return timers;
	}

	/** Waits until the activity starts another one and takes that intent. */
	public static Intent next(Activity activity) {
		// Peeking leaves the intent in place. getNextStartedActivity then takes it, so the next
		// call sees only a later start.
		SiteRule.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The intent of the tab host's current tab: the host starts that activity in it. */
	public static Intent currentTab(TabHomeActivity home) {
		return shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}

	/** A bottom tab's screen: the tab host started, the tab's button tapped, its activity started from the tab's intent. */
	static <T extends Activity> T tab(int button, Class<T> screen) {
		// A fresh tab host for each call. The tab's screen is then built from the intent of the
		// tab the button selects.
		TabHomeActivity tabs = Robolectric.buildActivity(TabHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TabHomeActivity.class)).setup().get();
		tabs.findViewById(button).performClick();
		return Robolectric.buildActivity(screen, currentTab(tabs)).setup().get();
	}
}
