/*
 * A ListView that gives each visible row a background by its position after every layout pass. A
 * lone adapter item gets the single-item look; otherwise rows get the first, last or middle shape,
 * each paired with a pressed variant. A weak map remembers which normal drawable each row view
 * last received, so a recycled view is rebuilt only when its position role changes.
 */
package cn.jalmetia.chargeclient.widget;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.jalmetia.chargeclient.fourgrid_5470.R;

import java.util.WeakHashMap;

/**
 * 圆角 ListView：按位置给每项设置 corner_list_* 背景（首项、中间项、末项、唯一项），
 * 按下时显示对应的 *_pressed 背景
 */
public class CornerListView extends ListView {

	// 每项当前所用的背景
	private WeakHashMap<View, Integer> itemBackgrounds = new WeakHashMap<View, Integer>();

	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void layoutChildren() {
		// The superclass lays out children first, so getChildAt and getFirstVisiblePosition
		// reflect the current rows.
		super.layoutChildren();
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Converts a visible index to an adapter position: if the first visible position is 4,
			// child 2 is position 6.
			int position = first + i;
			int normal;
			int pressed;
			// count 1 is checked first so that a lone item gets the single style instead of the
			// first style. With count 3, positions 0, 1 and 2 get first, middle and last.
			if (count == 1) {
				normal = R.drawable.corner_list_single_item;
				pressed = R.drawable.corner_list_single_pressed;
			} else if (position == 0) {
				normal = R.drawable.corner_list_first_item;
				pressed = R.drawable.corner_list_first_pressed;
			} else if (position == count - 1) {
				normal = R.drawable.corner_list_last_item;
				pressed = R.drawable.corner_list_last_pressed;
			} else {
				normal = R.drawable.corner_list_item;
				pressed = R.drawable.corner_list_pressed;
			}
			Integer old = itemBackgrounds.get(child);
			// Comparing only the normal id is enough, because each normal drawable pairs with
			// exactly one pressed drawable.
			if (old == null || old.intValue() != normal) {
				StateListDrawable background = new StateListDrawable();
				// The pressed state is added before the empty state set, because StateListDrawable
				// uses the first matching entry and the empty set matches any state.
				background.addState(new int[] { android.R.attr.state_pressed },
						getResources().getDrawable(pressed));
				background.addState(new int[] {}, getResources().getDrawable(normal));
				child.setBackgroundDrawable(background);
				// Weak keys let the garbage collector reclaim row views the list discards, without
				// the map having to be cleared.
				itemBackgrounds.put(child, Integer.valueOf(normal));
			}
		}
	}
}
