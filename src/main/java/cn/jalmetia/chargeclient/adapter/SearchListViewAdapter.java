/*
 * Lists SearchInfo results, one title per row, through TitleListAdapter with the search_list_item
 * layout and its text view.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;

import cn.jalmetia.chargeclient.bean.SearchInfo;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

import java.util.ArrayList;

/**
 * 搜索结果列表 Adapter：每项为内容标题
 */
public class SearchListViewAdapter extends TitleListAdapter<SearchInfo> {

	public SearchListViewAdapter(Context context, ArrayList<SearchInfo> searchList) {
		super(context, searchList, R.layout.search_list_item, R.id.search_list_textview);
	}

	@Override
	protected String getTitle(SearchInfo item) {
		return item.getTitle();
	}
}
