/*
 * Shows a user's points log, one row per entry, as a sentence giving the year and month, the
 * spending amount and the points awarded, with the points number in orange. When the log is empty
 * the adapter still reports one row and shows a placeholder message in it with the divider hidden.
 * Every row uses the same layout, recycled through convertView.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.PointLog;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

import java.util.List;

/**
 * 积分 Adapter
 */
public class PointLogAdapter extends BaseAdapter {

    private List<PointLog> scoreAdds;
    private Context context;

    public PointLogAdapter(Context context, List<PointLog> scoreAdds) {
        this.context = context;
        this.scoreAdds = scoreAdds;
    }

    @Override
    public int getCount() {
        // An empty log still reports one row so the placeholder can be shown; the list must not be
        // null.
        return scoreAdds.size() == 0 ? 1 : scoreAdds.size();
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
        View view;
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_score_add, null);
        } else {
            view = convertView;
        }
        if (scoreAdds.size() == 0) {
            TextView text = (TextView) view.findViewById(R.id.item_score_add_text);
            text.setText("暂无记录");
            text.setTextSize(15);
            // The placeholder hides the divider; the other branch sets it visible again because a
            // recycled view may come from this placeholder state.
            view.findViewById(R.id.item_score_add_divider).setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) view.findViewById(R.id.item_score_add_text);
            view.findViewById(R.id.item_score_add_divider).setVisibility(View.VISIBLE);
            int money = scoreAdds.get(position).getMoney();
            int points = scoreAdds.get(position).getPoints();
            String date = scoreAdds.get(position).getLogDate();
            // Characters 0 to 3 become the year and 5 to 6 the month, so the date must be at least
            // seven characters long with that layout, or substring throws.
            String year = date.substring(0, 4);
            String month = date.substring(5, 7);
            String time = year + "年" + month + "月";
            String source = "于" + time + "消费额满" + money + ",赠送积分" + points + "个";
            SpannableString content = new SpannableString(source);
            // The first 分 in the sentence belongs to the points word just before the number, and 个
            // comes right after it, so the orange span covers only the digits. For example, with
            // 20 points the span covers exactly "20".
            content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)),
                    source.indexOf("分") + 1,
                    source.indexOf("个"),
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second argument true makes 15 a size in density-independent pixels, applied to
            // the whole sentence.
            content.setSpan(new AbsoluteSizeSpan(15, true), 0, source.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(content);
        }
        return view;
    }
}
