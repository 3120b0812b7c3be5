/*
 * A search screen that posts the trimmed query, the site id and a page number as XML to the search
 * endpoint, and appends each page of results to one list. The Enter key and the search button both
 * reset paging and clear the list before asking for page 1. When scrolling stops on the footer and
 * more rows may exist, the next page is requested. TaskHandler parses each reply with Simple XML,
 * builds the adapter on page 1 and only notifies it on later pages, and advances pageNo only when
 * a page brings results. Tapping a result opens DetailInfoActivity with its element id.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jalmetia.chargeclient.adapter.SearchListViewAdapter;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.bean.SearchInfo;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.Paramater;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class SearchActivity extends BaseActivity {

	private ImageView searchBtn;

	private ProgressBar proBar;

	private ListView lv;

	private ArrayList<SearchInfo> alist = new ArrayList<SearchInfo>();

	private SearchListViewAdapter listAdapter;

	/**
	 * Page to request next: set to 1 for every new search and incremented only after a page comes
	 * back with results.
	 */
	private int pageNo = 1;

	/**
	 * These three values are copied from the latest onScroll callback and read by
	 * onScrollStateChanged to decide whether to fetch another page.
	 */
	private int visibleCount;

	private int totalCount;

	private int lastVisiable;

	private LinearLayout loadingView;

	/**
	 * The last page parsed from the server, or null when the response had no search list.
	 */
	private ArrayList<SearchInfo> tempAlist = new ArrayList<SearchInfo>();

	private TextView tv1;

	private TextView tv2;

	private String title;

	private AutoCompleteTextView autoTextView;

	/**
	 * Cleared when a later page returns nothing, which hides the footer and stops further fetches
	 * until a new search sets it back to true.
	 */
	private boolean isLoadMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		ManageActivity.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		setCurrentTitle("搜索");
		lv = (ListView) findViewById(R.id.listView1);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		proBar = (ProgressBar) findViewById(R.id.s_loading_bar);
		autoTextView = (AutoCompleteTextView) findViewById(R.id.auto_et_search);
		autoTextView.requestFocus();
		autoTextView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The listener sees both the press and the release, so checking ACTION_UP makes
				// one Enter press start one search.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					// Resets paging and empties the list, notifying the adapter before the request
					// so old results do not stay on screen while waiting.
					pageNo = 1;
					isLoadMore = true;
					alist.clear();
					if (listAdapter != null) {
						listAdapter.notifyDataSetChanged();
					}
					getData(); 
				}
				// Returning false lets the text view go on handling the key itself.
				return false;
			}
		});
		// 添加搜索按钮
		searchBtn = (ImageView) findViewById(R.id.search_btn);
		MyClickListener listener = new MyClickListener();
		searchBtn.setOnClickListener(listener);

		loadingView = getLoadingView();
	
		// Added here, before TaskHandler sets any adapter, because ListView on older platform
		// versions rejects footers added after setAdapter.
		lv.addFooterView(loadingView);

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer sits at position alist.size(), so with 10 results a tap at position
				// 10 is ignored.
				if (position >= alist.size()) { // 点击的是底部加载视图
					return;
				}
				String infoType="";
				String infoId=alist.get(position).getElementId();
				// The prefix before the last underscore chooses the type. For example, "tw_15"
				// gives "tw" and infoType "1", and a prefix not listed leaves infoType empty.
				String elementid=alist.get(position).getElementId().substring(0,alist.get(position).getElementId().lastIndexOf("_"));
				if(elementid.equals("tw")){
					infoType="1";
				}else if(elementid.equals("sp")){
					infoType="2";
				}else if(elementid.equals("zp")){
					infoType="3";
				}else if(elementid.equals("zh")){
					infoType="4";
				}else if(elementid.equals("qy")){
					infoType="5";
				}else if(elementid.equals("gq")){
					infoType="6";
				}
				toDetailInfo(infoType,infoId);
			}
		});

		lv.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fetches only when scrolling has stopped and the bottom visible position equals
				// listAdapter.getCount(). With 10 rows counted that is position 10, the footer
				// placed after them.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && listAdapter != null && lastVisiable==listAdapter.getCount()) {
					// visibleCount < totalCount means the list is longer than the screen, so a
					// list that fits on screen never asks for another page.
					if (visibleCount < totalCount && isLoadMore) {
						getData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			
				// Position of the bottom visible row: for example, firstVisibleItem 5 with 6
				// visible rows gives 10.
				lastVisiable=firstVisibleItem+visibleItemCount-1;
				visibleCount = visibleItemCount;
				totalCount = totalItemCount;
				// The footer shows only while there is more to scroll and later pages may still
				// exist.
				if (visibleCount < totalCount && isLoadMore) {
					loadingView.setVisibility(View.VISIBLE);
				} else {
					loadingView.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * 搜索按钮被点击后
	 *
	 */
	class MyClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			pageNo = 1;
			isLoadMore = true;
			alist.clear();
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			getData();
		}

	}
	//获取后台数据
		private void getData() {
			// The query is read from the box on every call, so a later page uses whatever text the
			// box holds at that moment.
			title = autoTextView.getText().toString().trim();
			// The central spinner is used only for the first page, and later pages rely on the
			// list footer.
			if (pageNo == 1) {
				proBar.setVisibility(View.VISIBLE);
			}

			String siteId = PrefHelper.getSiteId(this);

			ArrayList<Paramater> params = new ArrayList<Paramater>();
			Paramater pm1 = new Paramater("siteId", siteId);
			Paramater pm2 = new Paramater("title", title);
			Paramater pm3 = new Paramater("pageNo", String.valueOf(pageNo));
			params.add(pm1);
			params.add(pm2);
			params.add(pm3);
			// The three parameters become one XML body named search, and the reply reaches
			// TaskHandler as the String in msg.obj.
			String paramXml = buildXML("search", params);

			new HttpTask(buildUrl(Constants.URL.USER_SEARCH_URL, null), paramXml, new TaskHandler()).start();
		}


	/**
	 * 获取后台数据成功后,为listview绑定适配器
	 */
	class TaskHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
					// A null reply is treated as a network failure, and only a toast is shown.
					String resource = (String) msg.obj;
				proBar.setVisibility(View.GONE);
				
				if (resource == null) {
					showToast("网络状态不佳，请重试");
				}else{
					Serializer serializer = new Persister();
					Response responseObj = serializer.read(Response.class, resource);
						
					tempAlist = (ArrayList<SearchInfo>) responseObj.getSearchList();
				
				// Page 1 builds a fresh adapter over alist. Later pages add to the same alist and
				// only notify, since the adapter was built over it.
				if (pageNo == 1) {
					
					if (tempAlist == null) {
						
						showToast("对不起，没找到您想要的内容");
					} else {
						alist.addAll(tempAlist);
						listAdapter = new SearchListViewAdapter(SearchActivity.this, alist);
						lv.setAdapter(listAdapter);
						pageNo = pageNo + 1;
					}
				} else {
					// An empty later page marks the end of results: the footer is hidden and no
					// further loads are made.
					if (tempAlist == null) {
						showToast("没有更多的数据了");
						loadingView.setVisibility(View.GONE);
						isLoadMore = false;
					} else {
						alist.addAll(tempAlist);
						listAdapter.notifyDataSetChanged();
						pageNo = pageNo + 1;
					}
				}

				// The header repeats the query and the count of loaded rows, for example 20 after
				// two pages of 10 each.
				tv1.setText("“" + title + "”" + "的搜索结果是：");
				tv2.setText(alist.size()+"条");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	//将点击后的item的id及来源标识传递给详情页
	private void toDetailInfo(String type,String id)
	{   
		Integer.parseInt(type);
		Intent intent = new Intent();
		// DetailInfoActivity receives the element id and the fixed source flag 3 under
		// Constants.FROM_TYPE; the type argument is not put in the intent.
		intent.putExtra("id", id);
		intent.putExtra(Constants.FROM_TYPE, 3);
		intent.setClass(SearchActivity.this, DetailInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * Builds the footer: a spinner beside a "loading" label, centred inside an outer layout.
	 */
	private LinearLayout getLoadingView() {
		LinearLayout searchLayout = new LinearLayout(this);
		searchLayout.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar progress = new ProgressBar(this);
		progress.setPadding(0, 0, 15, 0);
		searchLayout.addView(progress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView textView = new TextView(this);
		textView.setText("加载中...");
		textView.setGravity(Gravity.CENTER_VERTICAL);
		searchLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		searchLayout.setGravity(Gravity.CENTER);

		LinearLayout layout = new LinearLayout(this);
		layout.addView(searchLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);
		return layout;
	}

}
