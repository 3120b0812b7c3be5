/*
 * Drives the navigation tab and the paged content list it opens through Robolectric, with a fresh
 * SiteRule serving the site to each test. navigation() builds the tab through Screens.tab, and
 * industryNews() walks from it into the first column's second sub-column, then builds
 * InfoZakerActivity from the intent that tap starts, so three of the four tests begin on that
 * list. Content arrives asynchronously, so each check on loaded data first waits through
 * SiteRule.until. page() reads one page's texts from the views that ZakerPagerAdapter holds.
 */
package cn.jalmetia.chargeclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.adapter.ZakerPagerAdapter;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

/** Jobs 5 and 6: the navigation columns and the content lists they open. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * The offline test switches this rule between offline and online so that a load first fails
	 * and then succeeds.
	 */
	@Rule
	public SiteRule rule = new SiteRule();

	private TabNavigationActivity navigation() {
		// Screens.tab starts the tab host, taps this bottom button and builds the activity from
		// the current tab's intent; the title check in the first test shows that it is the
		// navigation screen.
		return Screens.tab(R.id.table_common_one_btn, TabNavigationActivity.class);
	}

	/** The content list opened from the navigation's 新闻资讯 > 行业动态. */
	private InfoZakerActivity industryNews() {
		TabNavigationActivity navigation = navigation();
		ExpandableListView columns = (ExpandableListView) navigation.findViewById(R.id.expandableLv);
		// With no group expanded, flat position 0 is group 0, and clicking it expands the group so
		// its child can be used.
		columns.performItemClick(null, 0, 0);
		// The grid of sub-columns is group 0's single child, taken from the adapter's child view
		// rather than from the list's laid-out rows.
		View grid = columns.getExpandableListAdapter().getChildView(0, 0, true, null, columns);
		((GridView) grid.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
		// Position 1 is the second sub-column, and Screens.next waits until the navigation has
		// started an activity, then takes that intent for the list.
		return Robolectric.buildActivity(InfoZakerActivity.class, Screens.next(navigation)).setup().get();
	}

	/**
	 * Reads the page from the adapter's views list, not from the ViewPager's children, so a page
	 * that is not currently shown can still be checked; the adapter is null until the list loads,
	 * so callers wait for it first.
	 */
	private static List<String> page(InfoZakerActivity list, int index) {
		return Screens.texts(((ZakerPagerAdapter) ((ViewPager) list.findViewById(R.id.viewPager)).getAdapter()).views
				.get(index));
	}

	/**
	 * Checks the title and the six column groups in order, then the two ways a column opens a
	 * list: group 2 starts InfoZakerActivity directly, while group 0 expands into four sub-columns
	 * whose tap opens the list.
	 */
	@Test
	public void navigationShowsTheColumnsAndOpensAListOrTheSubColumns() {
		TabNavigationActivity navigation = navigation();
		assertEquals(Arrays.asList("导航"), Screens.texts(navigation.findViewById(R.id.title_bar)));
		ExpandableListView columns = (ExpandableListView) navigation.findViewById(R.id.expandableLv);
		ExpandableListAdapter adapter = columns.getExpandableListAdapter();
		String[] names = { "新闻资讯", "产品展示", "招商加盟", "展会信息", "企业风采", "供求信息" };
		// Checking the count first means the loop cannot pass on a list that holds more groups
		// than are named.
		assertEquals(names.length, adapter.getGroupCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(Arrays.asList(names[i]), Screens.texts(adapter.getGroupView(i, false, null, columns)));
		}

		// Flat position 2 is group 2, and this tap starts the list directly rather than expanding
		// the group.
		columns.performItemClick(null, 2, 0);
		Intent list = Screens.next(navigation);
		assertEquals(InfoZakerActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("招商加盟", list.getStringExtra("columnname"));
		// Only the end of the URL is compared, so the base address in front of the path is not
		// fixed by the test.
		assertTrue(list.getStringExtra("url").endsWith("content/contentList.xml?siteId=5470&columnId=103&dataType=3"));

		// Group 0 expands instead, and the grid of its sub-columns becomes its child view.
		columns.performItemClick(null, 0, 0);
		assertTrue(columns.isGroupExpanded(0));
		GridView subColumns = (GridView) adapter.getChildView(0, 0, true, null, columns).findViewById(R.id.gridview);
		assertEquals(4, subColumns.getAdapter().getCount());
		assertEquals(Arrays.asList("媒体报道"), Screens.texts(subColumns.getAdapter().getView(2, null, subColumns)));
		subColumns.performItemClick(null, 1, 1);
		list = Screens.next(navigation);
		assertEquals("行业动态", list.getStringExtra("columnname"));
		assertTrue(list.getStringExtra("url").endsWith("columnId=1012&dataType=1"));
		// The intent carries all four sub-columns of the group, not only the one that was tapped.
		assertEquals(4, ((List<?>) list.getSerializableExtra("secondColumns")).size());
	}

	/**
	 * Six titles fill each page: the first text is the page indicator, the next six are titles,
	 * and the eighth is a summary; the titles on the last page come only from a second fetch.
	 */
	@Test
	public void contentListPagesSixTitlesAndFetchesTheNextEighteen() {
		InfoZakerActivity list = industryNews();
		assertEquals(Arrays.asList("行业动态"), Screens.texts(list.findViewById(R.id.title_bar)));
		assertEquals(Arrays.asList("公司新闻", "行业动态", "更多"), Screens.texts(list.findViewById(R.id.head)));
		ViewPager pager = (ViewPager) list.findViewById(R.id.viewPager);
		SiteRule.until(() -> pager.getAdapter() != null);
		// Four pages exist from the first load, but page 3 lacks its titles until the next batch
		// arrives.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(Arrays.asList("1/4  >>", "年货节线上消费热度攀升", "快递末端网点布局优化", "移动支付覆盖更多场景",
				"电商平台发布售后服务新规", "厨房电器消费升级趋势明显", "智能手表健康功能受关注"), page(list, 0).subList(0, 7));
		// The eighth text is trimmed before the comparison.
		assertEquals("智能手表健康功能受关注。本文为行业动态第17篇。", page(list, 0).get(7).trim());
		assertEquals("<<  3/4  >>", page(list, 2).get(0));
		assertFalse(page(list, 3).contains("跨境电商物流时效再提升"));

		// Moving to page 1 triggers the fetch of the next batch, and the wait below watches page 3
		// fill with four titles; its indicator has no forward arrow because it is the last page.
		pager.setCurrentItem(1);
		SiteRule.until(() -> page(list, 3).contains("跨境电商物流时效再提升"));
		assertEquals(Arrays.asList("<<  4/4", "跨境电商物流时效再提升", "家电以旧换新政策落地", "手机零售渠道迎来新变化", "智能家居市场规模持续扩大"),
				page(list, 3));

		((ZakerPagerAdapter) pager.getAdapter()).views.get(0).findViewById(R.id.zaker_news2).performClick();
		// A tap on the zaker_news2 view of page 0 opens DetailInfoActivity, passing the entry id
		// and the column name as rcolumn.
		Intent detail = Screens.next(list);
		assertEquals(DetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("tw_21", detail.getStringExtra("id"));
		assertEquals("行业动态", detail.getStringExtra("rcolumn"));
	}

	/**
	 * Offline, the list shows its net_error view and a toast; after going online, refresh loads
	 * the list. A failed next-page fetch then shows a second toast, and leaving page 1 and
	 * returning retries the fetch.
	 */
	@Test
	public void aFailedListOrGroupOfPagesSaysSoAndLoadsWhenTriedAgain() throws Exception {
		rule.offline();
		InfoZakerActivity list = industryNews();
		SiteRule.until(() -> list.findViewById(R.id.net_error).getVisibility() == View.VISIBLE);
		assertEquals("网络状态不佳，请重试", ShadowToast.getTextOfLatestToast());
		rule.online();
		list.findViewById(R.id.refresh).performClick();
		ViewPager pager = (ViewPager) list.findViewById(R.id.viewPager);
		SiteRule.until(() -> pager.getAdapter() != null);

		rule.offline();
		pager.setCurrentItem(1);
		// The count of two is the first load's toast plus this failed fetch's toast.
		SiteRule.until(() -> ShadowToast.shownToastCount() == 2);
		rule.online();
		// ViewPager reports no page change when the current item is set again, so the test goes
		// back to page 0 before returning to page 1.
		pager.setCurrentItem(0);
		pager.setCurrentItem(1);
		SiteRule.until(() -> page(list, 3).contains("跨境电商物流时效再提升"));
	}

	/**
	 * btn1 switches the list to that sub-column and retitles the screen; btn3 shows the channel
	 * list, and picking a channel hides the list, loads that channel and shows the no-content text
	 * when it is empty.
	 */
	@Test
	public void subColumnButtonsAndTheMoreChannelListSwitchTheListAndAnEmptyOneSaysSo() {
		InfoZakerActivity list = industryNews();
		ViewPager pager = (ViewPager) list.findViewById(R.id.viewPager);
		SiteRule.until(() -> pager.getAdapter() != null);

		list.findViewById(R.id.btn1).performClick();
		// A single page results because that column holds three titles, fewer than the six one
		// page takes.
		SiteRule.until(() -> pager.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("公司新闻"), Screens.texts(list.findViewById(R.id.title_bar)));
		assertEquals(Arrays.asList("1/1", "四格商城客服热线服务时间调整", "四格商城春季促销活动开启", "四格商城会员积分全新升级"),
				page(list, 0));

		list.findViewById(R.id.btn3).performClick();
		ListView channels = (ListView) list.findViewById(R.id.channel_list_id);
		assertEquals(View.VISIBLE, channels.getVisibility());
		assertEquals(Arrays.asList("政策法规"), Screens.texts(channels.getAdapter().getView(1, null, channels)));
		channels.performItemClick(null, 0, 0);
		assertEquals(View.GONE, channels.getVisibility());
		SiteRule.until(() -> Screens.texts(list.findViewById(R.id.vis)).contains("暂无内容"));
		assertEquals(Arrays.asList("媒体报道"), Screens.texts(list.findViewById(R.id.title_bar)));
	}
}
