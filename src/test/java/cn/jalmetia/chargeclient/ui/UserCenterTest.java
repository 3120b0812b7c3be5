/*
 * Robolectric tests of the member centre (UserCenterActivity) and of EditUserInfoActivity in its
 * two modes: edit type 4 for the details and edit type 1 for the password. Members log in or
 * register through MemberSteps against the site of the SiteRule rule. Screens.click, text and type
 * act on views by id. The opened helper checks which screen each centre entry starts, and
 * passwords fills and submits the password form. Results travel back to the centre through
 * Robolectric's receiveResult.
 */
package cn.jalmetia.chargeclient.ui;

import static cn.jalmetia.chargeclient.ui.Screens.click;
import static cn.jalmetia.chargeclient.ui.Screens.text;
import static cn.jalmetia.chargeclient.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.PrefHelper;
import cn.jalmetia.chargeclient.utils.PropUtil;

/** Jobs 12 and 13: the member centre, editing the details and the password. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	@Rule
	public SiteRule rule = new SiteRule();

	@Test
	public void showsTheCountsAndTheDayPointsOnce() throws Exception {
		// The login gives the intent the centre is then built with.
		Intent centreIntent = MemberSteps.login("demo", "123456");
		// One cart line holding two of sp_1. The centre counts lines, so it shows 1.
		CartTest.addToCart("sp_1", 2);
		// Moving the site on by one day makes the centre's own login the first of a new,
		// consecutive day. The expected toast says two days in a row, 5 points earned.
		rule.site.advanceDays(1);

		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, centreIntent).setup().get();
		SiteRule.until(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("已连续登录2天，获得5积分！", ShadowToast.getTextOfLatestToast());
		assertEquals("demo", text(centre, R.id.user_name));
		assertEquals("1", text(centre, R.id.my_shoppingcart_num));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.my_shoppingcart_num).getVisibility());
		// The member has no orders, so the order count is hidden rather than showing zero.
		assertEquals(View.INVISIBLE, centre.findViewById(R.id.my_order_num).getVisibility());

		// the same day again: nothing earned, no second toast
		UserCenterActivity again = Robolectric.buildActivity(UserCenterActivity.class, centreIntent).setup().get();
		SiteRule.until(() -> again.findViewById(R.id.my_shoppingcart_num).getVisibility() == View.VISIBLE);
		// The pause gives a second toast time to appear, so a count of 1 means no toast came.
		Thread.sleep(300);
		SiteRule.until(() -> true);
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void eachEntryOpensItsScreenAndExitLogsOut() {
		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class,
				MemberSteps.login("demo", "123456")).setup().get();
		// the points entry carries the member id of the centre's own login answer
		SiteRule.until(() -> "1001".equals(opened(centre, R.id.user_score_btn, PointsActivity.class).getStringExtra("userid")));
		// The details entry passes edit type 4 and the password entry passes 1, as ints under the
		// same key.
		assertEquals(4, opened(centre, R.id.user_info_edit_btn, EditUserInfoActivity.class).getIntExtra("user_edit_type", 0));
		assertEquals(1, opened(centre, R.id.user_paw_edit_btn, EditUserInfoActivity.class).getIntExtra("user_edit_type", 0));
		opened(centre, R.id.user_message_btn, TabHistoryMessageActivity.class);
		opened(centre, R.id.user_collection_btn, TabCollectionActivity.class);
		opened(centre, R.id.user_center_my_shoppingcar, ShoppingCartActivity.class);
		opened(centre, R.id.user_center_my_morder, MyOrderActivity.class);
		// The address entry uses the same key but with a String value, so it is read with
		// getStringExtra.
		assertEquals("user_center_enter_address", opened(centre, R.id.ueser_center_my_orderaddress,
				UpdateShoppingcartAddressActivity.class).getStringExtra("user_edit_type"));
		opened(centre, R.id.user_gift_btn, MyGiftsActivity.class);
		opened(centre, R.id.user_helper_btn, HelperActivity.class);

		click(centre, R.id.title_bar_right);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Logging out resets the stored id to "0" and clears the stored name and the PropUtil user
		// name.
		assertEquals("0", PrefHelper.getUserId(centre));
		assertEquals("", PrefHelper.getUserName(centre));
		assertEquals("", PropUtil.getInstance().get("username"));
		// The centre switches in place to the member login view instead of finishing.
		assertEquals("会员登录", text(centre, R.id.title_bar_text));
		assertNotNull(centre.findViewById(R.id.user_login_btn));
	}

	@Test
	public void editsTheDetailsUnlessTheEmailIsTaken() {
		MemberSteps.register("newbie", "newbie@example.com");
		// Built without an intent, the centre shows the member just registered, as the email read
		// on the edit screen confirms.
		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		click(centre, R.id.user_info_edit_btn);
		Intent asked = shadowOf(centre).getNextStartedActivity();
		EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, asked).setup().get();
		assertEquals("修改资料", text(edit, R.id.title_bar_text));
		assertEquals(View.GONE, edit.findViewById(R.id.user_password_container).getVisibility());
		assertEquals("newbie@example.com", text(edit, R.id.user_edit_email_text));

		// An empty or malformed email is rejected on the device: a toast appears and no progress
		// dialog is ever created.
		type(edit, R.id.user_edit_email_text, "");
		click(edit, R.id.user_info_submit_btn);
		assertEquals("请输入邮箱地址", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.user_edit_email_text, "newbie.example.com");
		click(edit, R.id.user_info_submit_btn);
		assertEquals("邮箱地址格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(edit.progress);
		// This is the demo member's email, so the site answers that it is taken.
		type(edit, R.id.user_edit_email_text, "demo@fourgrid.example");
		click(edit, R.id.user_info_submit_btn);
		SiteRule.until(() -> "该邮箱地址已被使用".equals(ShadowToast.getTextOfLatestToast()));

		type(edit, R.id.user_edit_email_text, "new@example.com");
		type(edit, R.id.user_edit_phone_text, "13900001111");
		click(edit, R.id.user_info_submit_btn);
		SiteRule.until(edit::isFinishing);
		assertEquals("资料修改成功！", ShadowToast.getTextOfLatestToast());
		// The result code equals the edit type. Passing the result to the centre makes it show the
		// new email and phone.
		assertEquals(4, shadowOf(edit).getResultCode());
		shadowOf(centre).receiveResult(asked, 4, shadowOf(edit).getResultIntent());
		assertEquals("new@example.com", text(centre, R.id.user_email));
		assertEquals("13900001111", text(centre, R.id.user_phone_text));
	}

	@Test
	public void changesThePasswordAfterItsChecks() throws Exception {
		MemberSteps.login("demo", "123456");
		Intent asked = new Intent().putExtra("user_edit_type", 1);
		EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, asked).setup().get();
		assertEquals("修改密码", text(edit, R.id.title_bar_text));
		assertEquals(View.GONE, edit.findViewById(R.id.user_info_container).getVisibility());
		// Each row gives the old password, the new one, the confirmation and the expected toast.
		// The checks run in this order: old password missing, old password wrong, new password
		// missing, new password under six characters, and the two new passwords differing.
		String[][] cases = {
				{ "", "", "", "请输入原密码" },
				{ "111111", "", "", "原密码不正确" },
				{ "123456", "", "", "请输入新密码" },
				{ "123456", "65432", "65432", "密码长度不能少于6位" },
				{ "123456", "654321", "654322", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			passwords(edit, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// No case reached a request, so no progress dialog exists. Even the wrong old password is
		// caught on the device.
		assertNull(edit.progress);

		passwords(edit, "123456", "654321", "654321");
		SiteRule.until(edit::isFinishing);
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(edit).getResultCode());
		// the new password is now the one to give as the old one, and logs in
		EditUserInfoActivity next = Robolectric.buildActivity(EditUserInfoActivity.class, asked).setup().get();
		// The new password is accepted as the old one, so the check falls through to the missing
		// new password.
		passwords(next, "654321", "", "");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		assertNotNull(MemberSteps.login("demo", "654321"));

		// Offline, a valid change gets the toast for a poor network with a request to retry, and
		// the progress dialog must be dismissed.
		rule.offline();
		passwords(next, "654321", "1234567", "1234567");
		SiteRule.until(() -> "网络状态不佳，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(next.progress.isShowing());
	}

	/**
	 * getNextStartedActivity takes the intent out of the queue, so each call checks only the
	 * screen its own click started. The intent is returned for checks on its extras.
	 */
	private static Intent opened(UserCenterActivity centre, int entry, Class<?> screen) {
		click(centre, entry);
		Intent intent = shadowOf(centre).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Fills the old, new and confirmation fields, then presses submit.
	 */
	private static void passwords(EditUserInfoActivity edit, String old, String pwd, String again) {
		type(edit, R.id.user_old_paw_text, old);
		type(edit, R.id.user_new_paw_text, pwd);
		type(edit, R.id.user_c_paw_text, again);
		click(edit, R.id.user_paw_submit_btn);
	}
}
