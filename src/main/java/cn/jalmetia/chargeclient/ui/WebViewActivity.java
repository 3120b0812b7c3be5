/*
 * Hosts an in-app browser screen that loads one page chosen by the launching Intent: a payment
 * form posted with order data, a keyword search on a fixed search endpoint, or a plain web
 * address. initView wires the toolbar buttons, configures the WebView and its clients, then calls
 * doSearchQuery, which reads the Intent and starts the load. Every navigation and every pop-up
 * window stays in the same WebView, and download requests are handed to DownloadItem. The WebView
 * stays invisible until a page finishes, the progress bar shows during each load, and the Back key
 * walks the page history before leaving the screen.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.jalmetia.chargeclient.bean.FormCommodity;
import cn.jalmetia.chargeclient.bean.Orders;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.DownloadItem;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class WebViewActivity extends BaseActivity {
	private ProgressBar proBar;
	/**
	 * Search-provider key read from the Intent in keyword mode; no other branch changes it.
	 */
	private String searchType = "url";
	private ImageView previousBtn;
	private ImageView nextBtn;
	private ImageView refrushBtn;
	private ImageView returnBtn;
	private String orderno;
	/**
	 * Filled from the order in payment mode and sent as totalFee in the posted form.
	 */
	private String price;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		ManageActivity.getInstance().addActivity(this);		
		initView();
	}

	private WebView webView;
	/**
	 * Address that doSearchQuery loads; it starts as the literal "url" and keeps that value when
	 * no branch replaces it. A missing webUrl extra makes it null, which skips the scheme-prefix
	 * step.
	 */
	private String query = "url";
	private void initView() {
	proBar=(ProgressBar) findViewById(R.id.w_loading_bar);
		webView = (WebView) findViewById(R.id.webView1);
		// Kept hidden until onPageFinished makes it visible, so a partly drawn page is not shown
		// while proBar covers the wait.
		webView.setVisibility(View.INVISIBLE);
		setCurrentTitle("在线服务");
		previousBtn = (ImageView) findViewById(R.id.browse_back_btn);
		nextBtn = (ImageView) findViewById(R.id.browse_forward_btn);
		refrushBtn = (ImageView) findViewById(R.id.browse_refrush_btn);
		returnBtn = (ImageView) findViewById(R.id.browse_return_btn);
		/*
	 * 设置前进，后退点击事件
	 */
		previousBtn.setOnClickListener(new MyOnClickListener());
		nextBtn.setOnClickListener(new MyOnClickListener());
		refrushBtn.setOnClickListener(new MyOnClickListener());
		returnBtn.setOnClickListener(new MyOnClickListener());

		WebSettings webSettings = webView.getSettings();

		// A fixed mobile browser identity string replaces the WebView default for every request.
		webSettings
.setUserAgentString("Mozilla/5.0 (Linux; U;Android 2.3.5;zh-cn;P331Build/GRJ22) AppleWebKit/533.1 (KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// Automatic window opening works together with onCreateWindow below, which sends new
		// windows into this same view.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		  
		webView.setWebChromeClient(new MyWebChromeClient());

		// Loading the URL here and returning true keeps every link inside this WebView instead of
		// passing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 所有链接都在当前WebView中打开
				view.loadUrl(url);

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every page, not only the first; making webView visible here is what
				// ends the hidden state set in initView.
				proBar.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
		          
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shown again for each new navigation and hidden again when that page finishes.
				proBar.setVisibility(View.VISIBLE);
		          }

		});
	
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Download requests go to doDownloadStart instead of being shown as a page.
				doDownloadStart(url, userAgent, contentDisposition, mimetype,
						contentLength);
				Log.i("tag", "触发 onDownloadStart" + url);
			}
		});

		// Called after the clients and listeners are set, so the very first load already uses
		// them.
		doSearchQuery();
	}

	/**
	 * 处理intent传入的搜索请求
	 */
	private void doSearchQuery() {
		Intent intent = getIntent();
		// With no ACCESS_TYPE extra the screen treats the request as a plain address.
		int accessType = intent.getIntExtra(Constants.ACCESS_TYPE, Constants.URL_ACCESS);
		if (accessType == Constants.ORDER_ZHIFU_ACCESS) {
			setCurrentTitle("支付");
			Orders order = (Orders) getIntent()
					.getSerializableExtra("order");
			// A missing order shows a toast and closes the screen without loading anything.
			if (null != order) {
				price = order.getPrice();
				// Builds "subject=" followed by one bracketed item per commodity, separated by
				// single spaces with none after the last; items A at 2 times 3 and B at 5 times 1
				// give "subject=[A:2*3] [B:5*1]".
				StringBuilder subject = new StringBuilder();
				subject.append("subject=");
				ArrayList<FormCommodity> formCommodityList = (ArrayList<FormCommodity>) order
						.getFormCommodity();
				int len = formCommodityList.size();
				for (int i = 0; i < len; i++) {
					subject.append("["
							+ formCommodityList.get(i).getComName() + ":"
							+ formCommodityList.get(i).getComPrice() + "*"
							+ formCommodityList.get(i).getNum() + "]");
					if (i != len - 1) {
						subject.append(" ");
					}
				}
				String memberId = PrefHelper.getUserId(this);
				// Member id and site id come from PrefHelper; the fields are joined with "&&"
				// between them.
				String postData = "memberId=" + memberId + "&&" + subject + "&&totalFee=" +price + "&&outTradeNo=" + order.getOrderNo() + "&&userSiteId=" + PrefHelper.getSiteId(this);
				try {
				// postUrl sends the UTF-8 bytes as the request body, so the payment page gets the
				// fields by POST rather than in the address.
				webView.postUrl("http://pay.example:8552/servlet/Trade",
								postData.getBytes("utf-8"));
                // Page scripts reach the JavascriptInterface object under the name "zhifu".
                webView.addJavascriptInterface(new JavascriptInterface(this),"zhifu");						
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(this, "订单为空", 1000).show();
				finish();
			}
			// Returning here skips the scheme fix and loadUrl below, because payment mode has
			// already started its own load.
			return;
		} else if (accessType == Constants.KEYWORD_ACCESS) {
			// Each recognized key builds the same endpoint with a different from value and the raw
			// searchkey appended; any other key leaves query unchanged.
			searchType = intent.getStringExtra("searchType");
			if ("baidu".equals(searchType)) {
				query = "http://search.example/ais.action?from=baidu&k="
						+ intent.getStringExtra("searchkey");
			} else if ("google".equals(searchType)) {
				query = "http://search.example/ais.action?from=google&k="
						+ intent.getStringExtra("searchkey");
			} else if ("sogou".equals(searchType)) {
				query = "http://search.example/ais.action?from=sogou&k="
						+ intent.getStringExtra("searchkey");
			} else if ("soso".equals(searchType)) {
				query = "http://search.example/ais.action?from=soso&k="
						+ intent.getStringExtra("searchkey");
			} else if ("yicha".equals(searchType)) {
				query = "http://search.example/ais.action?from=yicha&k="
						+ intent.getStringExtra("searchkey");
			} else if ("youdao".equals(searchType)) {
				query = "http://search.example/ais.action?from=youdao&k="
						+ intent.getStringExtra("searchkey");
			} else if ("bing".equals(searchType)) {
				query = "http://search.example/ais.action?from=bing&k="
						+ intent.getStringExtra("searchkey");
			}
		} else if (accessType == Constants.URL_ACCESS) {
			query = intent.getStringExtra("webUrl");
		}
		if (null != query && !query.trim().startsWith("http:") && !query.trim().startsWith("https:")) {
			query = "http://" + query;
		}
		webView.loadUrl(query);

	}
	
	/**
	 * Object handed to page scripts in payment mode; clickOnPhone opens MyOrderActivity and closes
	 * this screen.
	 */
	public class JavascriptInterface { 
		private Context context;
		public JavascriptInterface(Context context) {
			this.context = context;
		}
		public void clickOnPhone() {
			Intent mIntent = new Intent(WebViewActivity.this, MyOrderActivity.class);
			startActivity(mIntent);
			WebViewActivity.this.finish();
		}		
	}
	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.browse_back_btn: // 后退按钮
				webView.goBack();
				break;
			case R.id.browse_forward_btn: // 前进按钮
				webView.goForward();
				break;
			case R.id.browse_refrush_btn: // 刷新按钮
				webView.reload();
				break;
			// Closes the screen at once regardless of page history, unlike the Back key.
			case R.id.browse_return_btn: // 返回前一个页面
				WebViewActivity.this.finish();
				break;
			}

		}
	}

	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Confirms every alert at once without showing a dialog, so scripts that call alert
			// continue without waiting for the user.
			result.confirm();
			return true;
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean dialog,
				boolean userGesture, Message resultMsg) {
			// 新窗口复用当前WebView
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(webView);
			resultMsg.sendToTarget();
			return true;
		}
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			// Confirm, prompt and before-unload dialogs keep the default WebChromeClient handling.
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super
					.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url,
				String message, JsResult result) {
			return super.onJsBeforeUnload(view, url, message, result);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through page history; only when there is no earlier page does the key
		// reach the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void doDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		String fileName = "";
		if (url.lastIndexOf("?") > 0) {
			fileName = url.substring(0, url.lastIndexOf("?") + 1);
		} else {
			fileName = url;
		}
		DownloadItem taskItem = new DownloadItem(this, fileName);
		taskItem.startDownload();
		// The toast appears right after startDownload returns.
		Toast.makeText(WebViewActivity.this, "开始下载", Toast.LENGTH_SHORT).show();
	}

}
