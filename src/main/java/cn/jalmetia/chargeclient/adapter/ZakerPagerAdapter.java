/*
 * Backs a ViewPager of news pages, each holding up to six news items, and loads those pages in
 * groups of three. The constructor fills the first three pages from the data it is given. When the
 * middle page of a group becomes primary, setPrimaryItem starts an HTTP task for the next group.
 * The result arrives on TaskHandler, which parses XML into news, splits it into pages of six,
 * stores them in zakerPages, then refills those views and their click listeners. The pageRequested
 * flags are shared by these paths and keep a group from being requested again while its request is
 * pending or done.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.chargeclient.bean.News;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.bean.ZakerPage;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.DetailInfoActivity;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ZakerPagerAdapter extends PagerAdapter {
	/**
	 * Created with the adapter, so it is bound to the constructing thread's Looper; the adapter
	 * must be built on the UI thread because this handler updates views.
	 */
	private Handler handler = new TaskHandler();
	private List<ZakerPage> zakerPages = new ArrayList<ZakerPage>();
	/**
	 * Page data and prebuilt page views, both indexed by pager position; views must hold pagesSize
	 * entries because fillPage, instantiateItem and destroyItem index it directly.
	 */
	public List<View> views = new ArrayList<View>();
	private Context context;
	private DisplayImageOptions options;
	private ImageLoader loader;
	private int pagesSize;
	private int groupCount;
	private String strUrl;
	private String columnName;
	private int itemPosition;
	/**
	 * One flag per position; the first three are set at start, and after that only the first index
	 * of each later group (3, 6, ...) gates a network request.
	 */
	private boolean[] pageRequested;
	private View tmpv;

	public ZakerPagerAdapter(List<ZakerPage> zakerPages, List<View> list,
			Context context, int pagesSize, String strUrl, String columnName) {
		this.zakerPages = zakerPages;
		this.views = list;
		this.context = context;
		this.pagesSize = pagesSize;
		// Ceiling division: 7 pages give 7 / 3 = 2, plus one for the remainder, so 3 groups.
		this.groupCount = pagesSize / 3;
		if (pagesSize % 3 != 0) {
			this.groupCount++;
		}
		this.strUrl = strUrl;
		this.columnName = columnName;
		pageRequested = new boolean[pagesSize];
		setFirstZakerPage();
	}

	/**
	 * Fills the first group from local data without a request; pagesSize must be at least 1
	 * because index 0 is used unconditionally.
	 */
	public void setFirstZakerPage() {
		for (int i = 0; i < pagesSize; i++) {
			pageRequested[i] = false;
		}
		pageRequested[0] = true;
		fillPage(0);
		setClickListener(0);
		if (pagesSize > 1) {
			pageRequested[1] = true;
			fillPage(1);
			setClickListener(1);
		}
		if (pagesSize > 2) {
			pageRequested[2] = true;
			fillPage(2);
			setClickListener(2);
		}
	}

	/**
	 * Listeners are attached in order and stop at the first missing item, matching fillPage's
	 * cascade; item three is a RelativeLayout and item six a LinearLayout rather than text views.
	 */
	private void setClickListener(int i) {
		View v = views.get(i);
		ZakerOnclickListener l1 = new ZakerOnclickListener(i, 0);
		((TextView) v.findViewById(R.id.zaker_news1)).setOnClickListener(l1);
		if (zakerPages.get(i).existNews(1)) {
			ZakerOnclickListener l2 = new ZakerOnclickListener(i, 1);
			((TextView) v.findViewById(R.id.zaker_news2)).setOnClickListener(l2);
			if (zakerPages.get(i).existNews(2)) {
				ZakerOnclickListener l3 = new ZakerOnclickListener(i, 2);
				((RelativeLayout) v.findViewById(R.id.zaker_news3))
						.setOnClickListener(l3);
				if (zakerPages.get(i).existNews(3)) {
					ZakerOnclickListener l4 = new ZakerOnclickListener(i, 3);
					((TextView) v.findViewById(R.id.zaker_news4))
							.setOnClickListener(l4);

					if (zakerPages.get(i).existNews(4)) {
						ZakerOnclickListener l5 = new ZakerOnclickListener(i, 4);
						((TextView) v.findViewById(R.id.zaker_news5))
								.setOnClickListener(l5);
						if (zakerPages.get(i).existNews(5)) {
							ZakerOnclickListener l6 = new ZakerOnclickListener(
									i, 5);
							((LinearLayout) v.findViewById(R.id.zaker_news6))
									.setOnClickListener(l6);
						}
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return pagesSize;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager treat every page as changed on
		// notifyDataSetChanged, so all pages are removed and re-added.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public void startUpdate(ViewGroup container) {

		super.startUpdate(container);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// When the middle page of a group of three is shown, load the next group
		if (position % 3 == 1 && (position + 2) / 3 + 1 <= groupCount) {
			if (pageRequested[position + 2] == false) {
				itemPosition = position;
				// With no network the flag stays false, so the request is tried again the next
				// time this middle page becomes primary.
				if (JalmetiaUtils.getInstance(context).checkIsNetAvailable()) {
					pageRequested[position + 2] = true;
					getNewsData((position + 2) / 3 + 1);
				}
			}
		}
	}

	public class ViewPagerHolder {
		TextView news1;
		TextView news2;
		RelativeLayout news3;
		ImageView news3Img;
		TextView news3Title;
		TextView news4;
		TextView news5;
		LinearLayout news6;
		TextView news6Title;
		TextView news6Content;

	}

	private void fillPage(int position) {
		View v = views.get(position);

		v.invalidate();

		// Builds the footer; position 1 of 5 gives "<<  2/5  >>", while the first page has no "<<"
		// and the last page no ">>".
		String info = (position + 1) + "/" + pagesSize;
		if (position > 0) {
			info = "<<  " + info;
		}
		if (position + 1 < pagesSize) {
			info = info + "  " + ">>";
		}
		((TextView) v.findViewById(R.id.page_info)).setText(info);

		// Each slot is filled only if its item exists; the first missing item ends the method
		// early, but setVisible still runs, so the progress bar is hidden even for partial or
		// empty pages.
		if (!zakerPages.get(position).existNews(0)) {
			setVisible(v);
			return;
		}

		setStyles(((TextView) v.findViewById(R.id.zaker_news1)), zakerPages
				.get(position).getNewsTitle(0));

		if (!zakerPages.get(position).existNews(1)) {
			setVisible(v);
			return;
		}

		setStyles(((TextView) v.findViewById(R.id.zaker_news2)), zakerPages
				.get(position).getNewsTitle(1));

		if (!zakerPages.get(position).existNews(2)) {
			setVisible(v);
			return;
		}

		((TextView) v.findViewById(R.id.zaker_news3_title)).setText(JalmetiaUtils
				.getInstance().formatString(
						zakerPages.get(position).getNewsTitle(2), 20));
		setStyles(((TextView) v.findViewById(R.id.zaker_news3_title)),
				zakerPages.get(position).getNewsTitle(2));
		if (zakerPages.get(position).getNewsPictUrl(2) != null) {
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.model_banner)
					.showImageForEmptyUri(R.drawable.model_banner)
					.cacheInMemory().cacheOnDisc().build();
			loader = ImageLoader.getInstance();
			// The stored picture path loses its first eight characters and gets a fixed image host
			// in front; the banner drawable shows while loading and for an empty URI.
			loader.displayImage(
					"http://images.example"
							+ zakerPages.get(position)
									.getNewsPictUrl(2)
									.substring(8),
					(ImageView) v.findViewById(R.id.zaker_news3_img), options);
		}

		if (!zakerPages.get(position).existNews(3)) {
			setVisible(v);
			return;
		}

		setStyles(((TextView) v.findViewById(R.id.zaker_news4)), zakerPages
				.get(position).getNewsTitle(3));

		if (!zakerPages.get(position).existNews(4)) {
			setVisible(v);
			return;
		}

		setStyles(((TextView) v.findViewById(R.id.zaker_news5)), zakerPages
				.get(position).getNewsTitle(4));

		if (!zakerPages.get(position).existNews(5)) {
			setVisible(v);
			return;
		}

		setStyles(((TextView) v.findViewById(R.id.zaker_news6_title)), zakerPages
				.get(position).getNewsTitle(5));
		// Item six's content is HTML; it is turned into plain text and shown without the
		// 26-character cut.
		if (zakerPages.get(position).getNewsContent(5) != null) {
			((TextView) v.findViewById(R.id.zaker_news6_content))
					.setText(Html.fromHtml(
							zakerPages.get(position).getNewsContent(5))
							.toString());
		}
		setVisible(v);
	}

	private void setVisible(View v) {
		((RelativeLayout) v.findViewById(R.id.flip_vis))
				.setVisibility(View.VISIBLE);
		((ProgressBar) v.findViewById(R.id.flip_progbar))
				.setVisibility(View.GONE);
	}

	/**
	 * Titles longer than 26 characters are cut to 26 and get "..." appended, so a 30-character
	 * title shows as 29 characters; s must not be null.
	 */
	private void setStyles(TextView v, String s) {
		int len = s.length();
		if (len > 26) {
			v.setText(s.substring(0, 26) + "...");
		} else {
			v.setText(s);
		}
	}

	private void getNewsData(int page) {
		// The page number goes into the query string and into HttpTask; TaskHandler treats
		// msg.what as this page number to find which positions to fill.
		new HttpTask(strUrl + "&page=" + page, null, handler, page).start();
	}

	public class ZakerOnclickListener implements View.OnClickListener {
		private int pos;
		int dataType;
		private int newsIndex;
		private String id;
		private String picUrl;

		/**
		 * Only positions are kept; the news id is looked up at click time, so a page replaced by
		 * TaskHandler opens its current item.
		 */
		public ZakerOnclickListener(int pos, int newsIndex) {
			this.pos = pos;
			this.newsIndex = newsIndex;
		}

		@Override
		public void onClick(View v) {
			toWhere(zakerPages.get(pos).getNewsId(newsIndex));
		}

		public void toWhere(String id) {
			Intent intent = new Intent();
			intent.putExtra("rcolumn", columnName);
			intent.putExtra("id", id);
			intent.setClass(context, DetailInfoActivity.class);
			context.startActivity(intent);
		}
	}

	public class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resource = (String) msg.obj;
			Serializer serializer = new Persister();
			Response response;
			// Page N maps to positions starting at (N - 1) * 3, so page 2 fills positions 3, 4 and
			// 5; this is the index setPrimaryItem flagged, so clearing it allows a retry.
			int first = (msg.what - 1) * 3;
			try {
				// A null body counts as a failed request.
				if (resource == null) {
					pageRequested[first] = false;
					Toast.makeText(context, "网络状态不佳，请重试", Toast.LENGTH_SHORT)
							.show();
				} else {
					response = serializer.read(Response.class, resource);
					List<News> news = response.getNews();
					// The news list is split into up to three chunks of six: 14 items give pages
					// of 6, 6 and 2, and an empty chunk leaves its page untouched.
					for (int i = 0; i < 3; i++) {
						List<News> pageNews = new ArrayList<News>();
						for (int j = i * 6; j < i * 6 + 6 && j < news.size(); j++) {
							pageNews.add(news.get(j));
						}
						if (pageNews.size() > 0) {
							ZakerPage newPage = new ZakerPage(pageNews);
							// Pads zakerPages with empty pages so set() has a valid index when the
							// list is shorter than the target position.
							while (zakerPages.size() <= first + i) {
								zakerPages.add(new ZakerPage(new ArrayList<News>()));
							}
							zakerPages.set(first + i, newPage);
							fillPage(first + i);
							setClickListener(first + i);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse or fill error also clears the group's flag and shows the same retry
				// toast as a null response.
				pageRequested[first] = false;
				Toast.makeText(context, "网络状态不佳，请重试", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}
}
