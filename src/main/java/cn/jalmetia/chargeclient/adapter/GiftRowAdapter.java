/*
 * Base for gift lists. It inflates the given row layout, caches the image and three text views in
 * a ViewHolder, and calls the subclass's bind to fill the texts and return an image path. The
 * path, minus its first eight characters, is appended to a fixed image host and loaded through the
 * shared ImageLoader, and null or short paths show the placeholder banner. Rows appear only after
 * setData supplies a list.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalmetia.chargeclient.fourgrid_5470.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 赠品行的 Adapter：图片、名称和两行说明；子类填写每行的文字
 */
public abstract class GiftRowAdapter<T> extends BaseAdapter {

	private Context context;
	/**
	 * Null until setData is called, and getCount then reports zero.
	 */
	private ArrayList<T> items;
	private int layout;
	private DisplayImageOptions options;
	private ImageLoader loader;

	public GiftRowAdapter(Context context, int layout) {
		this.context = context;
		this.layout = layout;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.model_banner)
				.showImageForEmptyUri(R.drawable.model_banner).cacheInMemory()
				.cacheOnDisc().build();
		loader = ImageLoader.getInstance();
	}

	/**
	 * 设置数据并刷新列表
	 */
	public void setData(ArrayList<T> items) {
		this.items = items;
		// Makes the attached list call getCount and getView again. The list is held by reference,
		// so later changes to it also need a refresh.
		notifyDataSetChanged();
	}

	/** 填写一行的名称和说明，返回该行的图片路径 */
	protected abstract String bind(ViewHolder holder, T item);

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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
			holder = new ViewHolder();
			// Every layout passed in must contain these four ids, or the matching holder field
			// stays null when bind uses it.
			holder.img = (ImageView) convertView.findViewById(R.id.gift_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.gift_list_name);
			holder.num = (TextView) convertView.findViewById(R.id.gift_item_num);
			holder.state = (TextView) convertView.findViewById(R.id.gift_item_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// bind runs before the image is set, and its return value alone decides which picture is
		// shown.
		String headImg = bind(holder, items.get(position));
		// A path must be longer than eight characters. One of exactly eight would leave nothing
		// after the cut, so it gets the banner.
		if (headImg != null && headImg.length() > 8) {
			// 去掉图片路径的前8个字符后拼到图片服务器地址上
			loader.displayImage("http://imgs.giftshop.example" + headImg.substring(8), holder.img, options);
		} else {
			holder.img.setImageResource(R.drawable.model_banner);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView num;
		TextView state;
	}
}
