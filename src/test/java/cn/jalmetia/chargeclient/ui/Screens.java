package cn.jalmetia.chargeclient.ui;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalmetia.chargeclient.SiteRule;

/** What the tests and the start read off the screens. */
public final class Screens {

	private Screens() {
	}

	/** The texts of the shown TextViews (buttons included) under a view, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Waits until the activity starts another one and takes that intent. */
	public static Intent next(Activity activity) {
		SiteRule.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The intent of the tab host's current tab: the host starts that activity in it. */
	public static Intent currentTab(TabHomeActivity home) {
		return shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}
}
