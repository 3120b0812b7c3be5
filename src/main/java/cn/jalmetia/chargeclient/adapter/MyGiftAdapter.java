/*
 * Fills gift rows from FreeUser records with the product name, the points spent or a free-claim
 * note, and the claim time, and returns the head image path for GiftRowAdapter to load.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;

import cn.jalmetia.chargeclient.bean.FreeUser;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

/**
 * 我的赠品列表 Adapter
 */
public class MyGiftAdapter extends GiftRowAdapter<FreeUser> {

	public MyGiftAdapter(Context context) {
		super(context, R.layout.mygifts_list_item);
	}

	@Override
	protected String bind(ViewHolder holder, FreeUser freeUser) {
		holder.name.setText(freeUser.getProductName());
		if (freeUser.getExpensePoints() > 0) {
			holder.num.setText("消耗积分：" + freeUser.getExpensePoints());
		} else {
			holder.num.setText("免费领取");
		}
		String time = freeUser.getExpenseTime();
		// Keeps the part before the last T, so abcTdef becomes abc. A null time is shown as an
		// empty value after the label.
		if (time != null && time.lastIndexOf("T") > 0) {
			time = time.substring(0, time.lastIndexOf("T"));
		}
		holder.state.setText("领取时间：" + (time == null ? "" : time));
		return freeUser.getHeadImg();
	}
}
