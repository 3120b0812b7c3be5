/*
 * Tests the search tab, reached through Screens.tab. find() types a title, taps search and waits
 * until the count text matches; the tests then check the titles and opening a result, fetching
 * more by scrolling to the end, taps and scrolls at awkward moments, and the empty result. The
 * search field holds the opened screen for find, so each test sets it first.
 */
package cn.jalmetia.chargeclient.ui;

import static cn.jalmetia.chargeclient.ui.Screens.text;
import static cn.jalmetia.chargeclient.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

/** Job 8: search by title. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Rule
	public SiteRule rule = new SiteRule();

	private SearchActivity search;

	private SearchActivity open() {
		return Screens.tab(R.id.table_common_three_btn, SearchActivity.class);
	}

	private void find(String title, String count) {
		type(search, R.id.auto_et_search, title);
		search.findViewById(R.id.search_btn).performClick();
		// The count text changing to the expected value is how a finished search is detected.
		SiteRule.until(() -> count.equals(text(search, R.id.textView2)));
	}

	@Test
	public void searchShowsTheCountAndTitlesAndOpensAResult() {
		search = open();
		find("四格", "6条");
		assertEquals("“四格”的搜索结果是：", text(search, R.id.textView1));
		ListView results = (ListView) search.findViewById(R.id.listView1);
		assertEquals(Arrays.asList("四格商城客服热线服务时间调整"),
				Screens.texts(results.getAdapter().getView(0, null, results)));
		// Position 2 is the third result, and it opens the detail with id tw_23.
		results.performItemClick(null, 2, 2);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(DetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("tw_23", detail.getStringExtra("id"));
	}

	@Test
	public void scrollingToTheEndFetchesMoreUntilThereAreNone() {
		search = open();
		find("电", "10条");
		ListView results = (ListView) search.findViewById(R.id.listView1);
		AbsListView.OnScrollListener scroll = shadowOf(results).getOnScrollListener();
		// First 4 plus 7 visible reaches the total of 11, which is ten results plus the footer;
		// going idle then fetches more, and three arrive, making 13.
		scroll.onScroll(results, 4, 7, 11);
		scroll.onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		SiteRule.until(() -> "13条".equals(text(search, R.id.textView2)));
		// 7 + 7 = 14 reaches the end again, with 13 results plus the footer; this fetch finds
		// nothing more and says so in a toast.
		scroll.onScroll(results, 7, 7, 14);
		scroll.onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		SiteRule.until(() -> "没有更多的数据了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void scrollingBeforeAResultTappingTheFooterOrScrollingOnANewSearchDoNotCrash() {
		search = open();
		ListView results = (ListView) search.findViewById(R.id.listView1);
		// An idle scroll state before any search, with no results yet, must not fail.
		shadowOf(results).getOnScrollListener().onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		find("电", "10条");
		// After ten results, position 10 is the footer, and tapping it starts nothing.
		results.performItemClick(null, 10, 10);
		assertNull(shadowOf(search).getNextStartedActivity());
		type(search, R.id.auto_et_search, "不存在");
		search.findViewById(R.id.search_btn).performClick();
		// A drag from y 250 up to y 20, made right after the new search starts, scrolls the list
		// while that search's empty result replaces the old one.
		long t = SystemClock.uptimeMillis();
		results.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
		results.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 20, 0));
		SiteRule.until(() -> "0条".equals(text(search, R.id.textView2)));
	}

	@Test
	public void nothingFoundSaysSo() {
		search = open();
		type(search, R.id.auto_et_search, "不存在");
		search.findViewById(R.id.search_btn).performClick();
		// When nothing is found, the toast is what gets checked rather than the list.
		SiteRule.until(() -> "对不起，没找到您想要的内容".equals(ShadowToast.getTextOfLatestToast()));
	}
}
