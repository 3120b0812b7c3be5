/*
 * Builds the home screen from the tab host's current tab, waits until its advert pager, column
 * grid and recommend list all have adapters, then checks their contents and that a click on each
 * starts the right screen. A second test hands the carousel check to Screens.
 */
package cn.jalmetia.chargeclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

/** Job 4: the home tab with the service's adverts, columns and recommend groups. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Rule
	public SiteRule rule = new SiteRule();

	@Test
	public void homeShowsAdvertsColumnsAndRecommendsAndEachOpensItsScreen() {
		TabHomeActivity tabs = Robolectric.buildActivity(TabHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TabHomeActivity.class)).setup().get();
		// The home activity is built from the intent the tab host sets for its current tab, so it
		// starts with the same extras the tab would give it.
		FourGridHomeActivity home = Robolectric.buildActivity(FourGridHomeActivity.class, Screens.currentTab(tabs))
				.setup().get();
		assertEquals(Arrays.asList("四格商城", "搜索"), Screens.texts(home.findViewById(R.id.title_bar)));

		ViewPager adverts = (ViewPager) home.findViewById(R.id.main_viewPager);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.circleViews_linearLayout);
		GridView columns = (GridView) home.findViewById(R.id.home_gridview);
		ListView recommends = (ListView) home.findViewById(R.id.home_listView);
		// The three parts load asynchronously; checking any of them before all three adapters
		// exist would fail on a null adapter.
		SiteRule.until(() -> adverts.getAdapter() != null && columns.getAdapter() != null
				&& recommends.getAdapter() != null);

		assertEquals(3, adverts.getAdapter().getCount());
		// One dot is shown per advert page, so both counts are 3.
		assertEquals(3, dots.getChildCount());
		((ViewGroup) adverts.getAdapter().instantiateItem(adverts, 1)).getChildAt(0).performClick();
		Intent web = Screens.next(home);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.fourgrid.example/promo/points", web.getStringExtra("webUrl"));

		String[] names = { "新闻资讯", "产品展示", "展会信息", "赠品专区" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(Arrays.asList(names[i]), Screens.texts(columns.getAdapter().getView(i, null, columns)));
		}
		// Position 1 is the second column, which opens InfoZakerActivity with the column's name
		// and a content-list url for column 102.
		columns.performItemClick(null, 1, 1);
		Intent list = Screens.next(home);
		assertEquals(InfoZakerActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("产品展示", list.getStringExtra("columnname"));
		assertTrue(list.getStringExtra("url").contains("content/contentList.xml?siteId=5470&columnId=102&dataType=2"));
		// Position 3 is the gift column, which opens GiftsListActivity instead of an info list.
		columns.performItemClick(null, 3, 3);
		assertEquals(GiftsListActivity.class.getName(), Screens.next(home).getComponent().getClassName());

		assertEquals(3, recommends.getAdapter().getCount());
		View hot = recommends.getAdapter().getView(0, null, recommends);
		assertEquals(Arrays.asList("热门推荐", "智能手机 X", "四格商城会员", "2024消费"), Screens.texts(hot));
		assertEquals(Arrays.asList("新品上市", "空气净化器 ", "蓝牙耳机 A", "电饭煲 R5"),
				Screens.texts(recommends.getAdapter().getView(1, null, recommends)));
		((ViewGroup) ((ViewGroup) hot.findViewById(R.id.home_lv_gridview)).getChildAt(0)).getChildAt(1).performClick();
		Intent detail = Screens.next(home);
		assertEquals(DetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("tw_23", detail.getStringExtra("id"));
	}

	@Test
	public void leavingTheHomeStopsItsAdvertCarousel() throws InterruptedException {
		Screens.leavingStopsTheCarousel(FourGridHomeActivity.class);
	}
}
