/*
 * Shows the application's column list as an expandable navigation list. Tapping a top-level column
 * with no second-level columns builds a content-list URL from its column id and data type and
 * opens InfoZakerActivity with it. Any other group tap is left to the list, which expands or
 * collapses it.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.jalmetia.chargeclient.adapter.NavExpandableAdapter;
import cn.jalmetia.chargeclient.application.JalmetiaApplication;
import cn.jalmetia.chargeclient.bean.Column;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @类描述：TabNavigationActivity
 */
public class TabNavigationActivity extends BaseActivity {

	private ExpandableListView exListView;
	private String hasHead;
	private String urlStr;
	private String name;
	private Serializable secondColumns;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabnavigation);
		ManageActivity.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		setCurrentTitle("导航");

		exListView = (ExpandableListView) findViewById(R.id.expandableLv);
		exListView.setGroupIndicator(null);
		JalmetiaApplication application = (JalmetiaApplication) getApplication();
		// The adapter and the click listener share this one list, so groupPosition in the listener
		// indexes the same entries the adapter shows.
		final ArrayList<Column> alist = (ArrayList<Column>) application.getColumnList();
		NavExpandableAdapter adapter = new NavExpandableAdapter(this, alist);
		exListView.setAdapter(adapter);
		// A fully transparent colour, so pressed rows show no selector highlight.
		exListView.setSelector(new ColorDrawable(0));
		exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			private String columnId;
			private int dataType;

			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning false lets ExpandableListView apply its default expand or collapse,
				// which is what columns with second-level columns rely on.
				boolean handled = false;
				if (alist.get(groupPosition).getSecondColumns() == null) {
					columnId = alist.get(groupPosition).getColumnId();
					dataType = alist.get(groupPosition).getDataType();
					name = alist.get(groupPosition).getName();
					StringBuffer buffer = new StringBuffer();
					buffer = buffer.append("columnId=" + columnId);
					// For column id "12" and data type 3 the query becomes
					// "columnId=12&dataType=3" before buildUrl joins it to the content-list URL.
					String urlStr = buffer.append("&dataType=" + dataType).toString();
					urlStr = JalmetiaUtils.getInstance().buildUrl(Constants.URL.CONTENT_LIST_URL, urlStr);

					Intent intent = new Intent(TabNavigationActivity.this, InfoZakerActivity.class);
					intent.putExtra("url", urlStr);
					// Passed as a boolean, unlike the String field of the same name.
					intent.putExtra("hasHead", false);
					intent.putExtra("columnname", name);
					startActivity(intent);
					handled = true;
				}
				return handled;
			}

		});
	}
}
