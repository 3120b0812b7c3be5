/*
 * Checks the collections screen. Two collections posted straight to the service appear in a grid,
 * and tapping one opens the detail with its info id. A long press asks for confirmation before
 * deleting, and with no collections a view leading home is shown. grid() hands back the GridView
 * only once it has an adapter, since the screen fills it from the service's answer.
 */
package cn.jalmetia.chargeclient.ui;

import static cn.jalmetia.chargeclient.ui.Screens.click;
import static cn.jalmetia.chargeclient.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.HttpUtils;

/** Job 18: collections. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

	@Rule
	public SiteRule rule = new SiteRule();

	@Test
	public void aCollectionOpensItsDetailAndALongPressDeletesIt() {
		MemberSteps.login("demo", "123456");
		// Info type 1 carries a tw_ id and type 2 an sp_ id, and they show in the order they were
		// posted.
		collect("1", "tw_23", "公司新闻标题");
		collect("2", "sp_1", "智能手机 X1");
		TabCollectionActivity collections = Robolectric.buildActivity(TabCollectionActivity.class).setup().get();
		GridView grid = grid(collections);
		assertEquals(2, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("公司新闻标题", text(first, R.id.title_tv));

		// The tapped collection's infoId becomes the detail's id extra.
		grid.performItemClick(first, 0, 0);
		Intent detail = shadowOf(collections).getNextStartedActivity();
		assertEquals(DetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("tw_23", detail.getStringExtra("id"));

		// Calls the long-click listener directly with position 1, the second item, and no row
		// view.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the confirm posted to the main looper before the wait for the
		// success toast.
		shadowOf(Looper.getMainLooper()).idle();
		SiteRule.until(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, grid.getAdapter().getCount());
		// A freshly built screen also shows one item, so the delete reached the service and not
		// only the adapter.
		assertEquals(1, grid(Robolectric.buildActivity(TabCollectionActivity.class).setup().get()).getAdapter().getCount());
	}

	@Test
	public void noCollectionsShowsItsViewLeadingHome() {
		MemberSteps.login("demo", "123456");
		TabCollectionActivity collections = Robolectric.buildActivity(TabCollectionActivity.class).setup().get();
		View none = collections.findViewById(R.id.my_collect_list_null);
		SiteRule.until(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, collections.findViewById(R.id.gridView).getVisibility());

		click(collections, R.id.no_collect_gohome);
		assertEquals(TabHomeActivity.class.getName(),
				shadowOf(collections).getNextStartedActivity().getComponent().getClassName());
	}

	/** What a detail page's collect button sends. */
	private static void collect(String infoType, String infoId, String title) {
		// Posts, with site 5470 and user 1001, the same XML a detail page's collect button sends,
		// to the collects service rather than the site base URL.
		HttpUtils.getInstance().executeHttpPost("http://api.service.example/service/collects/addcollect.xml?",
				"<collect><siteId>5470</siteId><userId>1001</userId><infoType>" + infoType + "</infoType><infoTitle>"
						+ title + "</infoTitle><infoId>" + infoId + "</infoId></collect>");
	}

	private static GridView grid(TabCollectionActivity collections) {
		GridView grid = (GridView) collections.findViewById(R.id.gridView);
		SiteRule.until(() -> grid.getAdapter() != null);
		return grid;
	}
}
