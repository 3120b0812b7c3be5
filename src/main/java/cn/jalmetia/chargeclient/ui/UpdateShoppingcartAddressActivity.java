/*
 * Lists the signed-in user's delivery addresses and lets one be picked or managed, depending on
 * the mode string in the starting intent. onResume starts an HttpTask with request code 1.
 * TaskHandler parses the XML reply into Response with Simple XML, then replaces or trims
 * goodsList. It switches between the progress, empty and list views and binds a fresh
 * AddressAdapter. In order mode a tap sends the address to OrderSettlementActivity, and in gift
 * mode to ReceiveGiftActivity along with the gift. Otherwise a CustomDialog offers edit or delete,
 * and delete posts request code 2. goodsList, removeGoodsID and checkedGoodsID are shared by the
 * handler, the listeners and the adapter.
 */
package cn.jalmetia.chargeclient.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.chargeclient.bean.Gifts;
import cn.jalmetia.chargeclient.bean.Goods;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;
import cn.jalmetia.chargeclient.utils.Paramater;
import cn.jalmetia.chargeclient.utils.PrefHelper;
import cn.jalmetia.chargeclient.widget.CustomDialog;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * @类描述：更改购物车收货地址(礼品，订单)
 */
@SuppressLint("HandlerLeak")
public class UpdateShoppingcartAddressActivity extends BaseActivity {

	private ListView addressListView;// 地址列表
	private RelativeLayout mProgressRelativeLayout;
	private RelativeLayout nullRelativeLayout;

	private ArrayList<Goods> goodsList = new ArrayList<Goods>();	
	AddressAdapter addressAdapter;

