/*
 * Shows a column's news as swipeable pages of six items each, fetched from a server and parsed as
 * XML. onCreate reads the URL prefix and title from the Intent, and initeView builds the header
 * buttons for sub-columns. It then starts an HttpTask for page 1, whose reply reaches TaskHandler
 * on the main thread. The handler parses the reply with Simple XML, counts the pages, inflates one
 * view per page and hands the first three pages of items to ZakerPagerAdapter. Picking a
 * sub-column through toOther rebuilds the URL prefix in urlPart and sends the same kind of
 * request.
 */
package cn.jalmetia.chargeclient.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalmetia.chargeclient.adapter.ChannelMoreAdapter;
import cn.jalmetia.chargeclient.adapter.ZakerPagerAdapter;
import cn.jalmetia.chargeclient.bean.Column;
import cn.jalmetia.chargeclient.bean.News;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.bean.ZakerPage;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;
import cn.jalmetia.chargeclient.widget.CornerListView;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@SuppressLint("HandlerLeak")
public class InfoZakerActivity extends BaseActivity implements android.view.View.OnClickListener {

  private static final long serialVersionUID = 1L;
  private ViewPager viewPager;
  public  List<View> views;
  private Intent intent;
  private LayoutInflater mInflater;//引入  传入layout
  public ZakerPagerAdapter zkAdapter;
  GestureDetector mGestureDetector;
  private List<ZakerPage> firstZakerPages;//将news数据按每6条封装成ZakerPage对象
  private List<News> news;//newServer列表
  /**
   * Set to total divided by six, rounded up, or to 1 when total is 0; setView reads it to pick
   * layouts, so it must be set before the page views are built.
   */
  public int pagesSize;//页数（以服务器返回的结果总数为准）
  private String urlPart;//拼接好的字符串

  private LinearLayout head;
  private Button btn1, btn2, btn3;

  private List<Column> secondColumns;
  int sSize;
  private int fromType;//从哪个页面跳过来的
  private ProgressBar proBar;

  private RelativeLayout netErrorLayout;
  private Button refreshBtn;
  private String urlStr;

  private LinearLayout vis;// viewPager的布局界面
  private View noContentView;// 暂无内容的布局
  /**
   * When the Intent carries this extra, it replaces columnname as the title.
   */
  private String rColumn;// 返回值

