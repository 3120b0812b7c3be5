/*
 * Drives an expandable navigation list in which each group is a top-level Column and its single
 * child row is a grid of that column's second-level columns. getChildrenCount gives a group one
 * child only when its second-level list is non-null, and getChildView fills that child with a
 * NavGridViewAdapter. Tapping a grid cell builds a content list URL from the cell's id and data
 * type and starts InfoZakerActivity with the URL, the column name and the whole second-level list.
 * Group headers show the column name with an arrow drawable chosen by the expanded state.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.Column;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.InfoZakerActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NavExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Holds the caller's list reference; group positions index straight into it.
	 */
	private List<Column> groupList;

	public NavExpandableAdapter(Context context, ArrayList<Column> columns) {
		super();
		this.context = context;
		this.groupList = columns;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	class ViewHolder {
		GridView gridView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// 将数据储存在ViewHolder 在需要的时候再取出 提高数据加载速度
		ViewHolder mViewHolder;
		// Copied into a final local so the anonymous click listener can read the group this grid
		// was bound for.
		final int tempGroupPosition = groupPosition;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tabnavigation_expandable_child_gridview, null);
			mViewHolder = new ViewHolder();
			mViewHolder.gridView = (GridView) convertView
					.findViewById(R.id.gridview);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		/* 当Column中有二级栏目时 */
		if (groupList.get(groupPosition).getSecondColumns() != null) {
			NavGridViewAdapter navGridViewAdapter = new NavGridViewAdapter(
					context, groupList.get(groupPosition).getSecondColumns());
			mViewHolder.gridView.setAdapter(navGridViewAdapter);
			// Color value 0 is fully transparent, so tapping a cell draws no selection highlight.
			mViewHolder.gridView.setSelector(new ColorDrawable(0));
			mViewHolder.gridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						private String columnId;
						private int dataType;
						private String name;
						private List<Column> secondColumns;

						/* 点击item 链接到列表展示页 */
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// The listener reads the second-level list again at click time rather
							// than using the list passed to the grid adapter.
							secondColumns = groupList.get(tempGroupPosition)
									.getSecondColumns();
							columnId = secondColumns.get(position).getId();
							dataType = secondColumns.get(position)
									.getDataType();
							name = groupList.get(tempGroupPosition)
									.getSecondColumns().get(position).getName();

							// The query string has the form columnId=<id>&dataType=<type>;
							// buildUrl combines it with the content list base URL.
							StringBuffer buffer = new StringBuffer();
							buffer = buffer.append("columnId=" + columnId);
							String urlStr = buffer.append(
									"&dataType=" + dataType).toString();
							urlStr = JalmetiaUtils.getInstance().buildUrl(
									Constants.URL.CONTENT_LIST_URL, urlStr);
							Intent intent = new Intent();
							intent.putExtra("url", urlStr);
							intent.putExtra("hasHead", true);
							intent.putExtra("columnname", name);
							Bundle b = new Bundle();
							// The cast only works if the list implementation is Serializable; the
							// receiving screen gets the list under the key secondColumns.
							b.putSerializable("secondColumns",
									(Serializable) secondColumns);
							intent.putExtras(b);
							
							intent.setClass(context, InfoZakerActivity.class);
							context.startActivity(intent);
						}
					});
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with second-level columns gets exactly one child row, which holds the whole
		// grid; otherwise it has no children.
		if (groupList.get(groupPosition).getSecondColumns() != null) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The header is inflated anew on every call and convertView is not reused, so the arrow
		// always reflects the isExpanded value passed in.
		View view = LayoutInflater.from(context).inflate(
				R.layout.tabnavigation_expandable_group, null);

		TextView exTextView = (TextView) view.findViewById(R.id.groupTextView);
		exTextView.setText(groupList.get(groupPosition).getName());
		ImageView parentImageViw = (ImageView) view.findViewById(R.id.arraw);
		Log.i("lzj", "isExpanded--------->" + isExpanded);
		if (isExpanded) {
			parentImageViw.setBackgroundResource(R.drawable.arrows_down);
		} else {
			parentImageViw.setBackgroundResource(R.drawable.arrow);
		}

		return view;

	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
