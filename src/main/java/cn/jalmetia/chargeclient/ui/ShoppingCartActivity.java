/*
 * Shows the user's shopping cart and reloads it from the server on each onResume, but only when a
 * network is available. TaskHandler parses the XML reply with Simple XML. For code 1 and what 8 it
 * stores the list on the application object and calls setDatas. setDatas reads that stored list
 * back, binds it to ShoppingCartAdapter together with the three total views, and fills the totals
 * from ComputerPrice. A null list, or the adapter's delete callback, switches to the empty-cart
 * panel, whose two buttons open the home or collection tab and close this screen.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.chargeclient.adapter.ShoppingCartAdapter;
import cn.jalmetia.chargeclient.application.JalmetiaApplication;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.bean.ShoppingCart;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.ComputerPrice;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ShoppingCartActivity extends BaseActivity {

	/** 购物车里面没有产品时，去购物 */
	private Button goShopping;

	/** 购物车里面没有产品时，去收藏 */
	private Button goCollection;

	private RelativeLayout shoppingcartProgbar;
	private LinearLayout shoppingcartVis;
	private ListView shoppingcartListView;
	private Button shoppingcartBuy;
	private RelativeLayout nullRelativeLayout;
	private TextView shopCardTextView;
	/**
	 * Shared holder of the cart list, written by TaskHandler and read back by setDatas.
	 */
	private JalmetiaApplication application;

	private ShoppingCartAdapter shoppingCartadapter;

	/** 购物车商品金额统计展示 */
	private TextView shoppingcartTotalPrice;
	/**
	 * These totals are filled by setDatas and are also handed to the adapter, so it can change
	 * them after the first fill.
	 */
	private TextView shoppingcartTotalMemberPrice;
	private TextView shoppingcartTotalMemberPricePreferential;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_card);
		ManageActivity.getInstance().addActivity(this);
		initeView();
		setCurrentTitle("购物车");
		// Assigned in onCreate, which always runs before onResume sends the request whose handler
		// uses it.
		application = (JalmetiaApplication) getApplication();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		StringBuffer buffer=new StringBuffer();
		// Builds the query string memUserId=<id>, which buildUrl joins to the cart URL.
		buffer=buffer.append("memUserId="+PrefHelper.getUserId(this));
		String strUrl= JalmetiaUtils.getInstance(this).buildUrl(Constants.URL.SELECT_SHOPPINGCART_URL, buffer.toString());
		// With no network no request is sent, and the screen keeps whatever it showed before.
		if(JalmetiaUtils.getInstance(this).checkIsNetAvailable()){
			// TaskHandler acts only on messages whose what is 8, the value passed here.
			new HttpTask(strUrl, null, new TaskHandler(), 8).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	class TaskHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resource = (String) msg.obj;
			Serializer serializer = new Persister();
			try {
				// A null reply only shows a toast; the progress panel is left as it is.
				if (resource == null) {
					Toast.makeText(ShoppingCartActivity.this, "网络状态不佳稍后再试", Toast.LENGTH_SHORT).show();
				}else{
					Response response = serializer.read(Response.class, resource);
					// Any reply without code 1 or with a different what is ignored, with no
					// message shown.
					if(response.getCode()==1&&msg.what==8){
						// Stored on the application before setDatas runs, since setDatas reads the
						// list from there and not from the response.
						application.setShoppingCarts((ArrayList<ShoppingCart>) response.getShoppingCart());
						setDatas();
					}
				}
			} catch (Exception e) {
				// A parse failure hides the progress panel and shows the same network toast as a
				// null reply.
				e.printStackTrace();
				shoppingcartProgbar.setVisibility(View.GONE);
				showToast("网络状态不佳稍后再试");
			}
		}

	}
	
	/**
	 * 设置购物车数据
	 */
	private void setDatas() {
		ArrayList<ShoppingCart> shoppingCartList = application.getShoppingCarts();
		// Only null leads to the empty panel; an empty but non-null list still takes this branch
		// and shows the list area.
		if (shoppingCartList != null) {
			shoppingcartVis.setVisibility(View.VISIBLE);
			shoppingcartBuy.setVisibility(View.VISIBLE);
			nullRelativeLayout.setVisibility(View.GONE);
			shoppingCartadapter = new ShoppingCartAdapter(shoppingCartList, this, shoppingcartTotalPrice, shoppingcartTotalMemberPrice,
					shoppingcartTotalMemberPricePreferential);
			shoppingcartListView.setAdapter(shoppingCartadapter);
			// The adapter's DeleteOnClick callback switches the screen to the empty-cart panel.
			shoppingCartadapter.setDeleteNullClickListener(new ShoppingCartAdapter.DeleteOnClick() {
				@Override
				public void onclickListenr() {
					nullShoppingcart();
				}
			});
			// Totals are computed once here from the whole list, after the adapter has been given
			// the same views.
			ComputerPrice mComputerPrice = new ComputerPrice(shoppingCartList);
			shoppingcartTotalPrice.setText(mComputerPrice.getTotalPrice());
			shoppingcartTotalMemberPrice.setText(mComputerPrice.getTotalMemberPrice());
			shoppingcartTotalMemberPricePreferential.setText(mComputerPrice.getTotalDifferencePrice());
		} else {
			nullShoppingcart();
		}
	}
	/**
	 * 初始化相关界面
	 */
	private void initeView() {
		shoppingcartProgbar = (RelativeLayout) findViewById(R.id.shoppingcart_progbar);
		shoppingcartVis = (LinearLayout) findViewById(R.id.shoppingcart_vis);
		shoppingcartListView = (ListView) findViewById(R.id.shoppingcart_item__lstview);
		shoppingcartBuy = (Button) findViewById(R.id.shoppingcart_buy);
		nullRelativeLayout = (RelativeLayout) findViewById(R.id.ShopCard_null);
		shopCardTextView = (TextView) findViewById(R.id.ShopCard_txt);
		goShopping = (Button) findViewById(R.id.go_shopping);
		goCollection = (Button) findViewById(R.id.select_collect);
		shoppingcartTotalPrice = (TextView) findViewById(R.id.shoppingcart_total_price);
		shoppingcartTotalMemberPrice = (TextView) findViewById(R.id.shoppingcart_total_memberprice);
		shoppingcartTotalMemberPricePreferential = (TextView) findViewById(R.id.shoppingcart_total_memberprice_preferential);
		shoppingcartBuy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens settlement without finishing, so Back returns to this cart and onResume
				// reloads it.
				Intent mIntent = new Intent(ShoppingCartActivity.this, OrderSettlementActivity.class);
				ShoppingCartActivity.this.startActivity(mIntent);
			}
		});
	}

	/**
	 * Hides the list, the buy button and the progress panel, and shows the empty panel. Both
	 * button listeners are set again on each call.
	 */
	private void nullShoppingcart() {
		nullRelativeLayout.setVisibility(View.VISIBLE);
		shoppingcartVis.setVisibility(View.GONE);
		shoppingcartBuy .setVisibility(View.GONE);
		shoppingcartProgbar.setVisibility(View.GONE);
		goShopping.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(ShoppingCartActivity.this, TabHomeActivity.class);
				startActivity(mIntent);
				// Finishing after starting the next screen keeps Back from returning to the empty
				// cart.
				finish();
			}
		});
		goCollection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ShoppingCartActivity.this, TabCollectionActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
