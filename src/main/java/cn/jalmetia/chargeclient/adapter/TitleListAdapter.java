/*
 * Base for lists that show one line of text per item. Subclasses pass a layout and the id of a
 * TextView inside it, and supply getTitle to turn an item into text. getView inflates the layout
 * only when no recycled view is offered, then finds the text view and sets the title.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 每项只显示一行文字的 Adapter：子类给出布局、文字控件和每项的文字
 */
public abstract class TitleListAdapter<T> extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference. A null list shows as empty in getCount, but getItem and getView index it
	 * directly.
	 */
	private List<T> items;
	private int layout;
	private int textId;

	public TitleListAdapter(Context context, List<T> items, int layout, int textId) {
		this.context = context;
		this.items = items;
		this.layout = layout;
		this.textId = textId;
	}

	/** 每项显示的文字 */
	protected abstract String getTitle(T item);

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every layout must hold a TextView under textId, or the cast or setText in the next step
		// fails.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		((TextView) convertView.findViewById(textId)).setText(getTitle(items.get(position)));
		return convertView;
	}
}
