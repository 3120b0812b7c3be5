/*
 * Opens WebViewActivity with the intent the home adverts use, then checks loading, in-page
 * navigation, the toolbar buttons, a download to external storage, and an https address. Shadow
 * WebView callbacks replace real page loads, and SiteRule's service answers the download request.
 */
package cn.jalmetia.chargeclient;

import static cn.jalmetia.chargeclient.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

	@Rule
	public SiteRule rule = new SiteRule();

	/** 与首页广告点击时相同的 intent */
	private WebViewActivity open(String webUrl) {
		Intent intent = new Intent().putExtra("webUrl", webUrl).putExtra("access_type", 0);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	@Test
	public void opensTheAddressAndItsButtonsGoBackForwardReloadAndClose() {
		WebViewActivity activity = open("http://www.fourgrid.example/promo/spring");
		WebView web = activity.findViewById(R.id.webView1);

		assertEquals("在线服务", text(activity, R.id.title_bar_text));
		assertEquals("http://www.fourgrid.example/promo/spring", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, web.getVisibility());

		// 页内链接也在这个 WebView 里打开；页面载完才显示
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		// Calling the registered client's shouldOverrideUrlLoading directly simulates a tapped
		// link.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.fourgrid.example/promo/points");
		// Visibility may change through posted messages, so the main looper is driven until the
		// WebView shows.
		SiteRule.until(() -> web.getVisibility() == View.VISIBLE);
		assertEquals("http://www.fourgrid.example/promo/points", shadowOf(web).getLastLoadedUrl());
		// The loading bar is hidden once the page shows.
		assertEquals(View.GONE, activity.findViewById(R.id.w_loading_bar).getVisibility());
		// Two history entries are pushed so the WebView has a back step and a forward step for the
		// buttons.
		shadowOf(web).pushEntryToHistory("http://www.fourgrid.example/promo/spring");
		shadowOf(web).pushEntryToHistory("http://www.fourgrid.example/promo/points");

		activity.findViewById(R.id.browse_back_btn).performClick();
		activity.findViewById(R.id.browse_forward_btn).performClick();
		activity.findViewById(R.id.browse_refrush_btn).performClick();
		// Each button is expected to call its WebView method exactly once per click.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		assertEquals(1, shadowOf(web).getReloadInvocations());

		activity.findViewById(R.id.browse_return_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDownloadFromThePageLandsInAFileOnTheSdCard() throws Exception {
		WebViewActivity activity = open("http://www.fourgrid.example/promo/expo");
		WebView web = activity.findViewById(R.id.webView1);
		// The download is expected to be named after the URL path's last segment, without its ?v=2
		// query.
		File file = new File(Environment.getExternalStorageDirectory(), "brochure.png");

		shadowOf(web).getDownloadListener().onDownloadStart(
				"http://imgs.service-host.example/uploads/brochure.png?v=2", "Mozilla/5.0", null, "image/png", 0);
		// The toast appears at once, while the transfer completes later and is signalled by a
		// notification.
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());

		SiteRule.until(() -> "下载完成".equals(latestNotificationText(activity)));
		byte[] bytes = Files.readAllBytes(file.toPath());
		// A PNG file starts with byte 0x89 followed by the ASCII letters PNG, so bytes 1 to 3
		// confirm that image data was written.
		assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
	}

	/**
	 * Returns the text of the first notification the shadow manager lists, or null when there is
	 * none; the loop returns on its first pass.
	 */
	private static String latestNotificationText(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		return null;
	}

	@Test
	public void aSecureAddressLoadsAsGiven() {
		WebView web = open("https://www.fourgrid.example/promo/spring").findViewById(R.id.webView1);
		assertEquals("https://www.fourgrid.example/promo/spring", shadowOf(web).getLastLoadedUrl());
	}
}
