package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.Gifts;
import cn.jalmetia.chargeclient.fourgrid_5470.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 赠品专区列表 Adapter
 */
public class GiftAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Gifts> gifts;
	private DisplayImageOptions options;
	private ImageLoader loader;

	public GiftAdapter(Context context) {
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.model_banner)
				.showImageForEmptyUri(R.drawable.model_banner).cacheInMemory()
				.cacheOnDisc().build();
		loader = ImageLoader.getInstance();
	}

	/**
	 * 设置数据
	 *
	 * @param gifts
	 */
	public void setData(ArrayList<Gifts> gifts) {
		this.gifts = gifts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gifts == null ? 0 : gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gifts_list_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.gift_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.gift_list_name);
			holder.num = (TextView) convertView.findViewById(R.id.gift_item_num);
			holder.state = (TextView) convertView.findViewById(R.id.gift_item_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Gifts gift = gifts.get(position);
		holder.name.setText(gift.getProductName());
		holder.num.setText("剩余数量：" + gift.getStock());
		// 状态：已领完、已过期、积分兑换或免费领取
		if (gift.getStock() <= 0) {
			holder.state.setText(gift.getPoints() > 0 ? "已兑换完毕" : "已领取完毕");
		} else if (gift.getIsOutDate() == 1) {
			holder.state.setText("已过期");
		} else if (gift.getPoints() > 0) {
			holder.state.setText(gift.getPoints() + "积分兑换");
		} else {
			holder.state.setText("免费领取");
		}
		if (gift.getHeadImg() != null && gift.getHeadImg().length() > 8) {
			// 去掉图片路径的前8个字符后拼到图片服务器地址上
			loader.displayImage("http://imgs.giftshop.example" + gift.getHeadImg().substring(8), holder.img, options);
		} else {
			holder.img.setImageResource(R.drawable.model_banner);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView num;
		TextView state;
	}
}
