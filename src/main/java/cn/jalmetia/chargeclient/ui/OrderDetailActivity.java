/*
 * Loads and shows one order's details. onCreate binds the views through initView, which sets the
 * fixed labels, reads "orderNo" from the launching intent and calls getData. getData shows a
 * progress dialog and starts an HttpTask whose result arrives in TaskHandler as an XML string.
 * TaskHandler parses it with Simple's Persister, stores the first order in the order field and
 * calls setData to fill the views. The pay button is wired only for a pending order with pay type
 * "2", and its click hands the stored order to WebViewActivity.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalmetia.chargeclient.adapter.AdapterForLinearLayout;
import cn.jalmetia.chargeclient.bean.FormCommodity;
import cn.jalmetia.chargeclient.bean.Goods;
import cn.jalmetia.chargeclient.bean.Orders;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.PrefHelper;
import cn.jalmetia.chargeclient.widget.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * @ClassName: OrderDetailActivity
 * @Description: 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Hidden or shown only by setData; it gets its click listener only when the order is pending
	 * with pay type "2".
	 */
	private Button orderHandleButton;
	private TextView orderStatus, orderTime, orderNumber, orderTotalPrice;
	private TextView addressId, addressTitle, addressContent, payModeTitle,
			payModeId, deliveryId, deliveryContent;
	private View addressLayout, payModeLayout, deliveryTimeLayout;
	private LinearLayoutForListView listView;
	/**
	 * Set by TaskHandler just before setData, and read by onClick; the listener is attached inside
	 * setData, so a click always sees the loaded order.
	 */
	Orders order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detil);
		setCurrentTitle("订单详情");
		ManageActivity.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		orderHandleButton = (Button) findViewById(R.id.order_handle_button);
		orderStatus = (TextView) findViewById(R.id.detail_order_status_comment);
		orderTime = (TextView) findViewById(R.id.detail_order_state_time_comment);
		orderNumber = (TextView) findViewById(R.id.detail_order_id_number_comment);
		orderTotalPrice = (TextView) findViewById(R.id.order_money_content);

		listView = (LinearLayoutForListView) findViewById(R.id.order_product_list);

		addressLayout = (View) findViewById(R.id.info2);
		payModeLayout = (View) findViewById(R.id.info3);
		deliveryTimeLayout = (View) findViewById(R.id.info4);

		// The three info blocks reuse the same inner ids (title_id, title_comment, show_comment),
		// so each lookup must be scoped to its own block view rather than the activity.
		addressId = (TextView) addressLayout.findViewById(R.id.title_id);
		addressTitle = (TextView) addressLayout
				.findViewById(R.id.title_comment);
		addressContent = (TextView) addressLayout
				.findViewById(R.id.show_comment);

		payModeTitle = (TextView) payModeLayout
				.findViewById(R.id.title_comment);
		payModeId = (TextView) payModeLayout.findViewById(R.id.title_id);

		deliveryId = (TextView) deliveryTimeLayout.findViewById(R.id.title_id);
		deliveryContent = (TextView) deliveryTimeLayout
				.findViewById(R.id.show_comment);

		// 默认值显示，以后不用再动
		View addressLineView = addressLayout.findViewById(R.id.line_parting);
		addressContent.setVisibility(View.VISIBLE);
		addressLineView.setVisibility(View.VISIBLE);

		payModeId.setText("支付方式");

		deliveryId.setText("配送时间");
		View deliveryLineView = deliveryTimeLayout.findViewById(R.id.line_parting);
		deliveryContent.setVisibility(View.VISIBLE);
		deliveryLineView.setVisibility(View.VISIBLE);
		// The launching intent must carry extras with an "orderNo" string.
		String orderNo = getIntent().getExtras().getString("orderNo");
		getData(orderNo);
	}

	private void getData(String orderNo) {
		String uid = PrefHelper.getUserId(this);
		buildProgrssDialog(
				getString(R.string.order_detail_lable),
				getString(R.string.order_detail_message));
		// The query is plain concatenation, e.g. uid "15" and orderNo "A1" give
		// "memUserId=15&orderNo=A1".
		String url = buildUrl(Constants.URL.ORDER_DETIL_URL, "memUserId=" + uid
				+ "&orderNo=" + orderNo);
		Log.i("tag", "orderNo--------->" + orderNo);
		// TaskHandler is constructed here on the UI thread, so its handleMessage runs on the main
		// looper and may update views directly.
		new HttpTask(url, null, new TaskHandler()).start();
	}

	private void setData(Orders order) {
		// A non-numeric flag throws NumberFormatException; because setData runs inside
		// TaskHandler's try, that ends in the network-error toast.
		int statusFlag = Integer.parseInt(order.getFlag());
		// 当状态是待付款并且为支付宝付款，显示去付款按钮
		if (statusFlag == 1 && order.getPayName() != null
				&& "2".equals(order.getPayType())) {
			orderHandleButton.setVisibility(View.VISIBLE);
			orderHandleButton.setOnClickListener(this);
		}
		String status = getOrderStatus(statusFlag);
		String no = order.getOrderNo();
		String date = order.getFormDate();
		String totalPrice = order.getPrice();
		// Only the first Goods entry supplies the recipient block; with no goods list only the
		// deleted-address notice is shown.
		if (order.getGoods() != null) {
			Goods goods = order.getGoods().get(0);
			addressId.setText(goods.getName());
			addressTitle.setText(goods.getPhone());
			if (order.getOrderMemo() != null) {
				addressContent.setText("地址：" + goods.getAddress() + "\n" + "邮编："
						+ goods.getPostalCode() + "\n" + "留言："
						+ order.getOrderMemo());
			} else {
				addressContent.setText("地址：" + goods.getAddress() + "\n" + "邮编："
						+ goods.getPostalCode() + "\n" + "留言：您未给卖家留言");
			}
		} else {
			addressTitle.setText("该收货地址已被删除");
		}

		ArrayList<FormCommodity> formCommodityList = (ArrayList<FormCommodity>) order.getFormCommodity();
		ArrayList<String> CommIdList = new ArrayList<String>();
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		if (formCommodityList != null) {
			for (int i = 0; i < formCommodityList.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// substring(8) drops the first eight characters of the picture URL, e.g.
				// "abcdefgh/p/1.png" becomes "/p/1.png".
				map.put("image_url",
						formCommodityList.get(i).getPictureUrl().substring(8));
				map.put("key_name", formCommodityList.get(i).getComName());
				map.put("value_name",
						"数量：" + formCommodityList.get(i).getNum());
				list.add(map);
				// CommIdList is filled in step with list, so adapter row i corresponds to
				// commodity id i.
				CommIdList.add(formCommodityList.get(i).getComId());
			}
		}
		orderStatus.setText(status);
		orderNumber.setText(no);
		// Keeps the text before the last "T", e.g. "abcTdef" gives "abc"; without a "T"
		// lastIndexOf is -1, substring throws, and the handler's catch shows the toast.
		orderTime.setText(date.substring(0, order.getFormDate().lastIndexOf("T")));
		orderTotalPrice.setText("￥" + totalPrice);

		listView.setAdapter(new AdapterForLinearLayout(OrderDetailActivity.this,
				list, R.layout.order_detil_list_item, 
				new String[] { "image_url", "key_name",
						"value_name" },
				new int[] { R.id.order_detil_item_image,
						R.id.order_detil_item_Text, R.id.order_detil_item_order_number },
				CommIdList));

		// Pay types other than "1" and "2" leave the title as the layout defines it.
		if ("2".equals(order.getPayType())) {
			payModeTitle.setText("支付宝支付");
		} else if ("1".equals(order.getPayType())) {
			payModeTitle.setText("货到付款");
		}
		// sendType values outside 1 to 3 make getDeliveryType return an empty string.
		deliveryContent.setText(getDeliveryType(Integer.parseInt(order
				.getSendType())));
	}

	/**
	 * Flags 1 to 5 map to status labels; any other value yields "".
	 */
	private String getOrderStatus(int flag) {
		String name = "";
		switch (flag) {
		case 1:
			name = "等待付款";
			break;
		case 2:
			name = "已付款";
			break;
		case 3:
			name = "已发货";
			break;
		case 4:
			name = "交易完成";
			break;
		case 5:
			name = "已作废";
			break;
		}
		return name;
	}

	private String getDeliveryType(int flag) {
		String name = "";
		switch (flag) {
		case 1:
			name = "只工作日送货（双休日、假日不用送）";
			break;
		case 2:
			name = "工作日，双休日与假日均可送货";
			break;
		case 3:
			name = "只双休日、假日送货（工作日不用送）";
			break;
		}
		return name;
	}

	class TaskHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String resource = (String) msg.obj;
				if (resource != null) {
					Serializer serializer = new Persister();
					Response response = serializer.read(Response.class,
							resource);
					// Only the first order in the response is used.
					order = response.getOrders().get(0);
					Log.i("tag", "order.getOrderNo------->" + order.getOrderNo());
					setData(order);
					// The dialog is dismissed after setData, so it stays up while the views are
					// filled.
					if(progress.isShowing()){
						progress.dismiss();
					}
				} else {
					if (progress != null)
						progress.dismiss();
					showToast("网络状态不佳，请重试");
				}
			} catch (Exception e) {
				e.printStackTrace();
				progress.dismiss();
				showToast("网络状态不佳，请重试");
			}

		}
	}

	/**
	 * Only orderHandleButton uses this listener; the order goes under the same "order" key that
	 * OrderSubmitSuccessActivity also sends to WebViewActivity.
	 */
	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent(OrderDetailActivity.this, WebViewActivity.class);
		mIntent.putExtra("order", order);
		mIntent.putExtra(Constants.ACCESS_TYPE, Constants.ORDER_ZHIFU_ACCESS);
		startActivity(mIntent);
	}
}
