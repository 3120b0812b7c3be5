/*
 * Fills a grid of collected items. Each cell shows the item title, a fixed "收藏时间：" label and the
 * date part of the collection time, on a background chosen at random from six drawables. Cells are
 * reused through convertView, with their views cached in a MyView tag.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.CollectInfo;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

import java.util.ArrayList;
import java.util.Random;

public class TabCollectionGridViewAdapter extends BaseAdapter {

    private ArrayList<CollectInfo> mList;
    private Context mContext;
    /**
     * Drawn from at random on every getView call, so a cell's background can change each time it
     * is rebound while scrolling.
     */
    int[] bgId = {R.drawable.tabcollection_gridview_bg_1, R.drawable.tabcollection_gridview_bg_2,
            R.drawable.tabcollection_gridview_bg_4, R.drawable.tabcollection_gridview_bg_6,
            R.drawable.tabcollection_gridview_bg_8, R.drawable.tabcollection_gridview_bg_9};

    public TabCollectionGridViewAdapter(ArrayList<CollectInfo> mList, Context mContext) {
        super();
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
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
        MyView tag = null;
        // A new cell is inflated only when there is no view to recycle; a recycled view keeps its
        // MyView tag, so the lookups are skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tabcollection_gridview_item, null);
            tag = new MyView();
            tag.linearLayout = (RelativeLayout) convertView.findViewById(R.id.linearLayout);
            tag.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            tag.textView = (TextView) convertView.findViewById(R.id.textView);
            tag.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(tag);
        } else {
            tag = (MyView) convertView.getTag();
        }
        Random random = new Random();
        // 随机初始化背景颜色
        tag.linearLayout.setBackgroundResource(bgId[random.nextInt(bgId.length)]);
        tag.title_tv.setText(mList.get(position).getInfoTitle());
        tag.textView.setText("收藏时间：");
        // Keeps the text before the last "T", so "dateTtime" becomes "date"; a value without any
        // "T" makes substring throw.
        tag.time_tv.setText(mList.get(position).getCollectDate()
                .substring(0, mList.get(position).getCollectDate().lastIndexOf("T")));
        return convertView;
    }

    class MyView {
        TextView textView, title_tv, time_tv;
        RelativeLayout linearLayout;

    }
}
