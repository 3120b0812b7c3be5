/*
 * Builds a home screen from three XML responses requested when the activity is created: an ad
 * carousel, a strip of column tiles and a recommendation list. getDataFromNet starts three
 * HttpTask threads, each with its own TaskHandler. handleMessage parses the text into Response
 * with Simple XML and switches on msg.what: 1 fills the grid, 2 fills the list, and any other
 * value builds the carousel. A successful ad response starts a Timer whose ChangeGalleryTask posts
 * the next page index through handler every five seconds, and onDestroy cancels it. Tapping a tile
 * goes through toZake to either the gift list or a column's content list.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jalmetia.chargeclient.adapter.HomeGridViewAdapter;
import cn.jalmetia.chargeclient.adapter.HomeListViewAdapter;
import cn.jalmetia.chargeclient.adapter.MyPageChangeListener;
import cn.jalmetia.chargeclient.adapter.MyViewPagerAdapter;
import cn.jalmetia.chargeclient.adapter.PagerContentProvider;
import cn.jalmetia.chargeclient.bean.Adver;
import cn.jalmetia.chargeclient.bean.Column;
import cn.jalmetia.chargeclient.bean.News;
import cn.jalmetia.chargeclient.bean.RecommendBean;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class FourGridHomeActivity extends BaseActivity {
    private static final float APP_PAGE_SIZE = 4.0f;
    private GridView homeGridView;
    private ListView homeListView;
    private List<News> newsList;
    private List<Adver> adList;
    private ArrayList<Column> columnList;
    private ArrayList<View> pagerViews;
    private ArrayList<RecommendBean> recommendList;
    private LinearLayout circleViewsLayout;
    private ViewPager viewPager;

    private PagerContentProvider pagerContentProvider;
    /**
     * Created only when a non-empty ad list arrives, so it can stay null for the whole life of the
     * activity.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.four_grid_home);
        ManageActivity.getInstance().addActivity(this);
        initeViews();

        // Requests start after the views are bound, because every response handler writes straight
        // into those fields.
        getDataFromNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when ads failed or never arrived, since the timer is created only in the ad branch.
        if (timer != null) {
            timer.cancel();
        }
    }


    private void initeViews() {
        String title = PrefHelper.getClientKeyword(this);
        setCurrentTitle(title);
        viewPager = (ViewPager) findViewById(R.id.main_viewPager);
        circleViewsLayout = (LinearLayout) findViewById(R.id.circleViews_linearLayout);
        homeGridView = (GridView) findViewById(R.id.home_gridview);
        homeListView = (ListView) findViewById(R.id.home_listView);
        setOnRightBtnClickListener(this);
    }


    public void getDataFromNet() {
        String advertUrl = buildUrl(Constants.URL.INDEX_ADVER_URL, null);
        // Each TaskHandler is created here on the main thread, so its handleMessage runs on the
        // main thread's Looper and may touch views.
        new HttpTask(advertUrl, null, new TaskHandler()).start();
        String columnUrl = buildUrl(Constants.URL.DIANSHANG_HOMEPAGE_COLUMN_URL, null);
        new HttpTask(columnUrl, null, new TaskHandler(),1).start();
        String homeNewsUrl = buildUrl(Constants.URL.DIANSHANG_RECOMMEND_URL, null);
        new HttpTask(homeNewsUrl, null, new TaskHandler(),2).start();
    }

    class TaskHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            // A null payload is treated as a failed request; the progress dialog is closed only if
            // one exists.
            if (result == null) {
                if (progress != null)
                    progress.dismiss();
                showToast("网络状态不佳，请重试");
            } else {
                Serializer serializer = new Persister();
                Response response;
                try {
                    response = serializer.read(Response.class, result);
                    switch (msg.what) {
                        case 1:
                            columnList = (ArrayList<Column>) response.getFirstColumns();
                            // Example: if dip2px gives 18 px for the gap and 30 px for the 10 dp
                            // margin, a 1080 px screen gives (1080 - 3*18 - 30) / 4 = 249 px per
                            // tile.
                            int itemSpace = JalmetiaUtils.dip2px(FourGridHomeActivity.this, 6.0f);
                            int itemWidth = calculateItemWithPx(4, itemSpace);
                            homeGridView.setColumnWidth(itemWidth);
                            // One grid column per item puts every tile in a single row; with 6
                            // tiles at 249 px and 18 px gaps the grid is (249+18)*6 = 1602 px
                            // wide, wider than the screen.
                            homeGridView.setNumColumns(columnList.size());
                            homeGridView.setHorizontalSpacing(itemSpace);
                            // A transparent selector hides the default press highlight on tiles.
                            homeGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                            homeGridView.setLayoutParams(new LinearLayout.LayoutParams((itemWidth + itemSpace) * columnList.size(), LinearLayout.LayoutParams.WRAP_CONTENT));
                            homeGridView.setAdapter(new HomeGridViewAdapter(FourGridHomeActivity.this, columnList));
                            homeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // position indexes columnList directly, so the adapter must
                                    // keep the same order.
                                    Column item = columnList.get(position);
                                    toZake(item.getColumnId(), item.getDataType(), item.getName());
                                }
                            });
                            break;
                        case 2:
                            recommendList = (ArrayList<RecommendBean>) response.getRecommendList();
                            // A missing recommendation list leaves the list view without an
                            // adapter instead of failing.
                            if(recommendList != null)
                            {
                                homeListView.setAdapter(new HomeListViewAdapter(FourGridHomeActivity.this,recommendList,getDisplayWithPx()));
                            }
                            break;
                        default:
                            adList = response.getAdvers();
                            if (adList != null && !adList.isEmpty()) {
                                //轮播图的指示圆点
                                ArrayList<View> alist = PagerContentProvider.getInstance().getCircleViews(FourGridHomeActivity.this, adList.size());
                                viewPager.setAdapter(new MyViewPagerAdapter(PagerContentProvider.getInstance().getPicViews(FourGridHomeActivity.this, adList)));
                                viewPager.setOnPageChangeListener(new MyPageChangeListener(PagerContentProvider.getInstance().getCircleImageViews()));
                                for (int i = 0; i < alist.size(); i++) {
                                    circleViewsLayout.addView(alist.get(i));
                                }
                                // The first page change happens five seconds after the ads load,
                                // then every five seconds, on the timer's own thread.
                                timer = new Timer();
                                timer.scheduleAtFixedRate(new ChangeGalleryTask(), 5 * 1000, 5 * 1000);
                            } else {
                                showToast("取广告出错!");
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("网络状态不佳，请重试");
                }
            }

        }

    }

    /**
     * Created with the activity on the main thread, so setCurrentItem runs on the UI thread even
     * though the timer task that sends the index does not.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.arg1;
            viewPager.setCurrentItem(index);

        }

        ;
    };

    /**
     * Builds a detail intent that carries the news object and a content-list URL for its column.
     */
    public void toDetial(News news) {
        String id = news.getId();
        Intent intent = new Intent();
        intent.putExtra("rcolumn", "最新信息");
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        StringBuffer params = new StringBuffer();
        String columnId = news.getColumnId();
        int dataType = news.getDataType();
        // With columnId 12 and dataType 3 the query becomes "columnId=12&dataType=3", which
        // buildUrl joins to CONTENT_LIST_URL.
        params = params.append("columnId=" + columnId);
        params = params.append("&dataType=" + dataType);
        String url = params.toString();
        String newsUrl = JalmetiaUtils.getInstance().buildUrl(Constants.URL.CONTENT_LIST_URL, url);

        intent.putExtra("url", newsUrl);
        intent.putExtra("hasHead", false);
        intent.putExtra("columnname", news.getTitle());
        intent.putExtra(Constants.FROM_TYPE, 5);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putSerializable("news", news);
        intent.putExtras(bundle);
        intent.setClass(this, DetailInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Subtracts the gaps between itemCount items and a 10 dp margin from the screen width, then
     * splits the remainder; integer division drops any leftover pixels.
     */
    public int calculateItemWithPx(int itemCount, int horizontalSpacePx) {
        DisplayMetrics metricsUtil = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metricsUtil);
        int displayWithPx = metricsUtil.widthPixels;
        int itemSpace = (displayWithPx - (itemCount - 1) * horizontalSpacePx - JalmetiaUtils.dip2px(this, 10));
        return itemSpace / itemCount;
    }

    /**
     * Full screen width in pixels, passed to the list adapter for sizing its rows.
     */
    public int getDisplayWithPx() {
        DisplayMetrics metricsUtil = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metricsUtil);
        return metricsUtil.widthPixels;
    }


    /**
     * Opens the gifts list for dataType 7, otherwise the content list of the column.
     *
     * @param columnId
     * @param dataType
     * @param name
     */
    private void toZake(String columnId, int dataType, String name) {
        // dataType 7 opens the gift list with a URL that has no column parameters; every other
        // type opens the column's content list.
        if (dataType == 7) {
            String newsUrl = JalmetiaUtils.getInstance().buildUrl(Constants.URL.GIFT_LIST_URL, null);
            Intent intent = new Intent(this, GiftsListActivity.class);
            intent.putExtra("url", newsUrl);
            startActivity(intent);
        } else {
            // Same query shape as toDetial, e.g. "columnId=12&dataType=3".
            StringBuffer params = new StringBuffer();
            params = params.append("columnId=" + columnId);
            params = params.append("&dataType=" + dataType);
            String url = params.toString();
            String newsUrl = JalmetiaUtils.getInstance().buildUrl(Constants.URL.CONTENT_LIST_URL, url);
            Intent intent = new Intent(this, InfoZakerActivity.class);
            intent.putExtra("url", newsUrl);
            intent.putExtra("hasHead", false);
            intent.putExtra("columnname", name);
            startActivity(intent);
        }
    }

    /**
     * Computes the next carousel page on the timer thread and hands it to handler, which changes
     * the page on the main thread.
     */
    class ChangeGalleryTask extends TimerTask {
        @Override
        public void run() {
            try {
                Message msg = handler.obtainMessage();
                int index = viewPager.getCurrentItem();
                // With no ads the current index is sent back unchanged, so the pager stays where
                // it is.
                if (adList == null || adList.isEmpty()) {
                    msg.arg1 = index;
                } else {
                    // Wraps at the end: with 3 ads, index 2 becomes 0 and index 0 becomes 1.
                    if (adList.size() - 1 == index) {
                        index = 0;
                    } else {
                        index += 1;
                    }
                    msg.arg1 = index;
                }
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
