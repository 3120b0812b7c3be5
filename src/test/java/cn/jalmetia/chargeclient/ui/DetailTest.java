/*
 * Opens DetailInfoActivity for an id of each data type and reads the HTML it last loaded into its
 * WebView, checking that the item's fields appear in it. It also covers the bottom buttons per
 * type, sharing the title, and the collect button's login and repeat answers. open() waits until
 * the WebView has received data, so assertShows never reads a page that has not loaded.
 */
package cn.jalmetia.chargeclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

/** Job 7: the detail of each data type, sharing and collecting. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	@Rule
	public SiteRule rule = new SiteRule();

	/** Opens a detail as a content list does and waits for its page. */
	private static DetailInfoActivity open(String id) {
		// The rcolumn extra sets the title bar's column name, and the id's prefix selects the data
		// type.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailInfoActivity.class).putExtra("rcolumn", "新闻资讯").putExtra("id", id);
		DetailInfoActivity detail = Robolectric.buildActivity(DetailInfoActivity.class, intent).setup().get();
		SiteRule.until(() -> html(detail) != null);
		return detail;
	}

	private static String html(DetailInfoActivity detail) {
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) detail.findViewById(R.id.content))
				.getLastLoadDataWithBaseURL();
		// This stays null until loadDataWithBaseURL has been called, which keeps the wait in
		// open() going.
		return page == null ? null : page.data;
	}

	private static void assertShows(String id, String... parts) {
		DetailInfoActivity detail = open(id);
		for (String part : parts) {
			// These are substring checks only. The order and markup around each part are not
			// tested.
			assertTrue(id + " shows " + part, html(detail).contains(part));
		}
	}

	@Test
	public void eachDataTypeIsBuiltAsHtmlFromTheServicesItem() {
		assertShows("tw_3", "家电以旧换新政策落地", "2024-03-04", "tw3.jpg", "本文为行业动态第3篇");
		assertShows("sp_1", "智能手机 X1", "1999.00", "1899.00", "100", "双卡双待");
		assertShows("zp_1", "诚招四格商城区域加盟商", "全国各地级市", "区域代理", "招商部 王经理");
		assertShows("zh_1", "2024消费电子博览会", "2024-05-20", "国际会展中心1号馆", "四格会展服务有限公司");
		assertShows("qy_1", "四格电子科技有限公司", "http://www.fourgrid-tech.example", "科技园路88号", "0571-88885470");
		assertShows("gq_1", "[求购]", "数码配件", "500", "2024-06-30");
		// An off-shelf product still builds a page, carrying the off-shelf notice.
		assertShows("sp_4", "电饭煲 R5", "该商品已下架");
	}

	@Test
	public void itemsWithoutADateOrWithAShortOneAreStillBuilt() throws Exception {
		// One answer holds four items with a missing or year-only date, and each open below finds
		// its own item in it by id.
		rule.answerWith("<response><code>1</code><commodity><id>sp_9</id><title>无日期商品</title></commodity>"
				+ "<suppy><id>gq_9</id><title>求购短日期</title><overDate>2024</overDate></suppy>"
				+ "<textImage><id>tw_9</id><title>无日期图文</title></textImage>"
				+ "<exhibition><id>zh_9</id><title>短日期展会</title><releaseDate>2024</releaseDate><endDate>2025</endDate></exhibition></response>");
		assertShows("sp_9", "无日期商品");
		assertShows("gq_9", "求购短日期", "2024");
		assertShows("tw_9", "无日期图文");
		// The exhibition page still shows its year-only end date of 2025.
		assertShows("zh_9", "短日期展会", "2025");
	}

	@Test
	public void productsOnSaleOfferTheCartAndOthersOnlyCollecting() {
		DetailInfoActivity product = open("sp_1");
		// The labels are read in view order: add to cart, then collect.
		assertEquals(Arrays.asList("加入购物车", "收藏"), Screens.texts(product.findViewById(R.id.bottom_layout)));
		assertEquals(View.GONE, open("sp_4").findViewById(R.id.bottom_layout).getVisibility());
		assertEquals(Arrays.asList("收藏"), Screens.texts(open("zh_1").findViewById(R.id.bottom_layout)));
	}

	@Test
	public void shareSendsTheTitle() {
		DetailInfoActivity detail = open("tw_3");
		// The title bar shows the rcolumn extra, with a share button at the right.
		assertEquals(Arrays.asList("新闻资讯", "分享"), Screens.texts(detail.findViewById(R.id.title_bar)));
		detail.findViewById(R.id.title_bar_right).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("家电以旧换新政策落地", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void collectNeedsLoginThenAnswersCollectedAndAlreadyCollected() {
		DetailInfoActivity detail = open("zp_1");
		View collect = detail.findViewById(R.id.collectShopCard);
		collect.performClick();
		// Logged out, the click toasts and starts UserCenterActivity with a from_type naming this
		// screen.
		assertEquals("您没有登录！", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("DetailInfoActivity", login.getStringExtra("from_type"));

		MemberSteps.login("demo", "123456");
		collect.performClick();
		SiteRule.until(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Collecting the same item a second time is answered as already collected.
		collect.performClick();
		SiteRule.until(() -> "您已经收藏过了！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
