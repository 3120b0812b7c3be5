/*
 * Shows a guide of full-screen images in a ViewPager, one page for each entry in GUIDE_IMAGES.
 * Only the last page reacts to a click. That click records in preferences that the guide has been
 * seen, opens TabHomeActivity, and finishes this activity so back does not return to the guide.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;

import cn.jalmetia.chargeclient.adapter.MyViewPagerAdapter;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次安装的引导页：左右滑动查看引导图，点击最后一张进入首页
 */
public class NavigaterActivity extends BaseActivity {

	private static final long serialVersionUID = 1L;
	private static final int[] GUIDE_IMAGES = { R.drawable.fourgrid_navigation1,
			R.drawable.fourgrid_navigation2 };

	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navigation);
		// Registers this activity with the shared ManageActivity instance.
		ManageActivity.getInstance().addActivity(this);
		initViews();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < GUIDE_IMAGES.length; i++) {
			ImageView imageView = new ImageView(this);
			// FILL_PARENT together with FIT_XY stretches each image over the whole page, ignoring
			// its aspect ratio.
			imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(GUIDE_IMAGES[i]);
			views.add(imageView);
		}
		// 最后一张引导图：点击进入首页
		views.get(views.size() - 1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		// Pages appear in GUIDE_IMAGES order, so the clickable page is whichever image is listed
		// last.
		viewPager.setAdapter(new MyViewPagerAdapter(views));
	}

	/** 记下引导已看过，打开首页 */
	private void goHome() {
		// Stores true under FIRST_INSTALL, so PrefHelper.getFirstInstall reads true afterwards,
		// meaning the guide has been seen.
		PrefHelper.setFirstInstall(this, true);
		startActivity(new Intent(this, TabHomeActivity.class));
		finish();
	}
}
