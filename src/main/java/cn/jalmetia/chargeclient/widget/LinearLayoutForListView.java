/*
 * Stacks one child view per adapter row in a vertical LinearLayout, built once when the adapter is
 * set. Later changes to the adapter's data don't appear until setAdapter is called again.
 */
package cn.jalmetia.chargeclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.jalmetia.chargeclient.adapter.AdapterForLinearLayout;

/**
 * 用 LinearLayout 显示 AdapterForLinearLayout 的各行（可放在 ScrollView 中）
 */
public class LinearLayoutForListView extends LinearLayout {

	private AdapterForLinearLayout adapter;

	public LinearLayoutForListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public AdapterForLinearLayout getAdapter() {
		return adapter;
	}

	/**
	 * 设置 Adapter 并填充各行
	 *
	 * @param adapter
	 */
	public void setAdapter(AdapterForLinearLayout adapter) {
		this.adapter = adapter;
		fillLinearLayout();
	}

	private void fillLinearLayout() {
		// Clearing first makes a second setAdapter call replace the rows rather than append to
		// them; a null adapter leaves the layout empty.
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// The recycled view passed is null, so the adapter must inflate a new view for every
			// row.
			View v = adapter.getView(i, null, this);
			addView(v);
		}
	}
}
