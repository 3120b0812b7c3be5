/*
 * Shows a home screen with an advertisement pager. onCreate requests the ad list from
 * INDEX_ADVER_URL, and TaskHandler parses the XML reply into pages and indicator dots through
 * PagerContentProvider. When at least one ad arrives, a Timer starts that advances the page every
 * five seconds. The timer thread does not touch the views: ChangeGalleryTask posts the next
 * position to handler, which switches pages on the main thread. onDestroy cancels the timer.
 */
package cn.jalmetia.chargeclient.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jalmetia.chargeclient.adapter.MyPageChangeListener;
import cn.jalmetia.chargeclient.adapter.MyViewPagerAdapter;
import cn.jalmetia.chargeclient.adapter.PagerContentProvider;
import cn.jalmetia.chargeclient.bean.Adver;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class BlueActivity extends BaseActivity {

	private ViewPager viewPager;
	private LinearLayout circleViewsLayout;
	private ListView productListView;
	private ImageView netImg;
	
	private List<Adver> adList;
	private Bitmap bitmap;
	/**
	 * Created when the activity is constructed on the main thread, so HTTP replies are handled on
	 * the main thread.
	 */
	private TaskHandler mTaskHandler = new TaskHandler();
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blue_home);
		ManageActivity.getInstance().addActivity(this);
		initeViews();
		new HttpTask(buildUrl(Constants.URL.INDEX_ADVER_URL, null), null, mTaskHandler).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer stays null when the ads failed to load or came back empty, because only a
		// non-empty list starts it.
		if (timer != null) {
			timer.cancel();
		}
	}

	private void initeViews() {
		viewPager = (ViewPager) findViewById(R.id.main_viewPager);
		circleViewsLayout = (LinearLayout) findViewById(R.id.circleViews_linearLayout);
		productListView = (ListView) findViewById(R.id.product_list);
		productListView.setAdapter(new ProductListAdapter());
		netImg = (ImageView) findViewById(R.id.net_img);
	}
	
	/**
	 * Runs on the main thread; arg1 holds the page index to show.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int position = msg.arg1;
			viewPager.setCurrentItem(position);
		}
	};

	/**定义轮换效果**/
	class ChangeGalleryTask extends TimerTask {

		@Override
		public void run() {
			try{
				Message msg 	= handler.obtainMessage();
				int currentPosition 	= viewPager.getCurrentItem();
				if(adList!=null && !adList.isEmpty()){
					if (adList.size()-1 == currentPosition) {
						currentPosition = 0;
					} else {
						currentPosition++;
					}
				}
				msg.arg1 = currentPosition;
				handler.sendMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**为下方ListView 产品列表设定适配器**/
	public class ProductListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
	}


	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resource = (String) msg.obj;
			Serializer serializer = new Persister();
			try {
				// An exception from parsing and an empty or missing ad list both end in the same
				// "ad error" toast.
				Response response = serializer.read(Response.class, resource);
				adList = response.getAdvers();
				if(adList!= null&&!adList.isEmpty()){//判断广告是否出错
					ArrayList<View> alist = PagerContentProvider.getInstance().getCircleViews(BlueActivity.this, adList.size());
					
					viewPager.setAdapter(new MyViewPagerAdapter(PagerContentProvider.getInstance().getPicViews(BlueActivity.this, adList)));
					viewPager.setOnPageChangeListener(new MyPageChangeListener(PagerContentProvider.getInstance().getCircleImageViews()));
					
					/**添加小圆点**/
					for(int i=0;i<alist.size();i++){
						circleViewsLayout.addView(alist.get(i));
					}
					// First advance after 5000 ms, then every 5000 ms at a fixed rate.
					timer = new Timer();
					timer.scheduleAtFixedRate(new ChangeGalleryTask(), 5000, 5000);
				}else{
					showToast("取广告出错!");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				showToast("取广告出错!");
			}
			if(msg.what==2){
				if(bitmap!=null){
					netImg.setImageBitmap(bitmap);
					System.out.println("bitmap is not null!");
				}else{
					System.out.println("bitmap is null!");
				}
			}
		}
	}
}
