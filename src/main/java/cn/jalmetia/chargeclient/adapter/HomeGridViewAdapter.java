/*
 * Shows one cell per Column in a grid, using TitleListAdapter with the main_gridview_item layout
 * and its text view.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;

import cn.jalmetia.chargeclient.bean.Column;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;

import java.util.ArrayList;

/**
 * 首页栏目 GridView 的 Adapter：每项为栏目名称
 */
public class HomeGridViewAdapter extends TitleListAdapter<Column> {

	public HomeGridViewAdapter(Context context, ArrayList<Column> columnList) {
		super(context, columnList, R.layout.main_gridview_item, R.id.main_gridview_item_textview);
	}

	@Override
	protected String getTitle(Column item) {
		// The cell shows what formatString returns for the name and 4, not the raw name.
		return JalmetiaUtils.getInstance().formatString(item.getName(), 4);
	}
}
