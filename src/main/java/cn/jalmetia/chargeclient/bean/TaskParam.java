/*
 * Groups an image address, an item width and a target ImageView into one holder for an image
 * request; each field stays null until set.
 */
package cn.jalmetia.chargeclient.bean;

import android.widget.ImageView;

/**
 *  the parameter for visit net server
 * 
 */
public class TaskParam {
	private String imageUrl;
	/**
	 * Boxed Integer, so an unset width is null and unboxing it to int throws.
	 */
	private Integer itemWidth;
	private ImageView mImageView;
	public Integer getItemWidth() {
		return itemWidth;
	}
	public void setItemWidth(Integer itemWidth) {
		this.itemWidth = itemWidth;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public ImageView getmImageView() {
		return mImageView;
	}
	public void setmImageView(ImageView mImageView) {
		this.mImageView = mImageView;
	}
}
