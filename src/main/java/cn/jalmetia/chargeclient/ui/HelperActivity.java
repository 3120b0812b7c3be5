/*
 * Lists help topics. onCreate opens a progress dialog and starts an HttpTask for the help list URL
 * with no parameters. The handler parses the XML reply into a Response and, if it holds any
 * CustomHelp entries, binds them through a HelperAdapter. Tapping a row passes that entry's id as
 * helper_id to HelpDetailActivity, and the left title bar button finishes the activity.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.jalmetia.chargeclient.adapter.HelperAdapter;
import cn.jalmetia.chargeclient.bean.CustomHelp;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;

import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 帮助中心
 */
public class HelperActivity extends BaseActivity {

	private ListView listview;
	private HelperAdapter adapter;
	/**
	 * Filled by the handler and read by the click listener by position, so rows map one to one
	 * onto this list.
	 */
	private List<CustomHelp> customHelps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_helper_list);
		ManageActivity.getInstance().addActivity(this);
		setCurrentTitle(getString(R.string.helper_title));
		listview = (ListView) findViewById(R.id.list_helper);

		buildProgrssDialog("请稍候", "加载中。。。");
		new HttpTask(buildUrl(Constants.URL.HELP_LIST, null), null, handler).start();
	
		// Rows exist only after the handler sets an adapter over a non-empty list, so customHelps
		// is non-null whenever a click arrives.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(HelperActivity.this, HelpDetailActivity.class);
				intent.putExtra("helper_id", customHelps.get(position).getId());
				startActivity(intent);
			}
		});
		setOnLeftBtnClickListener();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed first so the dialog closes whether parsing succeeds or fails.
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
			}
			try {
				String resource = (String) msg.obj;
				Serializer serializer = new Persister();
				Response response = serializer.read(Response.class, resource);
				customHelps = response.getCustomHelps();
				// An empty or missing list leaves the ListView without an adapter and shows no
				// message.
				if (customHelps != null && customHelps.size() > 0) {
					adapter = new HelperAdapter(HelperActivity.this, customHelps);
					listview.setAdapter(adapter);
				}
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
