/*
 * Binds rows of string-keyed maps to inflated views, pairing each key in from with the view id at
 * the same index in to. A key named image_url is loaded into an ImageView through the shared
 * ImageLoader, and any other key is set as text on a TextView. Clicking a row starts
 * DetailInfoActivity with the commodity id at the same position in commodityIds, so that list has
 * to stay in step with data.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.DetailInfoActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * LinearLayoutForListView 的 Adapter：按 from/to 绑定每行的文字，"image_url" 加载图片，
 * 点击一行打开该商品的详情
 */
public class AdapterForLinearLayout extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Each map is one row. getCount treats a null list as empty, but getItem and getView index it
	 * directly.
	 */
	private List<HashMap<String, Object>> data;
	private int resource;
	private String[] from;
	private int[] to;
	/**
	 * Indexed by row position, parallel to data. A null or shorter list only disables clicks for
	 * the rows it lacks.
	 */
	private ArrayList<String> commodityIds;
	private DisplayImageOptions options;
	private ImageLoader loader;

	public AdapterForLinearLayout(Context context, List<HashMap<String, Object>> data, int resource,
			String[] from, int[] to, ArrayList<String> commodityIds) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;
		this.commodityIds = commodityIds;
		// The placeholder banner shows while loading and for an empty URI, and results are cached
		// in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.model_banner)
				.showImageForEmptyUri(R.drawable.model_banner).cacheInMemory()
				.cacheOnDisc().build();
		loader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the root layout params of the row layout are not
			// applied.
			convertView = mInflater.inflate(resource, null);
		}
		HashMap<String, Object> item = data.get(position);
		// Stops at the shorter of the two arrays, so extra keys or ids are ignored. Ids not found
		// in this row are skipped.
		for (int i = 0; i < to.length && i < from.length; i++) {
			View v = convertView.findViewById(to[i]);
			if (v == null) {
				continue;
			}
			Object value = item.get(from[i]);
			// An image_url key bound to a view that is not an ImageView falls to the next branch
			// and is shown as text if that view is a TextView.
			if ("image_url".equals(from[i]) && v instanceof ImageView) {
				if (value != null) {
					// image_url 为去掉前8个字符的图片路径
					loader.displayImage("http://imgs.images-cdn.example" + value, (ImageView) v, options);
				} else {
					((ImageView) v).setImageResource(R.drawable.model_banner);
				}
			} else if (v instanceof TextView) {
				((TextView) v).setText(value == null ? "" : value.toString());
			}
		}
		// A new listener is set on every bind, so a recycled row opens the id for its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against commodityIds being shorter than data: with 5 rows and 3 ids, rows
				// 3 and 4 do nothing when clicked.
				if (commodityIds == null || position >= commodityIds.size()) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("id", commodityIds.get(position));
				intent.setClass(context, DetailInfoActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
