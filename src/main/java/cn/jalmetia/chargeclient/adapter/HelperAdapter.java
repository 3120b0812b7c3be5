package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.CustomHelp;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

import java.util.List;

/**
 * 帮助列表 Adapter：每项为帮助标题
 */
public class HelperAdapter extends BaseAdapter {

	private Context context;
	private List<CustomHelp> customHelps;

	public HelperAdapter(Context context, List<CustomHelp> customHelps) {
		this.context = context;
		this.customHelps = customHelps;
	}

	@Override
	public int getCount() {
		return customHelps == null ? 0 : customHelps.size();
	}

	@Override
	public Object getItem(int position) {
		return customHelps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_helper, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.item_helper_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(customHelps.get(position).getTitle());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
	}
}
