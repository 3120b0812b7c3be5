/*
 * Fills gift rows from Gifts beans with the name, the remaining stock and a state text, and
 * returns the head image path for GiftRowAdapter to load.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;

import cn.jalmetia.chargeclient.bean.Gifts;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

/**
 * 赠品专区列表 Adapter
 */
public class GiftAdapter extends GiftRowAdapter<Gifts> {

	public GiftAdapter(Context context) {
		super(context, R.layout.gifts_list_item);
	}

	@Override
	protected String bind(ViewHolder holder, Gifts gift) {
		holder.name.setText(gift.getProductName());
		holder.num.setText("剩余数量：" + gift.getStock());
		// 状态：已领完、已过期、积分兑换或免费领取
		if (gift.getStock() <= 0) {
			holder.state.setText(gift.getPoints() > 0 ? "已兑换完毕" : "已领取完毕");
		} else if (gift.getIsOutDate() == 1) {
			holder.state.setText("已过期");
		} else if (gift.getPoints() > 0) {
			holder.state.setText(gift.getPoints() + "积分兑换");
		} else {
			holder.state.setText("免费领取");
		}
		return gift.getHeadImg();
	}
}
