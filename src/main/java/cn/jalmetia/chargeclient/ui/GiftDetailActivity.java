/*
 * Shows one gift's details fetched from the server and lets a logged-in user apply for it. Each
 * onResume requests the detail for the intent's "infoId". TaskHandler parses the Simple XML
 * Response and fills the title, date, stock, HTML description, image pager and button state.
 * Clicking the button sends an apply request with the gift id, user id and points, and the same
 * handler then reacts to the result code. The apply request passes 1 as the extra HttpTask
 * argument, and the handler treats messages with what == 1 as apply replies and all others as
 * detail replies.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.chargeclient.adapter.MyPageChangeListener;
import cn.jalmetia.chargeclient.adapter.MyViewPagerAdapter;
import cn.jalmetia.chargeclient.adapter.PagerContentProvider;
import cn.jalmetia.chargeclient.bean.CommonVo;
import cn.jalmetia.chargeclient.bean.Gifts;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;
import cn.jalmetia.chargeclient.utils.Paramater;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 赠品详情界面
 */
public class GiftDetailActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout progbar;
	private List<Gifts> gifts;
	private TextView giftTitle,receiveContent,getofftime, giftNum, giftTime;
	private WebView giftContent;
	private String id;
	private Gifts gift;
	private ScrollView giftDetailScroll;
	private Button receivebt;
	private LinearLayout circleViewsLayout;
	/**
	 * Holds the HTML most recently built by DetailGift for the description WebView.
	 */
	private StringBuffer sb = new StringBuffer();
	/**
	 * Kept across responses and only reassigned when the gift's imgurl is non-null.
	 */
	String[] picurl;
	private PagerContentProvider pagerContentProvider;
	private ViewPager viewPager;
	private View viewPagerLayout;
	/**
	 * Moves the image pager to the page index carried in msg.arg1.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 切换到消息指定的图片页
			int position = msg.arg1;
			viewPager.setCurrentItem(position);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_detail);
		ManageActivity.getInstance().addActivity(this);
		initeView();
		setCurrentTitle("赠品专区");
		// Read here in onCreate, which runs before onResume, so id is set before the first
		// getDataFromNet call.
		id = getIntent().getStringExtra("infoId");
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so returning from the address screen refreshes stock and
		// button state.
		getDataFromNet();
	}
	/**
	 * 初始化控件
	 */
	protected void initeView() {
		giftTitle = (TextView) findViewById(R.id.gift_title);
		
		getofftime = (TextView) findViewById(R.id.getoff_time);
		giftContent = (WebView) findViewById(R.id.gift_content);
		giftContent.setBackgroundColor(0);// 背景色置为透明，避免刷新白屏现象
		// 支持js代码
		giftContent.getSettings().setJavaScriptEnabled(true);
		giftContent.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_INSET); // 滚动条
		giftContent.setWebViewClient(new MyWebViewClient());
		// 设置webView可以手动缩放
		WebSettings webSettings = giftContent.getSettings();
		webSettings.setSupportZoom(true); // 设置可以支持缩放
		giftNum = (TextView) findViewById(R.id.gift_num);
		receiveContent = (TextView) findViewById(R.id.receive_content);
		receivebt = (Button) findViewById(R.id.receive_bt);
		viewPager = (ViewPager) findViewById(R.id.main_viewPager);
		circleViewsLayout = (LinearLayout) findViewById(R.id.circleViews_linearLayout);
		viewPagerLayout = findViewById(R.id.detail_viewPager_layout);
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int screenWidth = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		// The banner height is a fixed fraction of the screen width; for example, 1080 px wide
		// gives 549.8, truncated to 549 px.
		int height = (int) (screenWidth*0.509090909090909);
		viewPagerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height));
		progbar = (RelativeLayout) findViewById(R.id.progbar);
		giftDetailScroll = (ScrollView) findViewById(R.id.gift_detail_scroll);
		// Stays hidden until a detail response arrives and the handler makes it visible.
		giftDetailScroll.setVisibility(View.GONE);
		receivebt = (Button) findViewById(R.id.receive_bt);
		receivebt.setOnClickListener(this);
		receiveContent = (TextView) findViewById(R.id.receive_content);
	}
	/**
	 * 从网络上获取数据
	 */
	public void getDataFromNet() {
		StringBuffer para = new StringBuffer();
		// The id is appended as is, without URL encoding; a null id becomes the text "id=null"
		// through string concatenation.
		para.append("id="+id);
		String url = buildUrl(Constants.URL.GIFT_DETAIL_URL, para.toString());
		new HttpTask(url,null,new TaskHandler()).start();
	}
	/**
	 * 积分兑换或免费领取响应的点击事件
	 */
	public void onClick(View v){
		// A null or empty stored user name counts as not logged in, so the user is sent to
		// LoginActivity with addShoppingcartTag set to 1.
		if(null == PrefHelper.getUserName(this)||"".equals(PrefHelper.getUserName(this))){
			Intent mIntent = new Intent(this,LoginActivity.class);
			mIntent.putExtra("addShoppingcartTag", 1);
			startActivity(mIntent);
		}else{
		  String userid = PrefHelper.getUserId(this);
		  buildProgrssDialog("申请赠品","正在努力申请，请稍候...");
	      //freeUser  参数有三个，freeProductId，memUserId，expensePoints
	      ArrayList<Paramater> params = new ArrayList<Paramater>();
	      // gift is assigned only when a detail response is handled.
	      Paramater freeProductIdPara = new Paramater("freeProductId", gift.getId());
	      Paramater memberUserIdPara = new Paramater("memUserId", userid);
	      // Points are sent as their decimal string.
	      Paramater expensePointsPara = new Paramater("expensePoints", gift.getPoints()+"");
	      params.add(freeProductIdPara);
	      params.add(memberUserIdPara);
	      params.add(expensePointsPara);
	      String paramXml = buildXML("freeUser", params);
	      String url = buildUrl(Constants.URL.GIFT_JIAOYAN_URL, null);
	      // The extra argument 1 selects the apply-result branch in TaskHandler.
	      new HttpTask(url,paramXml,new TaskHandler(),1).start();
		}
	}
	
	@Override
	protected void onDestroy(){
		
		super.onDestroy();
		// Clears the WebView's content, history and cache before dropping the reference.
		giftContent.clearView();
		giftContent.clearHistory();
		giftContent.clearDisappearingChildren();
		giftContent.clearCache(true);
		giftContent = null;
		System.gc();
		finish();
	}
	
	
	/**
	 * Instances are created on the UI thread in onResume and onClick, so handleMessage runs on the
	 * main thread and may touch views.
	 */
	public class TaskHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resource = (String)msg.obj;
			// A null payload means the request produced no text, so both progress indicators are
			// hidden and a retry toast is shown.
			if(resource == null){
				 if(progress != null) progress.dismiss();
				 progbar.setVisibility(View.GONE);
				 showToast("网络状态不佳，请重试");
			}else{
				Serializer serializer = new Persister();
				try {
					Response response = serializer.read(Response.class, resource);
					// Apply replies dismiss the dialog that onClick opened. Any other reply is
					// treated as gift detail.
					if(msg.what == 1){
						//隐藏进度框
						progress.dismiss();
						//1:加入成功
						//-2：赠品已申请,只能申请一次
						//-3：赠品已删除
						//-4：赠品已过期
						//-5：赠品消耗积分不匹配
						//-6：赠品数量不足
						//-7：会员积分不足
						switch (response.getCode()) {
						// On success, the user goes to the address picker, and the whole gift
						// object travels under the extra "checkedgift".
						case 1:
							Toast.makeText(GiftDetailActivity.this, "请选择收获地址", 1000).show();
							Intent mIntent = new Intent(GiftDetailActivity.this,UpdateShoppingcartAddressActivity.class);
							mIntent.putExtra(Constants.USER_ORDER_ADDRESS_TYPE, Constants.GIFT_UPDATE_ORDER_ADDRESS);
							mIntent.putExtra("checkedgift", gift);
							startActivity(mIntent);
							break;
						// Each listed failure code greys out and disables the button before
						// toasting. A code not listed only dismisses the dialog.
						case -2:
							receivebt.setBackgroundDrawable(getResources().getDrawable(R.drawable.gift_unclick_bt));
							receivebt.setClickable(false);
							Toast.makeText(GiftDetailActivity.this, "赠品已申请,只能申请一次", 1000).show();
							break;
						case -3:
							receivebt.setBackgroundDrawable(getResources().getDrawable(R.drawable.gift_unclick_bt));
							receivebt.setClickable(false);
							Toast.makeText(GiftDetailActivity.this, "赠品已删除", 1000).show();
							break;
						case -4:
							receivebt.setBackgroundDrawable(getResources().getDrawable(R.drawable.gift_unclick_bt));
							receivebt.setClickable(false);
							Toast.makeText(GiftDetailActivity.this, "赠品已过期", 1000).show();
							break;
						case -5:
							receivebt.setBackgroundDrawable(getResources().getDrawable(R.drawable.gift_unclick_bt));
							receivebt.setClickable(false);
							Toast.makeText(GiftDetailActivity.this, "赠品消耗积分不匹配", 1000).show();
							break;
						case -6:
							receivebt.setBackgroundDrawable(getResources().getDrawable(R.drawable.gift_unclick_bt));
							receivebt.setClickable(false);
							Toast.makeText(GiftDetailActivity.this, "赠品数量不足", 1000).show();
							break;
						case -7:
							receivebt.setBackgroundDrawable(getResources().getDrawable(R.drawable.gift_unclick_bt));
							receivebt.setClickable(false);
							Toast.makeText(GiftDetailActivity.this, "会员积分不足", 1000).show();
							break;
						default:
							break;
						}
					}else{
						giftDetailScroll.setVisibility(View.VISIBLE);
						// Only the first gift is used. An empty list throws, and the catch below
						// reports it as a network problem.
						gift = response.getGifts().get(0);
						giftTitle.setText(gift.getProductName());	
						// Keeps the text before the last "T", so a value with date and time parts
						// joined by T shows only the date. If there is no T, substring(0, -1)
						// throws and is caught below.
						getofftime.setText(gift.getEffectiveTime().substring(0,gift.getEffectiveTime().lastIndexOf("T")));
						//对返回的数据解封包
						DetailGift dg = new DetailGift(GiftDetailActivity.this);
						//获取构建网页的对象
						CommonVo cv = dg.getCommVo(response,7);
						//构建html网页元素
						sb = dg.buildHtml(cv);
						String mBaseUrl = writeToSDcardFile(sb.toString());
						if (mBaseUrl != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
							mBaseUrl = "file://"+mBaseUrl;
						}
						giftContent.loadDataWithBaseURL(mBaseUrl,sb.toString(),"text/html","utf-8",mBaseUrl);
						giftNum.setText(""+gift.getStock());
						String imgUrl = gift.getImgurl();
						if(imgUrl != null){
							// A comma-separated list such as "a.jpg,b.jpg" yields two pages and
							// two dots.
							picurl = imgUrl.split(",");
						}
						//图片显示
						if(picurl!= null){
							viewPagerLayout.setVisibility(View.VISIBLE);
							//圆点图片
							PagerContentProvider.getInstance().getCircleViews(GiftDetailActivity.this,picurl.length);
							//商品图片图片
							MyViewPagerAdapter myViewPagerAdapter=new MyViewPagerAdapter(PagerContentProvider.getInstance().getPicViews(GiftDetailActivity.this,picurl));
							viewPager.setAdapter(myViewPagerAdapter);
							MyPageChangeListener mpcl = new MyPageChangeListener(PagerContentProvider.getInstance().getCircleImageViews());
							viewPager.setOnPageChangeListener(mpcl);
						}
						// Gifts with a positive point cost are exchanged for points; zero or
						// negative costs are treated as free. In both cases, stock is checked
						// before expiry, so an out-of-stock gift shows the stock message even if
						// it has also expired.
						int point = gift.getPoints();
						//积分兑换
						if(point > 0){
							receivebt.setText("积分兑换");
							if(gift.getStock() <= 0){
								receivebt.setBackgroundDrawable(getResources().getDrawable(R.drawable.gift_unclick_bt));
								receivebt.setClickable(false);
								receiveContent.setText("该赠品已兑换完毕");
							}else if(gift.getIsOutDate() == 1){
								receivebt.setBackgroundDrawable(getResources().getDrawable(R.drawable.gift_unclick_bt));
								receivebt.setClickable(false);
								receiveContent.setText("该赠品已超过有效期");
							}else{
								receiveContent.setText(point+"个积分兑换该商品");
							}
						}else{//赠品免费领取
							receivebt.setText("免费领取");
							if(gift.getStock() <= 0){
								receivebt.setBackgroundDrawable(getResources().getDrawable(R.drawable.gift_unclick_bt));
								receivebt.setClickable(false);
								receiveContent.setText("该赠品已领取完毕！");
							}else if(gift.getIsOutDate() == 1){
								receivebt.setBackgroundDrawable(getResources().getDrawable(R.drawable.gift_unclick_bt));
								receivebt.setClickable(false);
								receiveContent.setText("该赠品已超过有效期！");
							}else{
								receiveContent.setText("免费领取仅限一次");
							}
						}
					}
				// Runs only when parsing and view updates finished without an exception. The catch
				// hides the bar on the failure path.
				progbar.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
					if(progress != null) progress.dismiss();
					progbar.setVisibility(View.GONE);
					showToast("网络状态不佳，请重试");
				}
			}
		}
	}

	/**
	 * Overwrites history/history.html under the external storage root on each call. It returns
	 * that file's path, or null when storage is not mounted or any step throws.
	 */
	public String writeToSDcardFile(String szOutText) 
	{
		OutputStream out = null;
		try {
			// 未挂载SD卡时不写文件
			if (!Environment.getExternalStorageState().equals("mounted")) {
				return null;
			}
			byte[] content = szOutText.getBytes();
			StringBuilder strBuilder = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append("history");
			JalmetiaUtils.getInstance().makeDirs(strBuilder.toString());

			StringBuilder strBuilder2 = new StringBuilder().append(strBuilder.toString()).append(File.separator).append("history.html");
			File file = new File(strBuilder2.toString());
			// Returns false if the file already exists. The FileOutputStream then truncates it, so
			// old content is replaced either way.
			file.createNewFile();
			out = new FileOutputStream(file);
			out.write(content, 0, content.length);
			out.flush();
			return file.getPath();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.err.println("download fail try again>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			return null;
		} finally {
			// Closes the stream on every path, including the early null return where out was never
			// opened.
			if (null != out) {
				try {
					out.close();
				} catch (Exception lastEx) {
					lastEx.printStackTrace();
				}
			}
		}
	}   

	//创建类MyWebViewClient extends WebViewClient继承自webviewclient，并重载了shouldOverrideUrlLoading函数，
	private class MyWebViewClient extends WebViewClient {    
	    /**
	     * Defers to the default WebViewClient behaviour for links clicked inside the description.
	     */
	    public boolean shouldOverrideUrlLoading(WebView view, String url){
	        return super.shouldOverrideUrlLoading(view, url);
	    }

	    public void onPageFinished(WebView view,String url){
	        // Sets JavaScript on again at both the start and the end of each page load, matching
	        // the setting made in initeView.
	        view.getSettings().setJavaScriptEnabled(true);
	        super.onPageFinished(view, url);

	    }

	    public void onPageStarted(WebView view, String url,Bitmap favicon){
	        view.getSettings().setJavaScriptEnabled(true);
	        super.onPageStarted(view, url, favicon);
	    }

	    public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
	        super.onReceivedError(view, errorCode, description, failingUrl);
	    }
	}

}
