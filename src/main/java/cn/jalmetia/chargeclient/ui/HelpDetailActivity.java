/*
 * Shows one help article. onCreate reads the helper_id extra, opens a progress dialog and starts
 * an HttpTask for the help detail URL with that id as its parameter. The handler closes the
 * dialog, parses the XML reply into a Response, and puts the first CustomHelp's title into the
 * TextView and its HTML content into the WebView. The left title bar button closes the screen.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.CustomHelp;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class HelpDetailActivity extends BaseActivity {

	private TextView title;
	private WebView content;

	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helper_detail);
		ManageActivity.getInstance().addActivity(this);
		setCurrentTitle(getString(R.string.helper_title));

		Intent intent = getIntent();
		id = intent.getStringExtra("helper_id");
		title = (TextView) findViewById(R.id.helper_detail_title);
		content = (WebView) findViewById(R.id.helper_detail_content);

		buildProgrssDialog("请稍候", "加载中。。。");
		// An id of 12 gives the query "id=12"; a missing extra gives "id=null".
		String param = "id=" + id;
		new HttpTask(buildUrl(Constants.URL.HELP_DETAIL, param), null, handler).start();

		setOnLeftBtnClickListener();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed before parsing so it also goes away when parsing fails.
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
			}
			try {
				String resource = (String) msg.obj;
				Serializer serializer = new Persister();
				Response response = serializer.read(Response.class, resource);
				// Only the first entry is used; an empty list or a null payload throws and falls
				// through to the toast below.
				CustomHelp c = response.getCustomHelps().get(0);
				title.setText(c.getTitle());
				content.loadDataWithBaseURL(null, c.getContent(), "text/html", "utf-8", null);
			} catch (Exception e) {
				e.printStackTrace();
				showToast("网络状态不佳，请重试");
			}
		}
	};

	public void setOnLeftBtnClickListener() {
		Button addButton = (Button) findViewById(R.id.title_bar_left);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	};
}
