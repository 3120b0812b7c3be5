/*
 * Loads an image for a list item in the background and then sizes the target ImageView to the item
 * width. Drawables are reused from a URL-keyed cache shared through the constructor. The view is
 * held weakly so a pending task doesn't keep it alive. The cache holds soft references, so the
 * system may drop entries under memory pressure.
 */
package cn.jalmetia.chargeclient.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jalmetia.chargeclient.bean.TaskParam;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImageLoaderTask extends AsyncTask<TaskParam, Void, Bitmap> {

	private TaskParam param;
	private WeakReference<ImageView> imageViewReference;
	private HashMap<String, SoftReference<Drawable>> drawableCache;

	public ImageLoaderTask(HashMap<String, SoftReference<Drawable>> drawableCache) {
		this.drawableCache = drawableCache;
	}

	@Override
	protected Bitmap doInBackground(TaskParam... params) {
		param = params[0];
		imageViewReference = new WeakReference<ImageView>(param.getmImageView());
		Drawable drawable;
		try {
			if (drawableCache.containsKey(param.getImageUrl())) {
				// A cleared soft reference yields null, so the image is downloaded again and the
				// entry is replaced.
				Drawable cached = drawableCache.get(param.getImageUrl()).get();
				if (cached != null) {
					return ImageUtil.drawableToBitmap(cached);
				}
			}
			drawable = HttpUtils.getInstance().getDrawableFromURL(param.getImageUrl());
			drawableCache.put(param.getImageUrl(), new SoftReference<Drawable>(drawable));
		} catch (Exception e) {
			// A download failure gives a null bitmap, which onPostExecute ignores, leaving the
			// view unchanged.
			e.printStackTrace();
			return null;
		}
		return ImageUtil.drawableToBitmap(drawable);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (isCancelled()) {
			bitmap = null;
		}

		if (imageViewReference != null) {
			ImageView imageView = imageViewReference.get();
			if (imageView != null && bitmap != null) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				ViewGroup.LayoutParams lp = imageView.getLayoutParams();
				// Keeps the bitmap's aspect ratio at the item's width using integer arithmetic: a
				// 200 by 100 bitmap with item width 300 gets height 150.
				lp.height = param.getItemWidth() * height / width;
				imageView.setLayoutParams(lp);
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
