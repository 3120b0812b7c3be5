/*
 * Drives the gift screens through Robolectric against the rule's site: the gift list opened from
 * the home column, a gift's detail, applying and receiving through the address chooser, and the
 * member's own gifts. Each test builds its activities, then waits with SiteRule.until for the
 * asynchronous answer before checking views, toasts and started intents. The helpers chain:
 * apply() opens detail(), taps its button, checks the chooser intent, then builds
 * ReceiveGiftActivity as the chooser would. Tests that apply must log in first through
 * MemberSteps.login, and tests that go offline or change the answer must do it after the screens
 * they need have loaded.
 */
package cn.jalmetia.chargeclient.ui;

import static cn.jalmetia.chargeclient.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.bean.Goods;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;
import cn.jalmetia.chargeclient.utils.PropUtil;

/** Jobs 25-27: gifts list and detail, applying for and receiving a gift, my gifts. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

	@Rule
	public SiteRule rule = new SiteRule();

	@Test
	public void homeGiftColumnListsTheGiftsAndOpensOne() {
		// the intent FourGridHomeActivity gives for the column of dataType 7
		Intent intent = new Intent(app(), GiftsListActivity.class);
		intent.putExtra("url", JalmetiaUtils.getInstance(app()).buildUrl("frpro/v1002/qfrprolstp.xml?", null));
		GiftsListActivity list = Robolectric.buildActivity(GiftsListActivity.class, intent).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.gift_item__lstview);
		// Loading is asynchronous and the adapter stays null until the answer arrives, so every
		// count and row check below must wait here first.
		SiteRule.until(() -> lv.getAdapter() != null);

		assertEquals("赠品专区", text(list, R.id.title_bar_text));
		assertEquals(View.GONE, list.findViewById(R.id.giftlist_progbar).getVisibility());
		assertEquals(5, lv.getAdapter().getCount()); // 5 listed, no footer: one page
		// Each row is name, stock and state as joined by row(); the state text follows from the
		// kind of gift (free, points, none left, expired) in rows 0, 1, 3 and 4, while row 2 is
		// not checked.
		assertEquals("环保购物袋 剩余数量：10 免费领取", row(lv, 0));
		assertEquals("四格定制水杯 剩余数量：20 50积分兑换", row(lv, 1));
		assertEquals("数据线套装 剩余数量：0 已兑换完毕", row(lv, 3));
		assertEquals("新春台历 剩余数量：8 已过期", row(lv, 4));

		// Position 1 is the second row, so the detail must be opened with that gift's infoId "2",
		// the points gift that detail("2") loads below.
		lv.performItemClick(null, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(GiftDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("infoId"));
	}

	@Test
	public void aListThatGotNoGiftsTakesADrag() throws Exception {
		// Offline, the list never gets any gifts, so the scroll below runs on a list that was
		// never filled.
		rule.offline();
		Intent intent = new Intent(app(), GiftsListActivity.class);
		intent.putExtra("url", JalmetiaUtils.getInstance(app()).buildUrl("frpro/v1002/qfrprolstp.xml?", null));
		GiftsListActivity list = Robolectric.buildActivity(GiftsListActivity.class, intent).setup().get();
		SiteRule.until(() -> "网络状态不佳稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		ListView lv = (ListView) list.findViewById(R.id.gift_item__lstview);
		// Calls the list's scroll listener directly with an idle state, as the end of a drag
		// would; the activity must still be open afterwards.
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertFalse(list.isFinishing());
	}

	@Test
	public void detailShowsTheButtonThePointsStockAndDateCallFor() {
		// One detail per kind of gift: 1 free, 2 for points, 4 with no stock left, 5 past its
		// date; the button text, the note and whether the button is clickable all follow from that
		// kind.
		GiftDetailActivity free = detail("1");
		assertEquals("环保购物袋", text(free, R.id.gift_title));
		assertEquals("10", text(free, R.id.gift_num));
		assertEquals("2099-12-31", text(free, R.id.getoff_time));
		assertEquals("免费领取", text(free, R.id.receive_bt));
		assertEquals("免费领取仅限一次", text(free, R.id.receive_content));
		assertEquals(View.VISIBLE, free.findViewById(R.id.detail_viewPager_layout).getVisibility());
		assertEquals(2, ((ViewPager) free.findViewById(R.id.main_viewPager)).getAdapter().getCount()); // its two pictures
		assertTrue(free.findViewById(R.id.receive_bt).isClickable());

		GiftDetailActivity points = detail("2");
		assertEquals("积分兑换", text(points, R.id.receive_bt));
		assertEquals("50个积分兑换该商品", text(points, R.id.receive_content));

		GiftDetailActivity noneLeft = detail("4");
		assertEquals("该赠品已兑换完毕", text(noneLeft, R.id.receive_content));
		// An exhausted or expired gift leaves the button unclickable, so a tap cannot start an
		// application.
		assertFalse(noneLeft.findViewById(R.id.receive_bt).isClickable());

		GiftDetailActivity expired = detail("5");
		assertEquals("免费领取", text(expired, R.id.receive_bt));
		assertEquals("该赠品已超过有效期！", text(expired, R.id.receive_content));
		assertFalse(expired.findViewById(R.id.receive_bt).isClickable());
	}

	@Test
	public void applyingWithoutLoginOpensLogin() {
		GiftDetailActivity d = detail("1");
		// With no member logged in the tap starts LoginActivity with addShoppingcartTag 1 instead
		// of applying; LoginTest shows that a login asked this way finishes without opening the
		// member centre.
		d.findViewById(R.id.receive_bt).performClick();

		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("addShoppingcartTag", 0));
	}

	@Test
	public void freeGiftReceivedWithTheChosenAddressOnceAndShownInMyGifts() throws Exception {
		MemberSteps.login("demo", "123456");
		ReceiveGiftActivity receive = apply("1");
		assertEquals("提交申请", text(receive, R.id.title_bar_text));
		assertEquals("您申请免费领取的商品是：", text(receive, R.id.gift_txt));
		assertEquals("环保购物袋", text(receive, R.id.submit_gift_title));
		// The address line is built from the first address that apply() passes in as checkedGoods.
		assertEquals("浙江省杭州市西湖区文三路100号, 张三, 13800005470, 310000", text(receive, R.id.receive_gift_address));

		Button submit = (Button) receive.findViewById(R.id.submit_gift_bt);
		submit.performClick();
		// The submit button turns unclickable once the answer has been handled, so waiting on it
		// waits for the submission to finish.
		SiteRule.until(() -> !submit.isClickable());
		assertEquals("您的申请已提交，请等待发货!", ShadowToast.getTextOfLatestToast());

		// a second application is refused
		GiftDetailActivity again = detail("1");
		// The same member applying for gift 1 again is refused with the apply-only-once toast, and
		// the button is disabled.
		again.findViewById(R.id.receive_bt).performClick();
		SiteRule.until(() -> "赠品已申请,只能申请一次".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.findViewById(R.id.receive_bt).isClickable());

		// my gifts (from the member centre)
		MyGiftsActivity mine = Robolectric.buildActivity(MyGiftsActivity.class, new Intent(app(), MyGiftsActivity.class)).setup().get();
		ListView lv = (ListView) mine.findViewById(R.id.my_gift_item__lstview);
		SiteRule.until(() -> lv.getAdapter() != null);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.my_gift_item__lstview_block).getVisibility());
		assertEquals(1, lv.getAdapter().getCount());
		// The receive time is the moment of the test, so only its fixed prefix is checked.
		assertTrue(row(lv, 0).startsWith("环保购物袋 免费领取 领取时间：20"));
		lv.performItemClick(null, 0, 0);
		assertEquals("1", shadowOf(mine).getNextStartedActivity().getStringExtra("infoId"));
	}

	@Test
	public void theDaysAutoLoginAnswerIsNotTakenForMyGifts() throws Exception {
		MemberSteps.login("demo", "123456");
		Button submit = (Button) apply("1").findViewById(R.id.submit_gift_bt);
		submit.performClick();
		SiteRule.until(() -> !submit.isClickable());
		// Backdates demo's stored login time by 24 hours, so the next request counts as the day's
		// first and HttpTask's own auto-login runs again.
		PropUtil.getInstance().put("demo", String.valueOf(System.currentTimeMillis() - 24 * 3600 * 1000L)); // a new day

		MyGiftsActivity mine = Robolectric.buildActivity(MyGiftsActivity.class, new Intent(app(), MyGiftsActivity.class)).setup().get();
		SiteRule.until(() -> ((ListView) mine.findViewById(R.id.my_gift_item__lstview)).getAdapter() != null);
		// Gives a later answer, such as the auto-login's, time to arrive before the empty view is
		// checked; that view must stay hidden because the gift received above is still listed.
		Thread.sleep(300);
		SiteRule.until(() -> true);
		assertEquals(View.GONE, mine.findViewById(R.id.my_giftlist_null).getVisibility());
	}

	@Test
	public void pointsGiftReceivedTellsThePointsLeft() throws Exception {
		MemberSteps.login("demo", "123456"); // 600 + 5 for the day's first login
		ReceiveGiftActivity receive = apply("2");
		assertEquals("您申请兑换的商品是：", text(receive, R.id.gift_txt));
		// Without this reset the address chooser's toast from apply() would satisfy the non-null
		// wait below before the submit answer arrives.
		ShadowToast.reset(); // the chooser's toast is not the answer
		receive.findViewById(R.id.submit_gift_bt).performClick();
		SiteRule.until(() -> ShadowToast.getTextOfLatestToast() != null);
		// The points left follow from the login: 600 plus 5 for the day's first login is 605, and
		// 605 less the gift's 50 points is 555.
		assertEquals("您的申请已提交，请等待发货!此次消费积分50个，您还有积分555个！", ShadowToast.getTextOfLatestToast());

		// the gift block leads back to the gift
		receive.findViewById(R.id.gift_block).performClick();
		assertEquals("2", shadowOf(receive).getNextStartedActivity().getStringExtra("infoId"));
	}

	@Test
	public void aFailedOrBrokenApplyOrSubmitClosesItsDialogAndSaysSo() throws Exception {
		MemberSteps.login("demo", "123456");
		// Both screens are built while still online, because detail() and apply() need the service
		// and rule.offline() below cuts it off.
		GiftDetailActivity d = detail("2");
		ReceiveGiftActivity receive = apply("1");
		rule.offline();
		d.findViewById(R.id.receive_bt).performClick();
		SiteRule.until(() -> "网络状态不佳，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// A failed request must also dismiss the progress dialog it showed.
		assertFalse(d.progress.isShowing());

		// Clearing the last toast makes each wait below match a fresh toast, not the identical one
		// from the step before.
		ShadowToast.reset();
		receive.findViewById(R.id.submit_gift_bt).performClick();
		SiteRule.until(() -> "网络状态不佳，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(receive.progress.isShowing());

		// answerWith gives an answer in place of no answer at all; the screen must handle it like
		// a network failure, with the same toast and a closed dialog.
		rule.answerWith("服务维护中");
		ShadowToast.reset();
		receive.findViewById(R.id.submit_gift_bt).performClick();
		SiteRule.until(() -> "网络状态不佳，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(receive.progress.isShowing());
	}

	@Test
	public void theServiceRefusalsAreShownAndDisableTheButton() throws Exception {
		MemberSteps.login("demo", "123456");
		// Gift 6 is absent from the list but its detail still loads; the refusal only comes when
		// applying.
		GiftDetailActivity deleted = detail("6"); // not listed, still reachable
		deleted.findViewById(R.id.receive_bt).performClick();
		SiteRule.until(() -> "赠品已删除".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(deleted.findViewById(R.id.receive_bt).isClickable());

		GiftDetailActivity tooDear = detail("3"); // 5000 points, the member has 605
		tooDear.findViewById(R.id.receive_bt).performClick();
		SiteRule.until(() -> "会员积分不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(tooDear.findViewById(R.id.receive_bt).isClickable());
	}

	@Test
	public void noGiftsShowsItsViewWithWaysOn() throws Exception {
		MemberSteps.login("demo", "123456");
		MyGiftsActivity mine = Robolectric.buildActivity(MyGiftsActivity.class, new Intent(app(), MyGiftsActivity.class)).setup().get();
		// A member who has received nothing gets the empty view, whose two buttons lead home and
		// to the help centre.
		SiteRule.until(() -> mine.findViewById(R.id.my_giftlist_null).getVisibility() == View.VISIBLE);
		assertEquals("我的赠品", text(mine, R.id.title_bar_text));

		mine.findViewById(R.id.no_gift_gohome).performClick();
		assertEquals(TabHomeActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		mine.findViewById(R.id.gift_rule).performClick();
		assertEquals(HelperActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- helpers

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The texts of a list row, joined by spaces. */
	static String row(ListView lv, int position) {
		View v = lv.getAdapter().getView(position, null, lv);
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.gift_list_name, R.id.gift_item_num, R.id.gift_item_state }) {
			// A space is added only once the builder holds text, so no leading space appears; an
			// empty first text would also drop the space before the second.
			sb.append(sb.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
		}
		return sb.toString();
	}

	/** A gift's detail as the list opens it, once the service has answered. */
	static GiftDetailActivity detail(String id) {
		Intent i = new Intent(app(), GiftDetailActivity.class).putExtra("infoId", id);
		GiftDetailActivity d = Robolectric.buildActivity(GiftDetailActivity.class, i).setup().get();
		// The detail hides its progress bar once the service has answered, so callers get a screen
		// whose views are already filled.
		SiteRule.until(() -> d.findViewById(R.id.progbar).getVisibility() == View.GONE);
		return d;
	}

	/**
	 * Applies for a gift from its detail, then receives it at the member's first address: the address chooser
	 * (UpdateShoppingcartAddressActivity, update_gift_address) starts ReceiveGiftActivity with the gift and the
	 * address it was given.
	 */
	static ReceiveGiftActivity apply(String giftId) throws Exception {
		GiftDetailActivity d = detail(giftId);
		d.findViewById(R.id.receive_bt).performClick();
		// For a logged-in member the tap first asks for an address: the toast and the started
		// chooser intent both mark that step.
		SiteRule.until(() -> "请选择收获地址".equals(ShadowToast.getTextOfLatestToast()));
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(UpdateShoppingcartAddressActivity.class.getName(), chooser.getComponent().getClassName());
		assertEquals("update_gift_address", chooser.getStringExtra("user_edit_type"));

		Goods address = OrderTest.addresses().get(0);
		assertNotNull(address);
		Intent chosen = new Intent(app(), ReceiveGiftActivity.class);
		chosen.putExtra("checkedGoods", address);
		// The gift is taken from the chooser intent, so the receive screen gets exactly what the
		// detail passed on.
		chosen.putExtra("checkedgift", chooser.getSerializableExtra("checkedgift"));
		return Robolectric.buildActivity(ReceiveGiftActivity.class, chosen).setup().get();
	}
}
