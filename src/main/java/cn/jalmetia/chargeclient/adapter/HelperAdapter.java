/*
 * Lists CustomHelp entries, one title per row, through TitleListAdapter with the item_helper
 * layout and its text view.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;

import cn.jalmetia.chargeclient.bean.CustomHelp;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

import java.util.List;

/**
 * 帮助列表 Adapter：每项为帮助标题
 */
public class HelperAdapter extends TitleListAdapter<CustomHelp> {

	public HelperAdapter(Context context, List<CustomHelp> customHelps) {
		super(context, customHelps, R.layout.item_helper, R.id.item_helper_text);
	}

	@Override
	protected String getTitle(CustomHelp item) {
		return item.getTitle();
	}
}
