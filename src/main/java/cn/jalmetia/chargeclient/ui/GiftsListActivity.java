/*
 * Shows a paged list of gifts fetched as XML from a URL passed in by the caller. onResume resets
 * to page 1 and calls requestInfo, which appends the page number and starts an HttpTask whose
 * reply reaches TaskHandler. The handler parses the reply with Simple XML into a Response. It
 * replaces the list on page 1 or appends on later pages, then advances the page counter. The
 * scroll listener tracks visible and total row counts and requests the next page when scrolling
 * stops on the footer while loading more is allowed. Tapping a gift opens its detail screen.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jalmetia.chargeclient.adapter.GiftAdapter;
import cn.jalmetia.chargeclient.bean.Gifts;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class GiftsListActivity extends BaseActivity {

	private RelativeLayout progbar; // 加载进度布局

	private ListView giftListview;
	private GiftAdapter adapter; // 自定义数据适配器
	/**
	 * Backs the adapter directly: the handler mutates this list in place and then notifies the
	 * adapter, so it is cleared and refilled rather than replaced.
	 */
	private ArrayList<Gifts> gifts = new ArrayList<Gifts>();
	private View loadingView; // 加载排版文件
	private Intent intent; // 上一页传递的值
	private String urlStr; // url路径
	private String urlPart; // 上一页面传递的url部分
	private String columnname; // 栏目名称
	private String rColumn;
	/**
	 * Next page to request; reset to 1 in onResume and incremented only after a page returns at
	 * least one gift.
	 */
	private int pages = 1; // 页数
	private View lvFooter; // 加载更多布局
	private int visibleCount; // 页面可见item个数
	private int totalCount; // item总个数
	private int lastVisiable; // 页面最后可见item索引
	/**
	 * Cleared when a later page comes back empty; both scroll callbacks check it, and nothing here
	 * sets it back to true for this activity instance.
	 */
	private boolean isLoadMore = true; // 加载更多开关
	private int fromType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_list);
		ManageActivity.getInstance().addActivity(this);
		// The footer doubles as the loading view; the handler may remove it when the total is 18
		// or fewer or when paging ends.
		lvFooter = getLayoutInflater().inflate(R.layout.history_message_lv_footer_loading, null);
		loadingView = lvFooter;
		ManageActivity.getInstance().addActivity(this);
		initeView();
		setCurrentTitle("赠品专区");
		intent = getIntent();
		// Base list URL; makeUrl appends the page parameter to it on every request.
		urlPart = intent.getStringExtra("url");
		this.fromType = intent.getIntExtra(Constants.FROM_TYPE, -1);

		// Added before any adapter is set, as older ListView versions only accept footers added
		// before setAdapter.
		giftListview.addFooterView(loadingView); // 添加底部视图
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("tag", "<<<Or Resume------>>");
		// Every resume reloads from the first page, so returning from the detail screen refreshes
		// the whole list.
		pages = 1;// 设置页数为1
		requestInfo();
		setDatas();
	}

	/**
	 * 设置列表的滚动和点击监听
	 */
	private void setDatas() {
		giftListview.setOnCreateContextMenuListener(this);
		giftListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// lastVisiable equals adapter.getCount() only when the footer, one index past the
				// last gift, is the last row on screen; with 18 gifts the footer is index 18.
				if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && adapter != null && (lastVisiable == adapter.getCount())
						&& (visibleCount < totalCount) && isLoadMore) {
					requestInfo();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Index of the last row on screen, counting the footer; first row 10 with 9 rows
				// visible gives 18.
				lastVisiable = firstVisibleItem + visibleItemCount - 1;
				visibleCount = visibleItemCount;
				totalCount = totalItemCount;
				// The footer is hidden when every row fits on screen or paging has ended.
				if ((visibleCount >= totalCount) || !isLoadMore) { // 点击更多消失
					loadingView.setVisibility(View.GONE);
				} else {
					loadingView.setVisibility(View.VISIBLE);
				}

			}
		});
		giftListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the gift count belong to the footer row.
				if (position >= gifts.size()) { // 点击的是底部加载视图
					return;
				}
				Intent i = new Intent(GiftsListActivity.this, GiftDetailActivity.class);
				i.putExtra("infoId", gifts.get(position).getId());// 赠品ID
				startActivity(i);
			}
		});
	}

	/**
	 * destroy
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		finish();
	}

	/**
	 * 初始化控件
	 */
	private void initeView() {
		progbar = (RelativeLayout) findViewById(R.id.giftlist_progbar);
		giftListview = (ListView) findViewById(R.id.gift_item__lstview);
	}

	private void nullGifts() {
	}

	/**
	 * 通过网络请求数据
	 */
	private void requestInfo() {
		Log.e("tag", "<-------requestInfo");
		// Rebuilt on every call so the current page number is used.
		urlStr = makeUrl(urlPart, pages);
		columnname = intent.getStringExtra("columnname");

		Log.i("tag", "gift urlStr----->" + urlStr);
		// With no network no request starts and the handler never runs, so the progress layout
		// keeps its current state.
		if (JalmetiaUtils.getInstance(this).checkIsNetAvailable()) { // 网络可用判断
			new HttpTask(urlStr, null, new TaskHandler()).start();
		}

	}

	/**
	 * 处理即将请求的url
	 * 
	 * @param urlPart
	 *            url主要内容
	 * @param page
	 *            页数
	 */
	private String makeUrl(String urlPart, int page) {
		// A urlPart ending in "?type=1" with page 2 yields "...?type=1&page=2"; urlPart must
		// already hold a query string for the appended '&' to fit.
		StringBuffer url = new StringBuffer();
		url.append(urlPart).append("&page=").append(page);
		return url.toString();

	}

	// handler
	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null payload counts as a failed request and only shows a toast.
			String resource = (String) msg.obj;
			Serializer serializer = new Persister();
			Response response;
			try {
				if (resource == null) {

					Toast.makeText(GiftsListActivity.this, "网络状态不佳稍后再试", 1000).show();
				} else {
					response = serializer.read(Response.class, resource);
					if (response.isResult()) {
						ArrayList<Gifts> tmpInfo = response.getGifts();
						// Total item count from the reply's page element; a total of zero empties
						// the current list.
						int total = response.getPage().getTotal();
						if (total == 0) {
							gifts.removeAll(gifts); // 清空数据
						}
						// With a total of 18 or fewer the footer is hidden and removed; any
						// exception from the removal is swallowed.
						if (total <= 18) {
							loadingView.setVisibility(View.GONE);
							try {
								giftListview.removeFooterView(loadingView);
							} catch (Exception e) {
							}
						}
						ArrayList<Gifts> tmpLst = response.getGifts();
						if (tmpLst != null && tmpLst.size() > 0) {
							// The first page builds a new adapter over the shared list; later
							// pages append and only notify the existing adapter, so page 1 must
							// have succeeded first.
							if (pages == 1) { // 初始加载
								gifts.removeAll(gifts); // 清空数据
								gifts.clear();
								gifts.addAll(tmpInfo);
								adapter = new GiftAdapter(GiftsListActivity.this); // 自定义数据适配器
								adapter.setData(gifts);
								adapter.notifyDataSetChanged();
								giftListview.setAdapter(adapter);
							} else {
								gifts.addAll(tmpInfo);
								adapter.notifyDataSetChanged();
							}
							// Advances only after a non-empty page, so an empty reply leaves the
							// same page to be requested again.
							pages++;
						} else {
							gifts.remove(gifts);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							// An empty reply after the first page ends paging: the footer is
							// removed and isLoadMore is cleared.
							if (pages != 1) { // 加载完毕
								loadingView.setVisibility(View.GONE); // 设置隐藏
								giftListview.removeFooterView(loadingView); // 去除底部item
								isLoadMore = false;
							}
						}
					}

					// Reached for every parsed reply, whether or not its result flag is set, so
					// progress is hidden and the list shown.
					progbar.setVisibility(View.GONE);
					if (giftListview.getVisibility() != View.VISIBLE) {
						giftListview.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				progbar.setVisibility(View.GONE);
				Toast.makeText(GiftsListActivity.this, "网络状态不佳稍后再试", Toast.LENGTH_SHORT).show();
			}

		}

	}

}
