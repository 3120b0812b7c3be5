/*
 * Lists second-level Column entries, one name per row, by giving TitleListAdapter the
 * channel_more_item layout, its text view and the column name.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;

import cn.jalmetia.chargeclient.bean.Column;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

import java.util.List;

/**
 * 内容列表页“更多”频道列表的 Adapter：每项为二级栏目名称
 */
public class ChannelMoreAdapter extends TitleListAdapter<Column> {

	public ChannelMoreAdapter(List<Column> columns, Context context) {
		super(context, columns, R.layout.channel_more_item, R.id.channel_more_item_txt);
	}

	@Override
	protected String getTitle(Column item) {
		return item.getName();
	}
}
