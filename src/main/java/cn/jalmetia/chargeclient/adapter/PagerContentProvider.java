/*
 * Builds views for an image pager: one view per banner image, plus a row of indicator dots. A
 * single lazily created instance is shared through getInstance. The List overload makes each image
 * tappable and opens WebViewActivity at the banner's web URL, while the String array overload only
 * displays images. getCircleViews keeps the dot ImageViews it creates so callers can switch the
 * selected dot later through getCircleImageViews.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jalmetia.chargeclient.bean.Adver;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.WebViewActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PagerContentProvider {
	private static PagerContentProvider pagerContentProvider=null;
	private DisplayImageOptions options;
	private ImageLoader loader;
	/**
	 * Filled by the most recent getCircleViews call and replaced on each call; it is null until
	 * the first call.
	 */
	private ImageView[] circleImageViews = null;

	public ImageView[] getCircleImageViews() {
		return circleImageViews;
	}


	private PagerContentProvider(){
		
	}
	/**
	 * Created on first use; every later call returns the same instance.
	 */
	public static PagerContentProvider getInstance(){
		if(pagerContentProvider==null){
			pagerContentProvider=new PagerContentProvider();
		}
		return pagerContentProvider;
	}
	
	
	
	public ArrayList<View> getPicViews(Context context,final List<Adver> adList){
		// Both getPicViews overloads rebuild these options and fetch the loader on every call:
		// banner drawable as placeholder and for empty URIs, cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.model_banner)
		.showImageForEmptyUri(R.drawable.model_banner).cacheInMemory()
		.cacheOnDisc().build();
		loader = ImageLoader.getInstance();
		ArrayList<View> picList = new ArrayList<View>();
		for (int i = 0; i < adList.size(); i++) {
			// Copied into final locals so each click listener opens the banner at its own index.
			final int position = i;
			final Context mContext = context;
			LinearLayout linearLayout = new LinearLayout(context);
			LinearLayout.LayoutParams imageLinerLayoutParames = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

			ImageView iv = new ImageView(context);
			linearLayout.addView(iv, imageLinerLayoutParames);
			// The address is a fixed host prefix plus the picture URL after its first eight
			// characters, the same rule the order list uses.
			loader.displayImage("http://imgs.images-cdn.example"
					+ adList.get(i).getPictureUrl().substring(8), iv, options);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("webUrl", adList.get(position).getWebUrl());
					intent.putExtra(Constants.ACCESS_TYPE, Constants.URL_ACCESS);
					intent.setClass(mContext, WebViewActivity.class);
					mContext.startActivity(intent);
				}
			});
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			picList.add(linearLayout);
		}
		return picList;
	}

	public ArrayList<View> getPicViews(Context context,final String[] picurl){
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.model_banner)
		.showImageForEmptyUri(R.drawable.model_banner).cacheInMemory()
		.cacheOnDisc().build();
		loader = ImageLoader.getInstance();
		ArrayList<View> picList = new ArrayList<View>();
		for (int i = 0; i < picurl.length; i++) {
			LinearLayout linearLayout = new LinearLayout(context);
			LinearLayout.LayoutParams imageLinerLayoutParames = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			ImageView iv = new ImageView(context);
			linearLayout.addView(iv, imageLinerLayoutParames);
			loader.displayImage("http://imgs.images-cdn.example"
					+ picurl[i].substring(8), iv, options);	
			picList.add(linearLayout);
		}
		return picList;
	}
	public ArrayList<View> getCircleViews(Context context,final int circleCount){
		ArrayList<View> circleList = new ArrayList<View>();
		     // A count of 0 gives an empty list and an empty array; a negative count throws
		     // NegativeArraySizeException.
		     circleImageViews=new ImageView[circleCount];
		for (int i = 0; i < circleCount; i++) {
			LinearLayout linearLayout = new LinearLayout(context);
			LinearLayout.LayoutParams imageLinerLayoutParames = new LinearLayout.LayoutParams(
					10, 10);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			linearLayout.setPadding(10, 0, 10, 0);
			ImageView iv = new ImageView(context);
			if (i == 0) {// 默认第一个点处于选中状态
				iv.setImageResource(R.drawable.dot_selected);
			}else{
				iv.setImageResource(R.drawable.dot_none);
			}
			// Stored by index so a caller can match dot i to page i when the selected page
			// changes.
			circleImageViews[i]=iv;
			linearLayout.addView(iv, imageLinerLayoutParames);
			circleList.add(linearLayout);
		}
		return circleList;
	}
	

}
