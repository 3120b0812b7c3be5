/*
 * Shows second-level Column names in a grid, one per cell, through TitleListAdapter with the
 * expandable-child grid item layout and its childTextView.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;

import cn.jalmetia.chargeclient.bean.Column;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

import java.util.List;

/**
 * 导航页二级栏目 GridView 的 Adapter：每项为二级栏目名称
 */
public class NavGridViewAdapter extends TitleListAdapter<Column> {

	public NavGridViewAdapter(Context context, List<Column> columns) {
		super(context, columns, R.layout.tabnavigation_expandable_child_gridview_item, R.id.childTextView);
	}

	@Override
	protected String getTitle(Column item) {
		return item.getName();
	}
}
