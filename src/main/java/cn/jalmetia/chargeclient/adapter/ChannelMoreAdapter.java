package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.Column;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

import java.util.List;

/**
 * 内容列表页“更多”频道列表的 Adapter：每项为二级栏目名称
 */
public class ChannelMoreAdapter extends BaseAdapter {

	private List<Column> columns;
	private Context context;

	public ChannelMoreAdapter(List<Column> columns, Context context) {
		this.columns = columns;
		this.context = context;
	}

	@Override
	public int getCount() {
		return columns == null ? 0 : columns.size();
	}

	@Override
	public Object getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.channel_more_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.channel_more_item_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(columns.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
	}
}
