/*
 * Checks how three search screens turn typed text into a WebViewActivity intent, by building that
 * activity from the intent and reading the URL its WebView loaded. The keyword screen's engine
 * choice must persist into a fresh activity. An empty term turns each go button into a cancel that
 * finishes the screen.
 */
package cn.jalmetia.chargeclient;

import static cn.jalmetia.chargeclient.ui.Screens.text;
import static cn.jalmetia.chargeclient.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.JalmetiaServiceActivity;
import cn.jalmetia.chargeclient.ui.KeyWordSearchActivity;
import cn.jalmetia.chargeclient.ui.UrlSearchActivity;
import cn.jalmetia.chargeclient.ui.WebViewActivity;

/** 关键字搜索、网址搜索与移联服务：各自打开网页界面 */
@RunWith(RobolectricTestRunner.class)
public class WebSearchTest {

	@Rule
	public SiteRule rule = new SiteRule();

	/**
	 * Asserts that the intent targets WebViewActivity, builds that activity from it, and returns
	 * the last URL its WebView loaded.
	 */
	private static String loaded(Intent intent) {
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		return shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	/**
	 * Returns the resource id the engine logo's drawable was created from, so the displayed engine
	 * can be compared with R.drawable values.
	 */
	private static int logo(Activity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.webLogo)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theChosenEngineSearchesAndIsKeptForNextTime() {
		KeyWordSearchActivity search = Robolectric.buildActivity(KeyWordSearchActivity.class).setup().get();
		ListView engines = search.findViewById(R.id.search_listview);
		// With nothing saved yet, the logo starts as baidu.
		assertEquals(R.drawable.baidu, logo(search));

		search.findViewById(R.id.webLogo).performClick();
		assertEquals(View.VISIBLE, engines.getVisibility());
		// Clicking list row 1 picks the second engine; the pick both hides the list and swaps the
		// logo.
		engines.performItemClick(engines.getAdapter().getView(1, null, engines), 1, 1);
		assertEquals(View.GONE, engines.getVisibility());
		assertEquals(R.drawable.google, logo(search));

		type(search, R.id.autoTextView, "四格");
		Button go = search.findViewById(R.id.search_gobtn);
		assertEquals("搜索", go.getText().toString());
		go.performClick();
		Intent page = shadowOf(search).getNextStartedActivity();
		assertEquals(1, page.getIntExtra("access_type", 0));
		// The keyword appears unencoded in the loaded URL, unlike the address search below, which
		// percent-encodes its term.
		assertEquals("http://search.example/ais.action?from=google&k=四格", loaded(page));

		// A new activity instance that still shows google proves the choice was saved outside the
		// first activity, and row 1's selection mark confirms it in the list.
		KeyWordSearchActivity again = Robolectric.buildActivity(KeyWordSearchActivity.class).setup().get();
		assertEquals(R.drawable.google, logo(again));
		ListView list = again.findViewById(R.id.search_listview);
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.listview_select).getVisibility());
	}

	@Test
	public void anEmptyKeywordCancels() {
		KeyWordSearchActivity search = Robolectric.buildActivity(KeyWordSearchActivity.class).setup().get();
		ListView engines = search.findViewById(R.id.search_listview);

		search.findViewById(R.id.arrows).performClick();
		assertEquals(View.VISIBLE, engines.getVisibility());
		Button go = search.findViewById(R.id.search_gobtn);
		// With no text typed, the go button reads cancel, and pressing it finishes the screen
		// without starting anything.
		assertEquals("取消", go.getText().toString());
		go.performClick();
		assertNull(shadowOf(search).getNextStartedActivity());
		assertTrue(search.isFinishing());
	}

	@Test
	public void theAddressSearchOpensThePortalAndCancelsWhenEmpty() {
		UrlSearchActivity search = Robolectric.buildActivity(UrlSearchActivity.class).setup().get();
		Button go = search.findViewById(R.id.url_gobtn);
		type(search, R.id.autoTextView, "四格商城");
		assertEquals("前往", go.getText().toString());
		go.performClick();
		// The portal term is UTF-8 percent-encoded: each of the four characters becomes three
		// bytes, twelve escapes in all.
		assertEquals("http://wap.portal.example/search.action?wd=%E5%9B%9B%E6%A0%BC%E5%95%86%E5%9F%8E", loaded(shadowOf(search).getNextStartedActivity()));

		// Clearing the field switches the label back to cancel.
		type(search, R.id.autoTextView, "");
		assertEquals("取消", go.getText().toString());
		go.performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void theAddressSearchSendsTheWholeTermWithItsSpacesAndSigns() {
		UrlSearchActivity search = Robolectric.buildActivity(UrlSearchActivity.class).setup().get();
		type(search, R.id.autoTextView, "A&B 店#1");
		search.findViewById(R.id.url_gobtn).performClick();
		Uri page = Uri.parse(loaded(shadowOf(search).getNextStartedActivity()));
		// Decoding the wd parameter gives back the exact term, so the &, space and # were encoded
		// instead of splitting the query or starting a fragment.
		assertEquals("A&B 店#1", page.getQueryParameter("wd"));
	}

	@Test
	public void theServicePageSearchesThePortalOrBaidu() {
		JalmetiaServiceActivity service = Robolectric.buildActivity(JalmetiaServiceActivity.class).setup().get();
		assertEquals("移联服务", text(service, R.id.title_bar_text));

		type(service, R.id.editText1, "展会");
		service.findViewById(R.id.searchBar1).performClick();
		assertEquals("http://wap.portal.example/search.action?wd=%E5%B1%95%E4%BC%9A", loaded(shadowOf(service).getNextStartedActivity()));

		type(service, R.id.editText2, "手机");
		service.findViewById(R.id.searchBar2).performClick();
		// The second bar searches through baidu, in the same unencoded form as the keyword screen.
		assertEquals("http://search.example/ais.action?from=baidu&k=手机", loaded(shadowOf(service).getNextStartedActivity()));
	}
}
