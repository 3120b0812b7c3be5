package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.SearchInfo;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

import java.util.ArrayList;

/**
 * 搜索结果列表 Adapter：每项为内容标题
 */
public class SearchListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SearchInfo> searchList;

	public SearchListViewAdapter(Context context, ArrayList<SearchInfo> searchList) {
		this.context = context;
		this.searchList = searchList;
	}

	@Override
	public int getCount() {
		return searchList == null ? 0 : searchList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_list_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.search_list_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(searchList.get(position).getTitle());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
	}
}
