/*
 * Fills a list of past messages, each row showing the message content and its date. When a reply
 * exists it is shown in a right-hand block, which is otherwise hidden. Rows are reused through
 * convertView, with their views cached in a MyView tag.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.MessagesInfo;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

import java.util.ArrayList;

public class TabHistoryMessageListAdapter extends BaseAdapter {

    private ArrayList<MessagesInfo> aList;
    private Context mContext;

    public TabHistoryMessageListAdapter(Context mContext, ArrayList<MessagesInfo> aList) {
        super();
        this.mContext = mContext;
        this.aList = aList;
    }

    @Override
    public int getCount() {
        return aList.size();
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
        MessagesInfo info = aList.get(position);// 当前对象
        MyView tag = null;
        // Every row uses the same left-message layout, whose right_layout part holds the reply.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tabhistorymessage_listview_item_left, null);
            tag = new MyView();
            tag.left_leftTv = (TextView) convertView.findViewById(R.id.left_textView_left);
            tag.left_middleTv = (TextView) convertView.findViewById(R.id.left_textView_middle);
            tag.left_rightTv = (TextView) convertView.findViewById(R.id.left_textView_right);

            tag.right_middleTv = (TextView) convertView.findViewById(R.id.right_textView_middle);
            tag.right_rightTv = (TextView) convertView.findViewById(R.id.right_textView_right);
            tag.right_layout = (RelativeLayout) convertView.findViewById(R.id.right_layout);

            convertView.setTag(tag);
        } else {
            tag = (MyView) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled row may still show the previous
        // message's reply block.
        if (info.getReply() == null) {
            // 没有回复数据时，隐藏回复
            tag.right_layout.setVisibility(View.GONE);
        } else {
            // 有回复数据时，显示回复
            tag.right_layout.setVisibility(View.VISIBLE);
            tag.right_middleTv.setText(info.getReply());
        }
        tag.left_middleTv.setText(info.getContent());
        // Shows only the text before the last "T" of the message date, so "dateTtime" becomes
        // "date"; a date without "T" makes substring throw.
        tag.left_rightTv.setText(info.getMessageDate().substring(0, info.getMessageDate().lastIndexOf("T")));
        return convertView;
    }

    class MyView {
        TextView left_leftTv, left_middleTv, left_rightTv;
        TextView right_middleTv, right_rightTv;
        RelativeLayout right_layout;
    }
}
