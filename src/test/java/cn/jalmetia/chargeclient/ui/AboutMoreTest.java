/*
 * Exercises the More tab and the About screen. The list must show eight entries in a fixed order.
 * The first six open named screens, the seventh a share chooser and the eighth an update check
 * answered in a dialog. `click` works by position alone, so reordering the adapter breaks every
 * index used here.
 */
package cn.jalmetia.chargeclient.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

/** Jobs 16 and 17: the More tab's entries and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutMoreTest {

	@Rule
	public SiteRule rule = new SiteRule();

	private final Application app = RuntimeEnvironment.getApplication();

	private static TabMoreActivity more() {
		// Reaches the More tab through Screens.tab with the tab button's id.
		return Screens.tab(R.id.table_more_btn, TabMoreActivity.class);
	}

	private static Intent click(TabMoreActivity more, int position) {
		ListView list = (ListView) more.findViewById(R.id.more_list_id);
		// Passes no row view and uses the position as the id, so only the position argument
		// carries meaning.
		list.performItemClick(null, position, position);
		// Returns null if the click started no activity.
		return shadowOf(more).getNextStartedActivity();
	}

	@Test
	public void eachMoreEntryOpensItsScreen() {
		TabMoreActivity more = more();
		ListView list = (ListView) more.findViewById(R.id.more_list_id);
		String[] names = { "留言", "收藏", "意见反馈", "服务", "关于我们", "扫一扫", "分享", "检查更新" };
		assertEquals(names.length, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(Arrays.asList(names[i]), Screens.texts(list.getAdapter().getView(i, null, list)));
		}
		Class<?>[] screens = { TabLeaveMessageActivity.class, UserCenterActivity.class, TabFeedbackActivity.class,
				JalmetiaServiceActivity.class, TabAboutActivity.class, CaptureActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Index 1 opens UserCenterActivity while logged out. After login, the same entry opens
			// TabCollectionActivity.
			assertEquals(screens[i].getName(), click(more, i).getComponent().getClassName());
		}
		Intent share = click(more, 6);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(app.getString(R.string.more_share_message),
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		click(more, 7);
		// Advancing the paused main looper by one second of clock time lets messages posted with
		// up to that delay run before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(app.getString(R.string.latest_version),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		MemberSteps.login("demo", "123456");
		// Logging in changes where entry 1 leads, so that entry's target depends on the session
		// and not on the list.
		assertEquals(TabCollectionActivity.class.getName(), click(more, 1).getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheConfigsTextsAndThePhoneButtonDials() {
		// Index 4 is the About entry, and its started intent is replayed into a real activity
		// build.
		Intent intent = click(more(), 4);
		TabAboutActivity about = Robolectric.buildActivity(TabAboutActivity.class, intent).setup().get();
		assertEquals(Arrays.asList("关于我们",
				"四格商城是一家集资讯、产品展示与网上购物于一体的综合服务平台，为会员提供最新的行业资讯、优质的产品和便捷的购物体验。",
				"400-800-5470", "Copyright © 2013 四格商城 版权所有"),
				Screens.texts(about.findViewById(android.R.id.content)));
		about.findViewById(R.id.about_btn).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The shown number 400-800-5470 is dialled without its dashes, as an ACTION_CALL on a tel:
		// uri.
		assertEquals("tel:4008005470", call.getDataString());
	}
}
