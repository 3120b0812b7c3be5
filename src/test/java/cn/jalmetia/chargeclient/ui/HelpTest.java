/*
 * Opens the help centre, waits for its entries, then follows one entry into its detail screen and
 * back out through the title bar.
 */
package cn.jalmetia.chargeclient.ui;

import static cn.jalmetia.chargeclient.ui.GiftsTest.app;
import static cn.jalmetia.chargeclient.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

/** Job 29: the help centre. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Rule
	public SiteRule rule = new SiteRule();

	@Test
	public void aHelpEntryOpensItsDetail() {
		HelperActivity help = Robolectric.buildActivity(HelperActivity.class, new Intent(app(), HelperActivity.class)).setup().get();
		ListView lv = (ListView) help.findViewById(R.id.list_helper);
		SiteRule.until(() -> lv.getAdapter() != null);
		assertEquals("帮助中心", text(help, R.id.title_bar_text));
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("赠品领取说明", ((TextView) lv.getAdapter().getView(1, null, lv)).getText().toString());

		// Position 1 is the second entry, so the detail is started with helper_id "2" and shows
		// that entry's title.
		lv.performItemClick(null, 1, 1);
		Intent next = shadowOf(help).getNextStartedActivity();
		assertEquals("2", next.getStringExtra("helper_id"));
		HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class, next).setup().get();
		// The title starts empty and is filled only when the detail's answer arrives, so a
		// non-empty title marks a loaded screen.
		SiteRule.until(() -> text(detail, R.id.helper_detail_title).length() > 0);
		assertEquals("赠品领取说明", text(detail, R.id.helper_detail_title));
		WebView content = (WebView) detail.findViewById(R.id.helper_detail_content);
		// The body is loaded into the WebView with loadDataWithBaseURL, so the check reads the
		// data of that last call.
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("免费赠品每位会员限领一次"));

		detail.findViewById(R.id.title_bar_left).performClick();
		// The title bar's left button finishes the detail rather than starting another screen.
		assertTrue(detail.isFinishing());
	}
}
