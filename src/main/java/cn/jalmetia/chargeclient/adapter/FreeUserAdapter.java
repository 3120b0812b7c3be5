/*
 * Shows FreeUser records as text rows. A record with points is described as an exchange costing
 * them, any other record as a free claim, and each row also shows the part of the time before its
 * last T. An empty list still yields one row that carries the 暂无记录 message with the divider
 * hidden, so the list is never blank.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.FreeUser;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

import java.util.List;

/**
 * 积分兑换明细 Adapter
 */
public class FreeUserAdapter extends BaseAdapter {

	private Context context;
	private List<FreeUser> freeUsers;

	public FreeUserAdapter(Context context, List<FreeUser> freeUsers) {
		this.context = context;
		this.freeUsers = freeUsers;
	}

	@Override
	public int getCount() {
		// Reports one row for an empty list, which getView fills with the placeholder message.
		return freeUsers.size() == 0 ? 1 : freeUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Child views are looked up once per inflated row and kept in the tag, so recycled
			// rows skip findViewById.
			convertView = View.inflate(context, R.layout.item_score_history, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.item_score_content);
			holder.time = (TextView) convertView.findViewById(R.id.item_score_time);
			holder.divider = convertView.findViewById(R.id.item_score_divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The divider is hidden for the placeholder and made visible again here, because a
		// recycled view may come from either case.
		if (freeUsers.size() == 0) {
			holder.content.setText("暂无记录");
			holder.time.setText("");
			holder.divider.setVisibility(View.GONE);
		} else {
			FreeUser freeUser = freeUsers.get(position);
			holder.divider.setVisibility(View.VISIBLE);
			// Positive points mark an exchange. Zero or less is shown as a plain claim.
			if (freeUser.getExpensePoints() > 0) {
				holder.content.setText("兑换" + freeUser.getProductName() + ",消耗积分" + freeUser.getExpensePoints() + "个");
			} else {
				holder.content.setText("领取" + freeUser.getProductName());
			}
			String time = freeUser.getExpenseTime();
			// Keeps only what comes before the last T, so abcTdef becomes abc. A T at index 0, no
			// T at all, or null leaves the value as it is.
			if (time != null && time.lastIndexOf("T") > 0) {
				time = time.substring(0, time.lastIndexOf("T"));
			}
			holder.time.setText(time);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView content;
		TextView time;
		View divider;
	}
}
