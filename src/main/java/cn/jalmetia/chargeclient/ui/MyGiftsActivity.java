/*
 * Lists the logged-in user's gifts. onCreate builds the view, then requests the gift list for the
 * stored user id on a background HttpTask. TaskHandler parses the XML reply, hides the spinner,
 * and then fills the list through MyGiftAdapter, shows the empty-state layout, or toasts a network
 * error. The freeUsers field is shared: the handler replaces it with the parsed list, and the item
 * click listener reads the tapped entry's product id to open GiftDetailActivity.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.chargeclient.adapter.MyGiftAdapter;
import cn.jalmetia.chargeclient.bean.FreeUser;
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

public class MyGiftsActivity extends BaseActivity implements View.OnClickListener{

	private boolean cityScrolling = false;
	private ListView giftListview;
	/**
	 * Replaced by the parsed list in TaskHandler; click positions index into it, so it must stay
	 * the same list that was given to the adapter.
	 */
	ArrayList<FreeUser> freeUsers = new ArrayList<FreeUser>();
	private RelativeLayout progbar;
	private RelativeLayout giftListLayout;
	private RelativeLayout nogiftLayout;
	Button noGiftButton;
	private TextView giftRule;
	private ImageView noData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.my_gift);
		ManageActivity.getInstance().addActivity(this);
		initeView();
		setCurrentTitle("我的赠品");
		getData();
	}

	private void getData() {
		
		StringBuffer buffer = new StringBuffer();
		// The query string carries only memUserId, read from stored preferences; buildUrl combines
		// it with the gift list address.
		String url = buildUrl(Constants.URL.My_GIFT_URL, buffer.append("memUserId="+PrefHelper.getUserId(this)).toString());
		
		// No request body is passed, unlike login, which posts XML.
		new HttpTask(url,null,new TaskHandler()).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		finish();
	}
	
	private void initeView() {
		progbar=(RelativeLayout) findViewById(R.id.my_giftlist_progbar);
		giftListview = (ListView) findViewById(R.id.my_gift_item__lstview);
		nogiftLayout = (RelativeLayout) findViewById(R.id.my_giftlist_null);
		noGiftButton = (Button) findViewById(R.id.no_gift_gohome);
		giftListLayout = (RelativeLayout) findViewById(R.id.my_gift_item__lstview_block);
		giftRule = (TextView) findViewById(R.id.gift_rule);
		giftRule.setOnClickListener(this);
	}

	private void nullGifts() {
		// Shown when the reply carries no gift list; the button leads to TabHomeActivity.
		nogiftLayout.setVisibility(View.VISIBLE);
		
		noGiftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(MyGiftsActivity.this, TabHomeActivity.class);
				startActivity(mIntent);
			}
		});
	}

	class TaskHandler extends Handler{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// 更新ui

			String resource = (String) msg.obj;
			Serializer serializer = new Persister();
			Response response;
			try {
				// A null reply skips parsing and goes to the else branch, which hides the spinner
				// and shows a network toast.
				if (resource != null ) {
					response = serializer.read(Response.class, resource);
					// Code 1 counts as success here; any other code hides the spinner and toasts,
					// leaving the list layout hidden.
					if(response.getCode() == 1){
						progbar.setVisibility(View.GONE);
						giftListLayout.setVisibility(View.VISIBLE);
						freeUsers = (ArrayList<FreeUser>) response.getFreeUsers();
						// A null list switches to the empty-state layout instead of binding an
						// adapter.
						if (freeUsers != null) {
							MyGiftAdapter myGiftAdapter = new MyGiftAdapter(MyGiftsActivity.this);
							giftListview.setAdapter(myGiftAdapter);
							
							myGiftAdapter.setData(freeUsers);
							giftListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									Intent i = new Intent(MyGiftsActivity.this, GiftDetailActivity.class);
									// position indexes freeUsers, the same list passed to setData,
									// so the tapped row and the chosen gift match.
									i.putExtra("infoId", freeUsers.get(position).getFreeProductId());
									startActivity(i);
								}
							});
						}else{
							nullGifts();
						}
					}else{
						progbar.setVisibility(View.GONE);
						Toast.makeText(MyGiftsActivity.this, "网络状态不佳稍后再试", Toast.LENGTH_SHORT).show();
					}
				}
				else {
					progbar.setVisibility(View.GONE);
					Toast.makeText(MyGiftsActivity.this, "网络状态不佳稍后再试", 1000).show();
				}
			} catch (Exception e) {
				// A parse failure is only printed; no view state changes.
				e.printStackTrace();
			}

		}
	}

	/**
	 * Registered only on giftRule, so this opens the help screen.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, HelperActivity.class);
		startActivity(intent);
	}
}
