/*
 * Covers member login from both the login screen and the member centre's login view, registering,
 * and finding a lost password, all against the rule's site. Each form is filled with Screens.type
 * and submitted with Screens.click, through MemberSteps where the steps are shared. Checks made
 * before any request show a toast at once and leave progress null, while server refusals need
 * SiteRule.until. Success is read from PrefHelper's stored member, the started or finished
 * activity, and the result passed back to the member centre.
 */
package cn.jalmetia.chargeclient.ui;

import static cn.jalmetia.chargeclient.ui.MemberSteps.fillRegister;
import static cn.jalmetia.chargeclient.ui.MemberSteps.sendLogin;
import static cn.jalmetia.chargeclient.ui.Screens.click;
import static cn.jalmetia.chargeclient.ui.Screens.text;
import static cn.jalmetia.chargeclient.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.PrefHelper;

/** Jobs 9-11: login (its screen and the member centre's login view), register, find password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public SiteRule rule = new SiteRule();

	@Test
	public void loginStoresTheMemberAndOpensTheMemberCentre() {
		Intent next = MemberSteps.login("demo", "123456");

		assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("1001", PrefHelper.getUserId(app));
		assertEquals("demo@fourgrid.example", PrefHelper.getUserEmail(app));
		assertEquals("2024-01-05", PrefHelper.getUserRegTime(app));
	}

	@Test
	public void loginChecksItsFieldsAndShowsTheRefusals() {
		// The form checks its fields in order, name before password, so an empty form reports only
		// the missing name.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.user_login_btn);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.user_name_text, "demo");
		click(login, R.id.user_login_btn);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// Neither check reached the service, so no progress dialog was ever created.
		assertNull(login.progress);

		type(login, R.id.user_paw_text, "654321");
		click(login, R.id.user_login_btn);
		SiteRule.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Only the name changes; the wrong password typed before stays, and an unknown name is
		// reported before the password.
		type(login, R.id.user_name_text, "nobody");
		click(login, R.id.user_login_btn);
		SiteRule.until(() -> "用户名不存在".equals(ShadowToast.getTextOfLatestToast()));
		// After two refusals no member is stored, and the stored user id is "0".
		assertEquals("0", PrefHelper.getUserId(login));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginAskedFromADetailPageReturnsThere() {
		// the member centre asked by a detail page's collect button
		Intent fromDetail = new Intent().putExtra(Constants.FROM_TYPE, "DetailInfoActivity");
		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, fromDetail).setup().get();
		sendLogin(centre, "demo", "123456");
		SiteRule.until(centre::isFinishing);
		assertEquals("1001", PrefHelper.getUserId(centre));

		// the login screen asked by a detail page's add-to-cart button
		Intent fromCart = new Intent().putExtra("addShoppingcartTag", 1);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromCart).setup().get();
		sendLogin(login, "demo", "123456");
		SiteRule.until(login::isFinishing);
		// Asked with addShoppingcartTag, the login screen finishes and starts nothing, unlike the
		// plain login that opens the member centre.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void theMemberCentreLogsInOnItsLoginView() {
		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("会员登录", text(centre, R.id.title_bar_text));
		sendLogin(centre, "demo", "123456");
		// The centre swaps its login view for the member view; user_name only exists once that
		// swap has happened.
		SiteRule.until(() -> centre.findViewById(R.id.user_name) != null);

		assertEquals("会员中心", text(centre, R.id.title_bar_text));
		assertEquals("demo", text(centre, R.id.user_name));
		assertEquals("demo@fourgrid.example", text(centre, R.id.user_email));
		assertEquals("13800005470", text(centre, R.id.user_phone_text));
	}

	@Test
	public void registeringFromTheMemberCentreLogsTheNewMemberIn() {
		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// The register button starts RegisterActivity for a result; the intent is kept so the
		// result can be fed back below.
		click(centre, R.id.user_reg_btn);
		Intent asked = shadowOf(centre).getNextStartedActivity();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, asked).setup().get();
		fillRegister(reg, "newbie", "secret1", "secret1", "newbie@example.com");
		click(reg, R.id.user_reg_reg_btn);
		SiteRule.until(reg::isFinishing);

		assertEquals("注册成功，获得20积分！", ShadowToast.getTextOfLatestToast());
		assertEquals("1002", PrefHelper.getUserId(reg));
		assertEquals(5, shadowOf(reg).getResultCode());
		// Result code 5 reports a registration; handing it back makes the centre show the new
		// member without a new login.
		shadowOf(centre).receiveResult(asked, 5, shadowOf(reg).getResultIntent());
		assertEquals("newbie", text(centre, R.id.user_name));
		assertEquals("newbie@example.com", text(centre, R.id.user_email));
	}

	@Test
	public void registerChecksItsFieldsAndTheTakenNameAndEmail() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each row holds name, password, confirmation, email and the expected toast; the same
		// screen is refilled for every case, and the checks run in this order, so a password of 5
		// characters is refused as too short.
		String[][] cases = {
				{ "", "secret1", "secret1", "a@b.cn", "用户名不能为空" },
				{ "newbie", "", "", "a@b.cn", "密码不能为空" },
				{ "newbie", "12345", "12345", "a@b.cn", "密码长度不能少于6位" },
				{ "newbie", "secret1", "secret2", "a@b.cn", "两次输入的密码不一致" },
				{ "newbie", "secret1", "secret1", "", "请输入邮箱地址" },
				{ "newbie", "secret1", "secret1", "a@b", "邮箱地址格式不正确" } };
		for (String[] c : cases) {
			fillRegister(reg, c[0], c[1], c[2], c[3]);
			click(reg, R.id.user_reg_reg_btn);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// No case reached the service, so no progress dialog was created.
		assertNull(reg.progress);

		fillRegister(reg, "demo", "secret1", "secret1", "a@b.cn");
		click(reg, R.id.user_reg_reg_btn);
		SiteRule.until(() -> "该用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		// An email that differs from demo's only in letter case is still refused as taken.
		fillRegister(reg, "newbie", "secret1", "secret1", "DEMO@fourgrid.example");
		click(reg, R.id.user_reg_reg_btn);
		SiteRule.until(() -> "该邮箱地址已被使用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", PrefHelper.getUserId(reg));
	}

	@Test
	public void findPasswordChecksTheEmailAndSendsToAKnownOne() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.user_findpaw_btn);
		FindPawActivity find = Robolectric.buildActivity(FindPawActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		click(find, R.id.user_send_btn);
		assertEquals("请输入邮箱地址", ShadowToast.getTextOfLatestToast());
		type(find, R.id.user_send_email_text, "demo@");
		click(find, R.id.user_send_btn);
		assertEquals("邮箱地址格式不正确", ShadowToast.getTextOfLatestToast());
		// Both email checks happen before any request, so no progress dialog exists yet.
		assertNull(find.progress);

		type(find, R.id.user_send_email_text, "nobody@example.com");
		click(find, R.id.user_send_btn);
		SiteRule.until(() -> "该邮箱地址不存在".equals(ShadowToast.getTextOfLatestToast()));
		type(find, R.id.user_send_email_text, "demo@fourgrid.example");
		click(find, R.id.user_send_btn);
		// A known email finishes the screen, and the confirmation toast is shown.
		SiteRule.until(find::isFinishing);
		assertEquals("新密码已发送到您的邮箱，请查收", ShadowToast.getTextOfLatestToast());

		rule.offline();
		// A fresh screen while offline must show the network toast and close the dialog it opened.
		FindPawActivity again = Robolectric.buildActivity(FindPawActivity.class).setup().get();
		type(again, R.id.user_send_email_text, "demo@fourgrid.example");
		click(again, R.id.user_send_btn);
		SiteRule.until(() -> "网络状态不佳，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.progress.isShowing());
	}
}
