/*
 * Shows the paid-order confirmation: onCreate registers the screen with ManageActivity and sets
 * its title, initView binds the widgets and listeners, then initData fills them from the launching
 * Intent's "orderNo" and "price" extras.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.utils.ManageActivity;

public class OrderPaySuccessActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView orderNumber, orderPrice;
	Button selectOrder, goOnshopping;
	String orderno, price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay_success);
		ManageActivity.getInstance().addActivity(this);
		setCurrentTitle("支付成功");
		// initView must run first, since initData writes into the TextViews it looks up.
		initView();
		initData();
	}

	private void initView() {
		orderNumber = (TextView) findViewById(R.id.order_pay_success_number);
		orderPrice = (TextView) findViewById(R.id.order_pay_success_price);
		selectOrder = (Button) findViewById(R.id.order_pay_success_select_order);
		goOnshopping = (Button) findViewById(R.id.order_pay_success_go_on_shopping);
		selectOrder.setOnClickListener(this);
		goOnshopping.setOnClickListener(this);
	}

	private void initData() {
		Intent mIntent = getIntent();
		orderno = mIntent.getStringExtra("orderNo");
		price = mIntent.getStringExtra("price");
		orderNumber.setText(orderno);
		// The price extra is shown as received, prefixed with the yuan sign; a missing extra
		// appears as "￥null" through string concatenation.
		orderPrice.setText("￥" + price);
	}

	@Override
	public void onClick(View v) {
		// Both targets open on top of this screen, because nothing here finishes it.
		switch (v.getId()) {
		case R.id.order_pay_success_select_order:
			Intent mIntent = new Intent(OrderPaySuccessActivity.this,
					MyOrderActivity.class);
			startActivity(mIntent);
			break;
		case R.id.order_pay_success_go_on_shopping:
			Intent i = new Intent(OrderPaySuccessActivity.this, TabHomeActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
}
