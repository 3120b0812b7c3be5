/*
 * Exercises the message tab, the message history and the feedback tab against the rule's site. A
 * logged-in member's message opens the history; a guest's message and feedback instead clear their
 * fields and stay on the screen. Content is checked before any request, and the history is read
 * row by row through item().
 */
package cn.jalmetia.chargeclient.ui;

import static cn.jalmetia.chargeclient.ui.Screens.click;
import static cn.jalmetia.chargeclient.ui.Screens.text;
import static cn.jalmetia.chargeclient.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

/** Jobs 14 and 15: leaving a message and its history, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@Rule
	public SiteRule rule = new SiteRule();

	@Test
	public void aMessageLeftOnItsTabShowsInTheHistoryAboveTheRepliedOne() {
		MemberSteps.login("demo", "123456");
		TabLeaveMessageActivity leave = Robolectric.buildActivity(TabLeaveMessageActivity.class).setup().get();
		assertEquals("留言", text(leave, R.id.title_bar_text));
		type(leave, R.id.editText1, "手环什么时候到货？");
		type(leave, R.id.editText2, "QQ 5470");
		// A member's message is sent and, on success, the history screen is started.
		click(leave, R.id.submitBtn);
		SiteRule.until(() -> "留言成功！".equals(ShadowToast.getTextOfLatestToast()));

		Intent next = shadowOf(leave).getNextStartedActivity();
		assertEquals(TabHistoryMessageActivity.class.getName(), next.getComponent().getClassName());
		TabHistoryMessageActivity history = Robolectric.buildActivity(TabHistoryMessageActivity.class, next).setup().get();
		ListView list = (ListView) history.findViewById(R.id.itemlist);
		SiteRule.until(() -> list.getAdapter() != null);
		// Two entries: the message just left comes first, above the earlier one that already has a
		// reply.
		assertEquals(2, list.getAdapter().getCount());
		View mine = item(list, 0);
		assertEquals("手环什么时候到货？", text(mine, R.id.left_textView_middle));
		// A message without a reply hides the right-hand reply layout.
		assertEquals(View.GONE, mine.findViewById(R.id.right_layout).getVisibility());
		View replied = item(list, 1);
		assertEquals("请问赠品多久发货？", text(replied, R.id.left_textView_middle));
		assertEquals("2024-03-15", text(replied, R.id.left_textView_right));
		assertEquals("您好，赠品在申请后三个工作日内发货。", text(replied, R.id.right_textView_middle));
	}

	@Test
	public void anEmptyHistoryLeadsToLeavingOneAndShowsItOnReturn() {
		// A newly registered member has no messages, so the history shows its empty view.
		MemberSteps.register("newbie", "newbie@example.com");
		TabHistoryMessageActivity history = Robolectric.buildActivity(TabHistoryMessageActivity.class).setup().get();
		// The leave-message button belongs to the empty view and only exists once the history's
		// answer has arrived.
		SiteRule.until(() -> history.findViewById(R.id.toLeaveMessageBtn) != null);
		click(history, R.id.toLeaveMessageBtn);
		Intent asked = shadowOf(history).getNextStartedActivity();
		TabLeaveMessageActivity leave = Robolectric.buildActivity(TabLeaveMessageActivity.class, asked).setup().get();
		type(leave, R.id.editText1, "第一次留言");
		click(leave, R.id.submitBtn);
		SiteRule.until(leave::isFinishing);

		// Hands the leave screen's result back to the history, which then reloads and lists the
		// new message.
		shadowOf(history).receiveResult(asked, shadowOf(leave).getResultCode(), shadowOf(leave).getResultIntent());
		ListView list = (ListView) history.findViewById(R.id.itemlist);
		SiteRule.until(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("第一次留言", text(item(list, 0), R.id.left_textView_middle));
	}

	@Test
	public void aGuestMessageNeedsContentAndClearsTheFieldsWhenSent() {
		// No one is logged in, so this is a guest message.
		TabLeaveMessageActivity leave = Robolectric.buildActivity(TabLeaveMessageActivity.class).setup().get();
		type(leave, R.id.editText2, "13800000000");
		click(leave, R.id.submitBtn);
		assertEquals("留言内容不能为空，请重试", ShadowToast.getTextOfLatestToast());
		// An empty content is refused before any request, so no progress dialog was created.
		assertNull(leave.progress);

		type(leave, R.id.editText1, "游客留言");
		click(leave, R.id.submitBtn);
		SiteRule.until(() -> "留言成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The site records the contact sent with the last message, proving the guest's contact
		// went out with it.
		assertEquals("13800000000", rule.site.lastMessageContact());
		assertEquals("", text(leave, R.id.editText1));
		assertEquals("", text(leave, R.id.editText2));
		// A guest stays on the tab with cleared fields; only a member is taken to the history.
		assertNull(shadowOf(leave).getNextStartedActivity());
	}

	@Test
	public void feedbackNeedsContentAndClearsTheFieldsWhenSent() {
		TabFeedbackActivity feedback = Robolectric.buildActivity(TabFeedbackActivity.class).setup().get();
		assertEquals("意见反馈", text(feedback, R.id.title_bar_text));
		click(feedback, R.id.submitBtn);
		assertEquals("反馈内容不能为空，请重试", ShadowToast.getTextOfLatestToast());
		assertNull(feedback.progress);

		type(feedback, R.id.editText1, "希望增加夜间模式");
		type(feedback, R.id.editText2, "13800000000");
		click(feedback, R.id.submitBtn);
		SiteRule.until(() -> "提交成功，感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(feedback, R.id.editText1));
		assertEquals("", text(feedback, R.id.editText2));
	}

	private static View item(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		// Builds a fresh row view with nothing to reuse, so the texts come straight from the
		// adapter's data for that position.
		return adapter.getView(position, null, list);
	}
}
