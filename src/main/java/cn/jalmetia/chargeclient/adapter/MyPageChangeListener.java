/*
 * Keeps a row of indicator dots in step with a ViewPager: on each page selection the dot at that
 * index gets the selected image and every other dot the plain one.
 */
package cn.jalmetia.chargeclient.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.jalmetia.chargeclient.fourgrid_5470.R;

/**
 * 轮播图翻页监听：当前页的圆点选中，其余圆点不选中
 */
public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

	private ImageView[] circleImageViews;

	public MyPageChangeListener(ImageView[] circleImageViews) {
		this.circleImageViews = circleImageViews;
	}

	@Override
	public void onPageSelected(int position) {
		if (circleImageViews == null) {
			return;
		}
		// A position past the last dot leaves every dot unselected. With 3 dots, page 1 lights dot
		// 1 and clears dots 0 and 2.
		for (int i = 0; i < circleImageViews.length; i++) {
			if (i == position) {
				circleImageViews[i].setImageResource(R.drawable.dot_selected);
			} else {
				circleImageViews[i].setImageResource(R.drawable.dot_none);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