	/**
	 * Position in goodsList of the row last tapped in order or gift mode; the adapter also logs
	 * it.
	 */
	int checkedGoodsID = 0;// 收货地址列表CheckedItem ID
	/**
	 * Position of the row whose delete request is pending; the handler removes that index when a
	 * code-1 reply to request 2 arrives.
	 */
	int removeGoodsID = 0;// 收货地址列表removeItem ID
	Goods checkedGoods; // 用户选定的收货地址
	/**
	 * Compared against Constants.UPDATE_ORDER_ADDRESS and Constants.GIFT_UPDATE_ORDER_ADDRESS; any
	 * other value, including null, selects the edit/delete mode.
	 */
	String orderAdressType; // 更改收货地址的方式（1.提交订单时更新收货地址2.提交礼品时更新收货地址 3.一般的更新（删除，修改）
	Gifts gift;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingcard_address);
		ManageActivity.getInstance().addActivity(this);
		setCurrentTitle("收货地址");
		initeView();
		Intent mIntent = getIntent();
		// 此处表明更改收货地址的方式（1.提交订单时更新收货地址2.提交礼品时更新收货地址 3.一般的更新（删除，修改）
		orderAdressType = mIntent.getStringExtra(Constants.USER_ORDER_ADDRESS_TYPE);
		// Only forwarded unchanged to ReceiveGiftActivity in gift mode.
		gift = (Gifts) mIntent.getSerializableExtra("checkedgift");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after returning from the add or edit
		// screen.
		initData();
	}

	private void initData() {
		StringBuffer buffer = new StringBuffer();
		String strUrl = this.buildUrl(Constants.URL.SELECT_SHOPPINGCART_ADDRESSLIST_URL, buffer.append("memUserId=" + PrefHelper.getUserId(this)).toString());
		System.out.println(strUrl);
		// Without a network no request is made, so no handler message arrives and the views keep
		// their current state.
		if (JalmetiaUtils.getInstance(this).checkIsNetAvailable()) {
			new HttpTask(strUrl, null, new TaskHandler(), 1).start();
		}
	}

	 @Override
	 protected void onDestroy() {
	 super.onDestroy();
	 System.gc();
	 finish();
	 }

	/**
	 * 控件初始化
	 */
	private void initeView() {
		this.setOnRightBtnClickListener();
		addressListView = (ListView) this.findViewById(R.id.order_address__lstview);
		mProgressRelativeLayout = (RelativeLayout) this.findViewById(R.id.order_address_progbar);
		nullRelativeLayout = (RelativeLayout) this.findViewById(R.id.order_address_null);
	}

	/**
	 * 添加地址按钮的点击事件
	 */
	public void setOnRightBtnClickListener() {
		Button mBtn = (Button) findViewById(R.id.title_bar_right);
		mBtn.setText("添加地址");
		mBtn.setVisibility(View.VISIBLE);
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UpdateShoppingcartAddressActivity.this, AddAndEditShoppingcartAddressActivity.class);
				// Value 2 here for adding, while the edit path sends value 1 together with the
				// Goods to edit.
				intent.putExtra("address", 2);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Created on the main thread, so handleMessage runs there and can touch views and goodsList
	 * directly; msg.what carries the request code (1 load, 2 delete).
	 */
	class TaskHandler extends Handler {

		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final String resource = (String) msg.obj;
			Serializer serializer = new Persister();
			try {
				// Parsing runs only for a non-null reply; a malformed reply throws and lands in
				// the catch below.
				Response r = resource == null ? null : serializer.read(Response.class, resource);
				int id = msg.what;

				if (resource == null) {
					mProgressRelativeLayout.setVisibility(View.GONE);
					Toast.makeText(UpdateShoppingcartAddressActivity.this,"网络状态不佳稍后再试",1000).show();
				} else if (r.getCode() == -1 && id == 2) {
					Toast.makeText(UpdateShoppingcartAddressActivity.this,"收货地址已经被使用不允许删除",1000).show();
				} else if (r.getCode() == 1) {

					// 加载(更新处理)收货地址列表
					if (1 == id) {
						// May be null when the reply has no goods, which the null check below
						// turns into the empty state.
						goodsList = (ArrayList<Goods>) r.getGoods();
					} else if (2 == id) {
						// Removes by index locally instead of reloading, so removeGoodsID must
						// still be the position of the deleted row.
						goodsList.remove(removeGoodsID);
					}

					// 判断获取地址列表是否知否存在
					if (goodsList == null || goodsList.size() < 1) {
						// 地址列表progress样式
						mProgressRelativeLayout.setVisibility(View.GONE);
						// 地址列表nullRelativeLayout样式
						nullRelativeLayout.setVisibility(View.VISIBLE);
						// 地址列表预览内容不见
						addressListView.setVisibility(View.GONE);
						Toast.makeText(UpdateShoppingcartAddressActivity.this,"还没有添加地址",1000).show();

					} else {
						mProgressRelativeLayout.setVisibility(View.GONE);
						nullRelativeLayout.setVisibility(View.GONE);
						addressListView.setVisibility(View.VISIBLE);

						// A new adapter is bound on each successful reply rather than notifying
						// the old one.
						addressAdapter = new AddressAdapter();
						addressListView.setAdapter(addressAdapter);
						// 收类货地址基于用户不同更新行为的不同结果load
						if (Constants.UPDATE_ORDER_ADDRESS.equals(orderAdressType)) {
							// The item listener is replaced on each reply, so the mode read in
							// onCreate decides what a tap does.
							addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									checkedGoodsID = position;
									Log.i("tag", "selectItem--------->" + checkedGoodsID);
									Intent data = new Intent(UpdateShoppingcartAddressActivity.this, OrderSettlementActivity.class);
									if (goodsList != null && goodsList.size() > 0) {
										checkedGoods = goodsList.get(checkedGoodsID);
									}
									data.putExtra("checkedGoods", checkedGoods);
									data.putExtra("checkedGoodsId", checkedGoodsID);
									startActivity(data);
									// Finishing here keeps the back button from returning to this
									// list after an address is chosen.
									finish();
								}
							});

						} else if (Constants.GIFT_UPDATE_ORDER_ADDRESS.equals(orderAdressType)) {
							addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									checkedGoodsID = position;
									Intent data = new Intent(UpdateShoppingcartAddressActivity.this, ReceiveGiftActivity.class);
									if (goodsList != null && goodsList.size() > 0) {
										checkedGoods = goodsList.get(checkedGoodsID);
									}
									data.putExtra("checkedGoods", checkedGoods);
									data.putExtra("checkedgift", gift);
									startActivity(data);
									finish();
								}
							});

						} else {
							// 此为一般化的用户更新地址行为

							addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// 根据选择的地址编辑地址
									final CustomDialog dialog = new CustomDialog(UpdateShoppingcartAddressActivity.this, position);
									dialog.show();
									dialog.setOnEditAddressClickListener(new CustomDialog.OnEditAddressClickListener() {
										@Override
										public void onclickListenr(int id) {
											Goods mGoods = goodsList.get(id);
											Intent intent = new Intent(UpdateShoppingcartAddressActivity.this,
													AddAndEditShoppingcartAddressActivity.class);
											intent.putExtra("address", 1);
											intent.putExtra("goods", mGoods);
											startActivity(intent);
											dialog.dismiss();
										}
									});
									// 根据选择的地址删除地址
									dialog.setOnDeleteAddressClickListener(new CustomDialog.OnDeleteAddressClickListener() {
										@Override
										public void onclickListenr(int id) {
											removeGoodsID = id;
											// 调用删除方法
											StringBuffer buffer = new StringBuffer();
											buffer = buffer.append("memUserId=" + PrefHelper.getUserId(UpdateShoppingcartAddressActivity.this));
											String strUrl = UpdateShoppingcartAddressActivity.this.buildUrl(Constants.URL.DELETE_ADDRESS_URL, buffer.toString());
											ArrayList<Paramater> params = new ArrayList<Paramater>();
											// The server identifies the address by Goods.getId,
											// sent in an XML body whose root element is "goods".
											Paramater namePara = new Paramater("id", goodsList.get(id).getId());
											params.add(namePara);
											String paramXml = JalmetiaUtils.getInstance(UpdateShoppingcartAddressActivity.this).buildXML("goods", params);
											System.out.println(strUrl);
											if (JalmetiaUtils.getInstance(UpdateShoppingcartAddressActivity.this).checkIsNetAvailable()) {
												// Request code 2 routes the reply to the delete
												// branch of a new TaskHandler.
												new HttpTask(strUrl, paramXml, new TaskHandler(), 2).start();
											}
											dialog.dismiss();
										}
									});
								}
							});

						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Covers parse failures and any other exception while handling the reply, hiding
				// the progress view and showing a toast.
				mProgressRelativeLayout.setVisibility(View.GONE);
				showToast("网络状态不佳稍后再试");
			}
		}
	}

	class AddressAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Holder holder;

		@Override
		public int getCount() {
			// The adapter is only bound when goodsList is non-null and non-empty, so size() is
			// safe here.
			return goodsList.size();
		}

		@Override
		public Object getItem(int index) {
			return null;
		}

		@Override
		public long getItemId(int index) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A recycled row already carries its Holder as a tag, so the findViewById lookups run
			// only once per inflated row.
			if (view != null) {
				holder = (Holder) view.getTag();
			} else {
				holder = new Holder();
				mInflater = (LayoutInflater) UpdateShoppingcartAddressActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = mInflater.inflate(R.layout.shoppingcard_address_list_item, null);
				holder.name = (TextView) view.findViewById(R.id.shopping_name);
				holder.phone = (TextView) view.findViewById(R.id.shopping_phone);
				holder.address = (TextView) view.findViewById(R.id.shopping_address);
				holder.detailAddress = (TextView) view.findViewById(R.id.shopping_detailaddress);
				holder.zip = (TextView) view.findViewById(R.id.shopping_zip);

				view.setTag(holder);
			}
			holder.name.setText(goodsList.get(position).getName());
			holder.phone.setText(goodsList.get(position).getPhone());
			holder.address.setText(goodsList.get(position).getAddress());
			holder.detailAddress.setText(goodsList.get(position).getAddress());
			holder.zip.setText(goodsList.get(position).getPostalCode());
			Log.i("tag", "holder.radioImg" + checkedGoodsID);

			return view;
		}

		class Holder {

			TextView address;
			TextView detailAddress;
			TextView name;
			TextView phone;
			TextView zip;

		}

	}
}