  private String columnname;
  private String urlS;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.info_zaker);
    ManageActivity.getInstance().addActivity(this);
    columnname = getIntent().getStringExtra("columnname");
    // Bound before initeView, which may attach the more-columns adapter to it.
    channelList = (CornerListView) findViewById(R.id.channel_list_id);
    initeView();
    intent = getIntent();
    urlPart = intent.getStringExtra("url");
    fromType = intent.getIntExtra(Constants.FROM_TYPE, -1);
    // First-page URL for the column passed in; the offline refresh listener below reuses it.
    urlStr = makeUrl(urlPart, 1);
    columnname = intent.getStringExtra("columnname");
    if (JalmetiaUtils.getInstance(this).checkIsNetAvailable()) {
      new HttpTask(urlStr, null, handler).start();
    } else {
      viewPager.setVisibility(View.GONE);
      proBar.setVisibility(View.GONE);
      netErrorLayout.setVisibility(View.VISIBLE);
      Button refreshBtn = (Button) findViewById(R.id.refresh);
      // Replaces the refresh listener set in initeView, so when offline at startup a tap
      // re-requests urlStr and shows the progress bar; it does nothing while the network is still
      // down.
      refreshBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (JalmetiaUtils.getInstance(InfoZakerActivity.this).checkIsNetAvailable()) {
            viewPager.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
            proBar.setVisibility(View.VISIBLE);
            new HttpTask(urlStr, null, handler).start();
          }

        }
      });
    }

    // The rcolumn extra wins over columnname, which is why the title is set again after initeView
    // already set it.
    rColumn = intent.getStringExtra("rcolumn");
    if (rColumn != null) {
      columnname = rColumn;
    }
    setCurrentTitle(JalmetiaUtils.getInstance().formatString(columnname, 4));
  }

  /**
   * Binds the views and builds the sub-column header from the secondColumns extra: with none the
   * header is hidden, up to three columns fill the buttons in order, and more than three turn btn3
   * into a More button that lists the rest in channelList.
   */
  private void initeView() {
    intent = getIntent();
    secondColumns = (List<Column>) getIntent().getSerializableExtra("secondColumns");
    setCurrentTitle(JalmetiaUtils.getInstance().formatString(columnname, 4));
    head = (LinearLayout) findViewById(R.id.head);
    btn1 = (Button) findViewById(R.id.btn1);
    btn2 = (Button) findViewById(R.id.btn2);
    btn3 = (Button) findViewById(R.id.btn3);
    proBar = (ProgressBar) findViewById(R.id.progbar);
    proBar.setVisibility(View.VISIBLE);
    viewPager = (ViewPager) findViewById(R.id.viewPager);
    mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    netErrorLayout = (RelativeLayout) findViewById(R.id.net_error);
    refreshBtn = (Button) findViewById(R.id.refresh);
    noContentView = mInflater.inflate(R.layout.no_content, null);
    // Reads urlPart at tap time, so after toOther it reloads the latest chosen column; getDatas
    // adds page=1.
    refreshBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (JalmetiaUtils.getInstance(InfoZakerActivity.this).checkIsNetAvailable()) {
          viewPager.setVisibility(View.VISIBLE);
          netErrorLayout.setVisibility(View.GONE);
          getDatas(urlPart);
        }
      }
    });
    fromType = getIntent().getIntExtra(Constants.FROM_TYPE, -1);
    vis = (LinearLayout) findViewById(R.id.vis);

    if (secondColumns == null) {
      head.setVisibility(View.GONE);
    } else {
      head.setVisibility(View.VISIBLE);

      // Example: with 5 columns, btn1 and btn2 get columns 0 and 1, and columns 2 to 4 go in the
      // list behind btn3.
      int sSize = secondColumns.size();
      if (sSize >= 1) {
        btn1.setText(JalmetiaUtils.getInstance().formatString(secondColumns.get(0).getName(), 4));
        btn1.setOnClickListener(this);
      }
      if (sSize >= 2) {
        btn2.setText(JalmetiaUtils.getInstance().formatString(secondColumns.get(1).getName(), 4));
        btn2.setOnClickListener(this);

      }

      if (sSize == 3) {
        btn3.setText(JalmetiaUtils.getInstance().formatString(secondColumns.get(2).getName(), 4));
        btn3.setOnClickListener(this);

      }
      if (sSize > 3) {
        btn3.setText(R.string.more);
        // The list starts at secondColumns index 2, so a row position maps back to a column by
        // adding 2.
        adapter = new ChannelMoreAdapter(secondColumns.subList(2, secondColumns.size()), this);
        channelList.setAdapter(adapter);
        // Replaces the onClick(this) path for btn3 in this case; it acts only while the list is
        // hidden, hiding the pager area vis as the list slides in.
        btn3.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            proBar.setVisibility(View.GONE);
            if (View.GONE == channelList.getVisibility()) {
              vis.setVisibility(View.GONE);
              channelList.setVisibility(View.VISIBLE);
              channelList.setAdapter(adapter);
              Animation showAnim = AnimationUtils.loadAnimation(InfoZakerActivity.this, R.anim.slide_up_in);
              showAnim.setFillAfter(true);
              showAnim.setDuration(500);
              channelList.startAnimation(showAnim);
              channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // Example: tapping row 0 loads secondColumns.get(2).
                  toOther(position + 2);
                }
              });

            }
          }
        });
      }

    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    //清空remove相关的view
    viewPager.removeAllViews();
    viewPager.removeAllViewsInLayout();
    //释放ViewPager
    viewPager.destroyDrawingCache();
    viewPager = null;
    System.gc();
  }

  /**
   * Inflates one page view, alternating two layouts so that the last page always uses
   * zaker_flipper. Example: pagesSize 3 gives indexes 0, 1, 2 the layouts flipper, even, flipper;
   * pagesSize 4 gives even, flipper, even, flipper.
   */
  View setView(int index) {
    View pageView;
    ViewPagerHolder holder = new ViewPagerHolder();
    if (pagesSize % 2 != 0 && index % 2 == 0 || pagesSize % 2 == 0 && index % 2 != 0) {
      pageView = mInflater.inflate(R.layout.zaker_flipper, null);
    } else {
      pageView = mInflater.inflate(R.layout.zaker_flipper_even, null);
    }
    holder.news1 = (TextView) pageView.findViewById(R.id.zaker_news1);
    holder.news2 = (TextView) pageView.findViewById(R.id.zaker_news2);
    holder.news3 = (RelativeLayout) pageView.findViewById(R.id.zaker_news3);
    holder.news3Title = (TextView) pageView.findViewById(R.id.zaker_news3_title);
    holder.news3Img = (ImageView) pageView.findViewById(R.id.zaker_news3_img);
    holder.news4 = (TextView) pageView.findViewById(R.id.zaker_news4);
    holder.news5 = (TextView) pageView.findViewById(R.id.zaker_news5);
    holder.news6 = (LinearLayout) pageView.findViewById(R.id.zaker_news6);
    holder.news6Title = (TextView) pageView.findViewById(R.id.zaker_news6_title);
    holder.news6Content = (TextView) pageView.findViewById(R.id.zaker_news6_content);

    holder.flipBar = (ProgressBar) pageView.findViewById(R.id.flip_progbar);
    holder.flipBar.setVisibility(View.VISIBLE);
    holder.flipVis = (RelativeLayout) pageView.findViewById(R.id.flip_vis);
    holder.flipBar.setVisibility(View.GONE);
    return pageView;
  }

  private View addView(int tResId) {

    LayoutInflater linflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    View view = linflater.inflate(tResId, null); // 加载布局

    return view;

  }

  /**
   * Widgets of one page: six news slots, where slot 3 adds a title and image and slot 6 a title
   * and content, plus a page progress bar and container.
   */
  public class ViewPagerHolder {

    TextView news1;
    TextView news2;
    RelativeLayout news3;
    TextView news3Title;
    ImageView news3Img;

    TextView news4;
    TextView news5;
    LinearLayout news6;
    TextView news6Title;
    TextView news6Content;

    ProgressBar flipBar;
    RelativeLayout flipVis;
  }

  /**
   * Handles btn1, btn2 and btn3 when they were given this listener; btn3 reaches here only when
   * there are exactly three sub-columns. Each case loads its column through toOther, which hides
   * channelList again if it is shown.
   */
  @Override
  public void onClick(View mView) {
    int id = mView.getId();
    switch (id) {
      case R.id.btn1:
        toOther(0);
        channelList.setVisibility(View.GONE);
        break;
      case R.id.btn2:
        toOther(1);
        channelList.setVisibility(View.GONE);

        break;
      case R.id.btn3:
        channelList.setAdapter(adapter);
        channelList.setVisibility(View.VISIBLE);
        if (secondColumns == null || secondColumns.size() == 0 || secondColumns.isEmpty()) {
          channelList.setVisibility(View.GONE);
        }
        toOther(2);
        break;
    }
  }

  /**
   * Appends the page number as a query parameter. Example: prefix P and page 1 give P&page=1; only
   * & is added, so the prefix is expected to carry a query already.
   */
  private String makeUrl(String urlPart, int pageNo) {
    StringBuffer re = new StringBuffer();
    re.append(urlPart).append("&page=").append(pageNo);
    return re.toString();
  }

  /**
   * Switches to the sub-column at position, which must be a valid index into secondColumns. It
   * hides the column list, restores the pager area, sets the title, and builds
   * columnId=<id>&dataType=<type> for buildUrl to join with the content-list URL. The result
   * becomes urlPart, so the refresh button reloads this column.
   */
  private void toOther(int position) {
    if (View.GONE != channelList.getVisibility()) {
      channelList.setAdapter(null);
      channelList.setVisibility(View.GONE);
      Log.i("tag", "channelList---gone->");
    }
    vis.setVisibility(View.VISIBLE);
    columnname = secondColumns.get(position).getName();
    setCurrentTitle(JalmetiaUtils.getInstance().formatString(columnname, 4));
    StringBuffer buffer = new StringBuffer();
    String tid = secondColumns.get(position).getId();
    int tdataType = secondColumns.get(position).getDataType();
    buffer = buffer.append("columnId=" + tid);
    String turlS = buffer.append("&dataType=" + tdataType).toString();
    urlS = buildUrl(Constants.URL.CONTENT_LIST_URL, turlS);
    urlPart = urlS;
    // Without a network, no request is sent and the error layout replaces the pager.
    if (JalmetiaUtils.getInstance(InfoZakerActivity.this).checkIsNetAvailable()) {
      getDatas(urlS);
    } else {
      viewPager.setVisibility(View.GONE);
      netErrorLayout.setVisibility(View.VISIBLE);
    }

  }

  CornerListView channelList;
  ChannelMoreAdapter adapter;

  /**
   * Always asks for page 1; gives the same URL as makeUrl(tUrl, 1).
   */
  private void getDatas(String tUrl) {
    new HttpTask(tUrl + "&page=1", null, handler).start();
  }

  //创建Handler
  private TaskHandler handler = new TaskHandler();

  /**
   * Created as a field of the activity, so it handles messages on the main thread and may touch
   * views. msg.obj is the response body, and null is treated as a network failure.
   */
  public class TaskHandler extends Handler {
    public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);
      String resource = (String) msg.obj;
      Serializer serializer = new Persister();
      views = new ArrayList<View>();
      proBar.setVisibility(View.VISIBLE);
      try {
        // Parsed before the null check; a null body leaves response null and takes the error
        // branch.
        Response response = resource == null ? null : serializer.read(Response.class, resource);
        if (resource == null) {
          proBar.setVisibility(View.GONE);
          viewPager.setVisibility(View.GONE);
          netErrorLayout.setVisibility(View.VISIBLE);
          showToast("网络状态不佳，请重试");
        } else {
          try {
            // Re-attaches the pager and error layout if an earlier empty reply removed them.
            // addView throws when a view already has a parent; the empty catch swallows that and
            // skips the rest of the block. That is harmless, because noContentView is only present
            // after they were removed.
            vis.addView(viewPager);
            vis.addView(netErrorLayout);
            vis.removeView(noContentView);
          } catch (Exception ex) {
          }
          views.clear();
          //资讯总条数
          int total = response.getPage().getTotal();
          if (total != 0) {//有资讯
            //总页数
            pagesSize = total / 6;
            if (total % 6 != 0) {
              pagesSize++;
            }
            //配置好每一个页面的视图(根据页数来 给views赋值)
            for (int i = 0; i < pagesSize; i++) {
              View view = setView(i);
              views.add(view);
            }
            //获得news数组
            news = response.getNews();
            //将news组装成ZakerPage列表(每页包含一个News列表)
            firstZakerPages = makeFirstZakerList(news);
            zkAdapter =
                new ZakerPagerAdapter(firstZakerPages, views, InfoZakerActivity.this, pagesSize, urlPart, columnname);
            if (total != 0) {
              zkAdapter.setFirstZakerPage();
            }
            zkAdapter.notifyDataSetChanged();
            viewPager.setAdapter(zkAdapter);
          } else if (total == 0) {//暂无资讯
            // An empty column clears vis, pager included, and shows noContentView; the next
            // non-empty reply re-adds the pager.
            pagesSize = 1;
            vis.removeAllViews();
            vis.addView(noContentView);
            vis.setVisibility(View.VISIBLE);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // Hidden whatever happened, including a parse failure, which is only logged.
        proBar.setVisibility(View.GONE);
      }

    };

  }

  /**
   * Splits the list into consecutive pages of up to six, indexes 0-5, 6-11 and 12-17; later items
   * are ignored and empty pages are not added. Example: 14 items give pages of 6, 6 and 2.
   */
  private List<ZakerPage> makeFirstZakerList(List<News> newsList) {
    List<ZakerPage> re = new ArrayList<ZakerPage>();
    List<News> ns1 = new ArrayList<News>();
    List<News> ns2 = new ArrayList<News>();
    List<News> ns3 = new ArrayList<News>();

    //每页最多包含6条news
    for (int i = 0; i < 6 && i < newsList.size(); i++) {
      ns1.add(newsList.get(i));
    }
    if (ns1.size() > 0) {
      ZakerPage ap1 = new ZakerPage(ns1);
      re.add(ap1);
    }

    for (int i = 6; i < 12 && i < newsList.size(); i++) {
      ns2.add(newsList.get(i));
    }
    if (ns2.size() > 0) {
      ZakerPage ap2 = new ZakerPage(ns2);
      re.add(ap2);
    }

    for (int i = 12; i < 18 && i < newsList.size(); i++) {
      ns3.add(newsList.get(i));
    }
    if (ns3.size() > 0) {
      ZakerPage ap3 = new ZakerPage(ns3);
      re.add(ap3);
    }

    return re;
  }
}
