/*
 * Checks the member's points screen after login: the balance, the earned-points log and the
 * redemptions, then all three again after a gift is redeemed through GiftsTest.apply. open()
 * builds PointsActivity with the member id and waits until both lists have adapters, since each
 * list loads separately. row() draws a fresh row from a list's adapter and reads one text from it.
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
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

/** Job 28: the member's points, point log and gift redemptions. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	@Rule
	public SiteRule rule = new SiteRule();

	@Test
	public void pointsShowThePointsTheLogAndTheRedemptions() throws Exception {
		MemberSteps.login("demo", "123456"); // 600 + 5 for the day's first login
		PointsActivity before = open();
		assertEquals("我的积分", text(before, R.id.title_bar_text));
		assertEquals("605个", text(before, R.id.score_layout_text2));
		ListView log = (ListView) before.findViewById(R.id.list_score_add);
		assertEquals(3, log.getAdapter().getCount()); // today's login, then the two seeded entries
		assertEquals("于2024年03月消费额满500,赠送积分50个", row(log, 1, R.id.item_score_add_text));
		assertEquals("于2024年02月消费额满200,赠送积分20个", row(log, 2, R.id.item_score_add_text));
		ListView redeemed = (ListView) before.findViewById(R.id.list_score_history);
		assertEquals("暂无记录", row(redeemed, 1, R.id.item_score_content)); // 0 is the points header

		// Redeeming gift 2 costs 50 points, so the balance goes from 605 to 555, as the second
		// open shows.
		GiftsTest.apply("2").findViewById(R.id.submit_gift_bt).performClick();
		SiteRule.until(() -> ShadowToast.getTextOfLatestToast().startsWith("您的申请已提交"));
		PointsActivity after = open();
		assertEquals("555个", text(after, R.id.score_layout_text2));
		ListView list = (ListView) after.findViewById(R.id.list_score_history);
		// The count of two is the header at position 0 plus this redemption, which takes the place
		// of the no-record row.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("兑换四格定制水杯,消耗积分50个", row(list, 1, R.id.item_score_content));
		// The time is the moment of redemption, so only its leading century digits are checked.
		assertTrue(row(list, 1, R.id.item_score_time).startsWith("20"));

		after.findViewById(R.id.score_rule).performClick();
		assertEquals(HelperActivity.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());
		after.findViewById(R.id.title_bar_left).performClick();
		assertTrue(after.isFinishing());
	}

	/** PointsActivity as the member centre opens it, once both lists have come. */
	private static PointsActivity open() {
		Intent i = new Intent(app(), PointsActivity.class).putExtra("userid", "1001");
		PointsActivity p = Robolectric.buildActivity(PointsActivity.class, i).setup().get();
		SiteRule.until(() -> ((ListView) p.findViewById(R.id.list_score_add)).getAdapter() != null
				&& ((ListView) p.findViewById(R.id.list_score_history)).getAdapter() != null);
		return p;
	}

	/**
	 * Passing no recycled view draws the row anew, so a row beyond the laid-out part of the list
	 * can be read too.
	 */
	private static String row(ListView lv, int position, int id) {
		return text(lv.getAdapter().getView(position, null, lv), id);
	}
}
