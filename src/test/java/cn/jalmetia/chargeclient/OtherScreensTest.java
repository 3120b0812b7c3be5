/*
 * Robolectric tests for three smaller screens, run against the local site service that SiteRule
 * starts. They cover the blue home's advert carousel and its tap-through, the grid detail screen's
 * toast, and the settle accounts button.
 */
package cn.jalmetia.chargeclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.BlueActivity;
import cn.jalmetia.chargeclient.ui.GridDetailActivity;
import cn.jalmetia.chargeclient.ui.Screens;
import cn.jalmetia.chargeclient.ui.SettleAccountsActivity;
import cn.jalmetia.chargeclient.ui.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Rule
	public SiteRule rule = new SiteRule();

	@Test
	public void blueHomeShowsTheServicesAdvertsAndATapOpensItsPage() {
		BlueActivity blue = Robolectric.buildActivity(BlueActivity.class).setup().get();
		ViewPager pager = blue.findViewById(R.id.main_viewPager);
		// The adapter is set only after the app's answer reaches the main looper, so the looper is
		// driven until the adapter appears.
		SiteRule.until(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		// There is one indicator dot per advert page, so the dot count must equal the page count.
		assertEquals(3, ((LinearLayout) blue.findViewById(R.id.circleViews_linearLayout)).getChildCount());

		// instantiateItem is called directly to get page 1's view; the click on its first child is
		// what opens the page.
		ViewGroup second = (ViewGroup) pager.getAdapter().instantiateItem(pager, 1);
		second.getChildAt(0).performClick();
		Intent page = shadowOf(blue).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.fourgrid.example/promo/points", page.getStringExtra("webUrl"));
	}

	@Test
	public void leavingTheBlueHomeStopsItsAdvertCarousel() throws InterruptedException {
		Screens.leavingStopsTheCarousel(BlueActivity.class);
	}

	@Test
	public void gridDetailToastsItsGridAndSettleAccountsShowsItsButton() {
		Intent grid = new Intent().putExtra("gridCase", 3);
		Robolectric.buildActivity(GridDetailActivity.class, grid).setup();
		// The screen toasts the gridCase extra as text, so 3 shows as "3".
		assertEquals("3", ShadowToast.getTextOfLatestToast());

		SettleAccountsActivity settle = Robolectric.buildActivity(SettleAccountsActivity.class).setup().get();
		Button button = settle.findViewById(R.id.goto_settle_accounts);
		button.performClick();
		// The button is expected to do nothing yet: no activity starts and the screen stays open.
		assertNull(shadowOf(settle).getNextStartedActivity());
		assertFalse(settle.isFinishing());
	}
}
