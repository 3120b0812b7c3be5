package cn.jalmetia.chargeclient.ui;

import static cn.jalmetia.chargeclient.ui.Screens.click;
import static cn.jalmetia.chargeclient.ui.Screens.type;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.PropUtil;

/** Steps the member tests share. */
final class MemberSteps {

	private MemberSteps() {
	}

	/** Logs in through the app's login screen; answers the member centre intent it starts. */
	static Intent login(String name, String pwd) {
		// Built with no extras, so a successful login goes on to start the member centre.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		sendLogin(login, name, pwd);
		SiteRule.until(login::isFinishing);
		// today's login is done: HttpTask's own daily auto-login must not log in again before a later request
		PropUtil.getInstance().put(name, String.valueOf(System.currentTimeMillis()));
		// The member centre intent the login screen started.
		return shadowOf(login).getNextStartedActivity();
	}

	/** Fills a login form (the login screen's or the member centre's login view) and taps its login button. */
	static void sendLogin(Activity a, String name, String pwd) {
		type(a, R.id.user_name_text, name);
		type(a, R.id.user_paw_text, pwd);
		click(a, R.id.user_login_btn);
	}

	/** Registers a member through the app's register screen, which logs it in. */
	static void register(String name, String email) {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fillRegister(reg, name, "secret1", "secret1", email);
		click(reg, R.id.user_reg_reg_btn);
		SiteRule.until(reg::isFinishing);
		// As in login: the newly registered member's login counts as today's.
		PropUtil.getInstance().put(name, String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * The password and its confirmation are typed separately, so the tests can make them differ.
	 */
	static void fillRegister(Activity reg, String name, String pwd, String cpwd, String email) {
		type(reg, R.id.user_reg_name_text, name);
		type(reg, R.id.user_reg_paw_text, pwd);
		type(reg, R.id.user_cpaw_text, cpwd);
		type(reg, R.id.user_reg_email_text, email);
	}
}
