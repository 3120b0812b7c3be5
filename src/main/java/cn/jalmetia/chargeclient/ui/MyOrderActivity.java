/*
 * Shows the logged-in user's orders. onCreate wires the list and the title-bar back button, then
 * getData opens a progress dialog and requests orders for the stored user id on a background
 * HttpTask. TaskHandler parses the XML reply into Response and, when the reply has an orders list,
 * binds it through MyOrderListAdapter. The dialog is dismissed whether or not the reply parses.
 */
package cn.jalmetia.chargeclient.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.jalmetia.chargeclient.adapter.MyOrderListAdapter;
import cn.jalmetia.chargeclient.bean.Orders;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class MyOrderActivity extends BaseActivity{

	/**
	 * 我的订单
	 */
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order);
		
		ManageActivity.getInstance().addActivity(this);
		
		listView = (ListView) findViewById(R.id.my_order_listview);

		// Row taps only print a marker line; they open nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				System.out.println("************************");
			}
		});
		
		setCurrentTitle("我的订单");
		setOnLeftBtnClickListener();
		
		getData();
	}

	private void getData() {
		
		StringBuffer buffer = new StringBuffer();
		// The query carries only memUserId, read from stored preferences at call time.
		buffer = buffer.append("memUserId="+PrefHelper.getUserId(this));
		
		// Opened before the request starts; TaskHandler dismisses it when the reply or an error
		// arrives.
		buildProgrssDialog("我的订单", "正在获取订单,请稍后...");
		String url = buildUrl(Constants.URL.My_ORDER_URL, buffer.toString());//订单列表url地址
		Log.e("devlog", "url=========>"+url);
		new HttpTask(url,null,new TaskHandler()).start();
	}
	
	public void setOnLeftBtnClickListener(){
		// Shows the title bar's left button and makes it close this screen.
		Button addButton=(Button) findViewById(R.id.title_bar_left);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyOrderActivity.this.finish();
			}
		});
	}
	
	class TaskHandler extends Handler{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String resource = (String) msg.obj;
				// A null reply skips parsing; the dialog closes and a retry toast is shown.
				if(resource==null){
					if(progress != null){
						progress.dismiss();
					}
					showToast("网络状态不佳，请重试");
				}else{
					Serializer serializer = new Persister();
					Response response = serializer.read(Response.class, resource);
					ArrayList<Orders> orderList = (ArrayList<Orders>) response.getOrders();//获取订单集合
					// A reply without an orders list leaves the list with no adapter, so it stays
					// empty and no toast appears.
					if(orderList!=null){
						listView.setAdapter(new MyOrderListAdapter(MyOrderActivity.this, orderList));
					}
					if(progress.isShowing()){
						progress.dismiss();
					}
				}
			} catch (Exception e) {
				// Any parse or cast failure closes the dialog and shows the same retry toast as a
				// null reply.
				e.printStackTrace();
				progress.dismiss();
				showToast("网络状态不佳，请重试");
			}
		}
	}
}
