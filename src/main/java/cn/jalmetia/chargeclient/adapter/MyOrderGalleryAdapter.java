/*
 * Shows a gallery of images, one per stored path string: each row is a fixed 100-by-100 image view
 * that the Universal Image Loader singleton fills in the background.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jalmetia.chargeclient.fourgrid_5470.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyOrderGalleryAdapter extends BaseAdapter {

    private ArrayList<String> imagesUrls = new ArrayList<String>();
    private Context context;
    private DisplayImageOptions options;
    private ImageLoader loader;

    public MyOrderGalleryAdapter(Context context, ArrayList<String> imagesUrl) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so the count follows later changes
        // to it.
        imagesUrls = imagesUrl;
    }

    @Override
    public int getCount() {
        return imagesUrls.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new container is built for every row instead of reusing convertView.
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams imageLinerLayoutParames = new LinearLayout.LayoutParams(100, 100);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(context);
        // The banner drawable stands in both while loading and for an empty URI, and loaded images
        // are cached in memory and on disc.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.model_banner)
                .showImageForEmptyUri(R.drawable.model_banner).cacheInMemory().cacheOnDisc().build();
        loader = ImageLoader.getInstance();
        // The first eight characters of each path are dropped before it is appended to the fixed
        // host, so a path shorter than eight characters throws StringIndexOutOfBoundsException.
        loader.displayImage("http://imgs.images-cdn.example" + imagesUrls.get(position).substring(8), imageView, options);
        linearLayout.addView(imageView, imageLinerLayoutParames);
        return linearLayout;
    }
}
