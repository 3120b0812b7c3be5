/*
 * Renders home-page recommendations. Each row shows a RecommendBean's name and, below it, its News
 * contents arranged as a grid built by hand from horizontal LinearLayouts, three items per row.
 * Item width is derived from the screen width passed to the constructor, and image height is three
 * quarters of that width. Each item loads its picture through the shared ImageLoader and, when the
 * Context is a FourGridHomeActivity, passes clicks to its toDetial method with the item's News.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.News;
import cn.jalmetia.chargeclient.bean.RecommendBean;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.FourGridHomeActivity;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页推荐列表 Adapter：每项为一个推荐分类及其内容（每行三个，图片加标题），
 * 点击内容打开详情
 */
public class HomeListViewAdapter extends BaseAdapter {

	/**
	 * Items per inner row. It is also used in the width formula, so changing it resizes every
	 * item.
	 */
	private static final int NUM_COLUMNS = 3;

	private Context context;
	private ArrayList<RecommendBean> recommendList;
	/**
	 * Item widths are cut from this value, so it must match the width the list actually spans.
	 */
	private int displayWidth;// 屏幕宽度（像素）
	private DisplayImageOptions options;
	private ImageLoader loader;

	public HomeListViewAdapter(Context context, ArrayList<RecommendBean> recommendList, int displayWidth) {
		this.context = context;
		this.recommendList = recommendList;
		this.displayWidth = displayWidth;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.model_banner)
				.showImageForEmptyUri(R.drawable.model_banner).cacheInMemory()
				.cacheOnDisc().build();
		loader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return recommendList == null ? 0 : recommendList.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_listview_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.title);
			holder.contents = (LinearLayout) convertView.findViewById(R.id.home_lv_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecommendBean recommend = recommendList.get(position);
		holder.name.setText(recommend.getName());
		// The container is reused along with recycled rows, so old items are dropped before
		// rebuilding. Otherwise a recycled row would still show the previous category's items.
		holder.contents.removeAllViews();
		ArrayList<News> contents = recommend.getContents();
		if (contents != null) {
			int space = JalmetiaUtils.dip2px(context, 5);
			// There are four gaps for three columns: the row's left padding plus each item's right
			// margin. For example, a width of 1080 and a space of 10 give (1080 - 40) / 3 = 346,
			// and an image height of 346 * 3 / 4 = 259.
			int itemWidth = (displayWidth - space * (NUM_COLUMNS + 1)) / NUM_COLUMNS;
			int imageHeight = itemWidth * 3 / 4;
			// Created at i = 0, so it is never null when an item is added.
			LinearLayout row = null;
			for (int i = 0; i < contents.size(); i++) {
				// A new row begins at indices 0, 3, 6 and so on. Seven items make rows of 3, 3 and
				// 1, with the last item left-aligned.
				if (i % NUM_COLUMNS == 0) {
					row = new LinearLayout(context);
					row.setOrientation(LinearLayout.HORIZONTAL);
					row.setPadding(space, 0, 0, space);
					holder.contents.addView(row, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				View item = buildItem(contents.get(i), imageHeight);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = space;
				row.addView(item, params);
			}
		}
		return convertView;
	}

	/**
	 * 构造一个内容项：图片和标题，点击打开详情
	 */
	private View buildItem(final News news, int imageHeight) {
		// Inflated anew on every getView, so item views are not reused between rows.
		View item = LayoutInflater.from(context).inflate(R.layout.home_listview_gallery_item_style1, null);
		ImageView image = (ImageView) item.findViewById(R.id.home_lv_gridview_style1__imageView1);
		TextView title = (TextView) item.findViewById(R.id.home_lv_gridview_style1__textView1);
		// The width follows the item params set in getView, and the fixed height gives every
		// picture the same box.
		image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
		String pictUrl = news.getPictUrl();
		// Applies the same rule as the gift rows: the first eight characters are dropped, and a
		// null path or one of eight characters or fewer gets the banner.
		if (pictUrl != null && pictUrl.length() > 8) {
			loader.displayImage("http://imgs.images-cdn.example" + pictUrl.substring(8), image, options);
		} else {
			image.setImageResource(R.drawable.model_banner);
		}
		// The title shown is what formatString returns for the raw title and 6.
		title.setText(JalmetiaUtils.getInstance().formatString(news.getTitle(), 6));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With any other Context the click does nothing.
				if (context instanceof FourGridHomeActivity) {
					((FourGridHomeActivity) context).toDetial(news);
				}
			}
		});
		return item;
	}

	static class ViewHolder {
		TextView name;
		LinearLayout contents;
	}
}
