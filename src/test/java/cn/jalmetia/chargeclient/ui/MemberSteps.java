package cn.jalmetia.chargeclient.ui;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.PropUtil;

/** Steps the member tests share. */
final class MemberSteps {

	private MemberSteps() {
	}

	/** Logs in through the app's login screen; answers the member centre intent it starts. */
	static Intent login(String name, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.user_name_text, name);
		type(login, R.id.user_paw_text, pwd);
		click(login, R.id.user_login_btn);
		SiteRule.until(login::isFinishing);
		// today's login is done: HttpTask's own daily auto-login must not log in again before a later request
		PropUtil.getInstance().put(name, String.valueOf(System.currentTimeMillis()));
		return shadowOf(login).getNextStartedActivity();
	}

	/** Registers a member through the app's register screen, which logs it in. */
	static void register(String name, String email) {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.user_reg_name_text, name);
		type(reg, R.id.user_reg_paw_text, "secret1");
		type(reg, R.id.user_cpaw_text, "secret1");
		type(reg, R.id.user_reg_email_text, email);
		click(reg, R.id.user_reg_reg_btn);
		SiteRule.until(reg::isFinishing);
		PropUtil.getInstance().put(name, String.valueOf(System.currentTimeMillis()));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
