package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.Column;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;

import java.util.ArrayList;

/**
 * 首页栏目 GridView 的 Adapter：每项为栏目名称
 */
public class HomeGridViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Column> columnList;

	public HomeGridViewAdapter(Context context, ArrayList<Column> columnList) {
		this.context = context;
		this.columnList = columnList;
	}

	@Override
	public int getCount() {
		return columnList == null ? 0 : columnList.size();
	}

	@Override
	public Object getItem(int position) {
		return columnList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.main_gridview_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.main_gridview_item_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(JalmetiaUtils.getInstance().formatString(columnList.get(position).getName(), 4));
		return convertView;
	}

	static class ViewHolder {
		TextView name;
	}
}
