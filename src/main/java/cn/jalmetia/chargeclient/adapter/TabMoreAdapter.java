/*
 * Lists TabMenu entries for the more-menu screen, each row showing an icon set from the entry's
 * menuId and its name. Child views are cached in a ViewHolder on the row tag so recycled rows are
 * only rebound.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.TabMenu;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

import java.util.List;

/**
 * 底部菜单“更多”界面的菜单列表 Adapter：每项为菜单图标和名称
 */
public class TabMoreAdapter extends BaseAdapter {

	private Context context;
	/**
	 * getCount shows a null list as empty, but getItem and getView index it directly.
	 */
	private List<TabMenu> menuList;

	public TabMoreAdapter(Context context, List<TabMenu> menuList) {
		this.context = context;
		this.menuList = menuList;
	}

	@Override
	public int getCount() {
		return menuList == null ? 0 : menuList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the row layout's root params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.tab_more_adapter_item, null);
			holder = new ViewHolder();
			// Looked up once per inflated row and kept in the tag, so recycled rows skip
			// findViewById.
			holder.img = (ImageView) convertView.findViewById(R.id.tab_more_item_img);
			holder.txt = (TextView) convertView.findViewById(R.id.tab_more_item_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TabMenu menu = menuList.get(position);
		// menuId 为菜单图标的资源id
		holder.img.setImageResource(menu.getMenuId());
		holder.txt.setText(menu.getName());
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView txt;
	}
}
