/*
 * Confirmation screen after an order is submitted. It reads the Orders object passed as "order"
 * and shows its number and price. The pay button forwards the same order to WebViewActivity for
 * payment and closes this screen.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.Orders;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.ManageActivity;

/**
 * @ClassName: OrderSubmitSuccessActivity
 * @Description: 订单提交成功页面
 * 
 */

public class OrderSubmitSuccessActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView orderNumber, orderPrice;
	Button gotoPayBt;
	String orderno, price;
	Orders order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_submit_success);
		ManageActivity.getInstance().addActivity(this);
		setCurrentTitle("订单提交");
		initView();
		// initView must run first, because initData writes into the TextViews it looks up.
		initData();
	}

	private void initView() {
		orderNumber = (TextView) findViewById(R.id.order_submit_success_number);
		orderPrice = (TextView) findViewById(R.id.order_submit_success_price);
		gotoPayBt = (Button) findViewById(R.id.goto_pay);
		gotoPayBt.setOnClickListener(this);

	}

	private void initData() {
		// The launching intent must supply a serializable Orders under "order".
		order = (Orders) getIntent().getSerializableExtra("order");
		orderno = order.getOrderNo();
		price = order.getPrice();
		orderNumber.setText(orderno);
		orderPrice.setText("￥" + price);
	}

	@Override
	public void onClick(View v) {
		//单击支付按钮，跳转到网页支付页面
		Intent mIntent = new Intent(OrderSubmitSuccessActivity.this, WebViewActivity.class);
		mIntent.putExtra("order", order);
		mIntent.putExtra(Constants.ACCESS_TYPE, Constants.ORDER_ZHIFU_ACCESS);
		startActivity(mIntent);
		// Finishing here means Back from the payment page skips this confirmation screen.
		finish();
	}
}
