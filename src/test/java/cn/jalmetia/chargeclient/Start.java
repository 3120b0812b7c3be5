/*
 * Walks the app's launch path screen by screen until the four-grid home appears and its picture is
 * saved. Each loop pass builds the activity named by the current intent, prints its texts, and
 * picks the next intent. The tab host and guide screens need special steps to reach their
 * successor, while every other screen is followed through whatever Screens.next returns.
 */
package cn.jalmetia.chargeclient;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AdapterView;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.FourGridHomeActivity;
import cn.jalmetia.chargeclient.ui.NavigaterActivity;
import cn.jalmetia.chargeclient.ui.Screens;
import cn.jalmetia.chargeclient.ui.TabHomeActivity;

/**
 * The start command (README): the host's part of running the client. The stand-in runs, the HTTP proxy setting
 * points at it (SiteRule), WelcomeActivity is launched from the manifest's MAIN/LAUNCHER intent and each activity
 * started is followed until the home tab shows; each screen is printed with its shown texts, the home saved as
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Rule
	public SiteRule rule = new SiteRule();

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (true) {
			// The component's class name is loaded reflectively, so any screen in the chain can be
			// built without being named here.
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent()
					.getClassName());
			Activity screen = Robolectric.buildActivity(type, intent).setup().get();
			if (screen instanceof FourGridHomeActivity) {
				// The home fills its carousel, grid and list from network answers, and all three
				// adapters must exist before the screen is worth printing.
				SiteRule.until(() -> ((ViewPager) screen.findViewById(R.id.main_viewPager)).getAdapter() != null
						&& ((AdapterView<?>) screen.findViewById(R.id.home_gridview)).getAdapter() != null
						&& ((AdapterView<?>) screen.findViewById(R.id.home_listView)).getAdapter() != null);
				long settled = System.currentTimeMillis() + 1000; // the pictures arrive
				// Driving the looper for one more second lets image messages posted after the
				// adapters were set reach their views.
				SiteRule.until(() -> System.currentTimeMillis() > settled);
				print(screen);
				save(screen.getWindow().getDecorView(), "target/home.png");
				return;
			}
			print(screen);
			if (screen instanceof TabHomeActivity) { // the tab host starts the current tab's activity
				intent = Screens.currentTab((TabHomeActivity) screen);
				continue;
			}
			if (screen instanceof NavigaterActivity) { // the user taps the last guide page
				ViewPager guide = (ViewPager) screen.findViewById(R.id.viewpager);
				// Jumping straight to the last guide page, at count minus one, replaces swiping
				// through them all.
				guide.setCurrentItem(guide.getAdapter().getCount() - 1);
				// Idling lets the pager create and attach the last page's view before its children
				// are searched.
				shadowOf(android.os.Looper.getMainLooper()).idle();
				// Each attached page child with a click listener is clicked, which finds the
				// guide's finishing tap without knowing its id.
				for (int i = 0; i < guide.getChildCount(); i++) {
					if (guide.getChildAt(i).hasOnClickListeners()) {
						guide.getChildAt(i).performClick();
					}
				}
			}
			// Reaching the home is the loop's only exit, so every other screen must lead somewhere
			// through this call.
			intent = Screens.next(screen);
		}
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + ": "
				+ String.join(" | ", Screens.texts(screen.getWindow().getDecorView())));
	}

	/**
	 * Measures with EXACTLY specs at the display's pixel size and lays the tree out before
	 * drawing, because draw needs sizes to be set; PNG is lossless, so the quality value 100 has
	 * no effect.
	 */
	private static void save(View root, String path) throws Exception {
		int width = root.getResources().getDisplayMetrics().widthPixels;
		int height = root.getResources().getDisplayMetrics().heightPixels;
		root.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== saved " + path);
	}
}
