package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.FreeUser;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的赠品列表 Adapter
 */
public class MyGiftAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<FreeUser> freeUsers;
	private DisplayImageOptions options;
	private ImageLoader loader;

	public MyGiftAdapter(Context context) {
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.model_banner)
				.showImageForEmptyUri(R.drawable.model_banner).cacheInMemory()
				.cacheOnDisc().build();
		loader = ImageLoader.getInstance();
	}

	/**
	 * 设置数据并刷新列表
	 *
	 * @param freeUsers
	 */
	public void setData(ArrayList<FreeUser> freeUsers) {
		this.freeUsers = freeUsers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return freeUsers == null ? 0 : freeUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return freeUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mygifts_list_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.gift_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.gift_list_name);
			holder.num = (TextView) convertView.findViewById(R.id.gift_item_num);
			holder.time = (TextView) convertView.findViewById(R.id.gift_item_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FreeUser freeUser = freeUsers.get(position);
		holder.name.setText(freeUser.getProductName());
		if (freeUser.getExpensePoints() > 0) {
			holder.num.setText("消耗积分：" + freeUser.getExpensePoints());
		} else {
			holder.num.setText("免费领取");
		}
		String time = freeUser.getExpenseTime();
		if (time != null && time.lastIndexOf("T") > 0) {
			time = time.substring(0, time.lastIndexOf("T"));
		}
		holder.time.setText("领取时间：" + (time == null ? "" : time));
		if (freeUser.getHeadImg() != null && freeUser.getHeadImg().length() > 8) {
			// 去掉图片路径的前8个字符后拼到图片服务器地址上
			loader.displayImage("http://imgs.giftshop.example" + freeUser.getHeadImg().substring(8), holder.img, options);
		} else {
			holder.img.setImageResource(R.drawable.model_banner);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView num;
		TextView time;
	}
}
