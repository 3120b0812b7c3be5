/*
 * Drives the checkout screen for a shopping-cart order. It shows an expandable list of six
 * sections: address, payment, delivery time, item list, note and totals. The user picks a delivery
 * time and can type a note, and the order is then posted as XML. onCreate takes an optional
 * address from the intent; without one, initData requests the user's address list. Both that
 * request and the order submission reply through TaskHandler, told apart by the message's what
 * code (2 for submission, anything else for the address list). Fields carry state between the rows
 * and the submit: sendType from the radio group, price computed when the totals row is drawn,
 * mShoppingNote captured when the note row is inflated, and addressCheckId taken from the intent
 * or the reply.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.chargeclient.adapter.ShoppingCartAdapter;
import cn.jalmetia.chargeclient.application.JalmetiaApplication;
import cn.jalmetia.chargeclient.bean.FormCommodity;
import cn.jalmetia.chargeclient.bean.Goods;
import cn.jalmetia.chargeclient.bean.Orders;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.bean.ShoppingCart;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.ComputerPrice;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;
import cn.jalmetia.chargeclient.utils.Paramater;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class OrderSettlementActivity extends BaseActivity implements
		OnClickListener {
	RelativeLayout addressRelativeLayout;
	LinearLayout productLinearLayoutList;
	private ProgressBar mBar;
	private ExpandableListView exListView;
	private ExpandableLisvAdapter mExpandableLisvAdapter;
	private EditText mShoppingNote;
	private ArrayList<String> groupArrayList = new ArrayList<String>();
	private ArrayList<String> childNoteArrayList = new ArrayList<String>();
	private ArrayList<ShoppingCart> carts = new ArrayList<ShoppingCart>();
	/**
	 * "-1" means no address has been chosen yet; onClick refuses to submit while it holds this
	 * value.
	 */
	private String addressCheckId = "-1";
	private String orderMemo;
	/**
	 * Set only in getGroupView for group 5, from ComputerPrice's member total. It stays null until
	 * that row has been drawn with a non-empty cart, and whatever it holds is posted as the order
	 * price.
	 */
	private String price;
	private ArrayList<Goods> goodsList;
	Goods checkedGoods = null;
	/**
	 * 1, 2 or 3, written by the delivery-time radio group; the initial 1 is the value that handler
	 * assigns for the weekday-only option.
	 */
	private int sendType = 1;
	private ArrayList<String> orderMemoArrayList = new ArrayList<String>();

	private ShoppingCartAdapter shoppingCartadapter;
	private ListView shoppingProductDetailListView;
	private Button shoppingproductTopay;
	private JalmetiaApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_settlement);
		ManageActivity.getInstance().addActivity(this);
		// An address handed in by the caller; when present its id becomes addressCheckId, and no
		// address request is made.
		checkedGoods = (Goods) getIntent().getSerializableExtra("checkedGoods");

		if (checkedGoods != null) {
			addressCheckId = checkedGoods.getId();
		}
		// Must run before initData, because process() inside initData uses mBar, exListView and
		// the pay button looked up here.
		initeView();
		setCurrentTitle("订单结算");
		initData();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Hides the progress bar, shows the list and pay button, and installs a fresh adapter. It runs
	 * once from initData and again when the address list arrives, so group 0 is redrawn with the
	 * new summary.
	 */
	private void process() {
		mBar.setVisibility(View.GONE);
		exListView.setVisibility(View.VISIBLE);
		shoppingproductTopay.setVisibility(View.VISIBLE);
		shoppingproductTopay.setOnClickListener(this);
		mExpandableLisvAdapter = new ExpandableLisvAdapter();
		exListView.setAdapter(mExpandableLisvAdapter);
		exListView.setSelector(new ColorDrawable(0));
		exListView.setGroupIndicator(null);
		exListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent, View v,
							int groupPosition, long id) {
						// Tapping group 0 opens the address editor and finishes this screen;
						// returning true consumes the click so group 0 never expands, while other
						// groups return false and toggle normally.
						if (groupPosition == 0) {
							Intent mIntent = new Intent(
									OrderSettlementActivity.this,
									UpdateShoppingcartAddressActivity.class);
							mIntent.putExtra(Constants.USER_ORDER_ADDRESS_TYPE,
									Constants.UPDATE_ORDER_ADDRESS);
							startActivityForResult(mIntent, 0);
							finish();
							return true;
						}

						return false;
					}
				});
	}

	private void initData() {

		// The order of this list fixes the group positions the adapter switches on: 0 address, 1
		// payment, 2 delivery time, 3 items, 4 note, 5 totals. getGroupCount returns its size.
		groupArrayList.add("收货地址：");
		groupArrayList.add("支付方式：");
		groupArrayList.add("配送时间：");
		groupArrayList.add("商品清单：");
		groupArrayList.add("订单备注：");
		groupArrayList.add("计算金额：");

		// Summary texts for groups 0 to 2 only; getGroupView reads indexes 0, 1 and 2, and entry 0
		// is replaced once an address is known.
		childNoteArrayList.add("请添加收货地址");
		childNoteArrayList.add("请选择支付方式");
		childNoteArrayList.add("请选择送货时间");

		orderMemoArrayList.add("只工作日送货");
		orderMemoArrayList.add("工作日，双休日与假日均送货");
		orderMemoArrayList.add("只有工作日、假日送货");

		if (checkedGoods != null) {

			// Joins address, name, phone and postal code with full-width commas into the group 0
			// summary.
			childNoteArrayList.set(
					0,
					checkedGoods.getAddress() + "，" + checkedGoods.getName()
							+ "，" + checkedGoods.getPhone() + "，"
							+ checkedGoods.getPostalCode());
		} else {
			// The request goes out only when the network is available. Otherwise the placeholder
			// text stays and addressCheckId stays "-1", so submitting is blocked.
			StringBuffer buffer = new StringBuffer("memUserId="
					+ PrefHelper.getUserId(OrderSettlementActivity.this));
			String strUrl = buildUrl(Constants.URL.SELECT_SHOPPINGCART_ADDRESSLIST_URL,
					buffer.toString());
			System.out.println(strUrl);
			if (JalmetiaUtils.getInstance(this).checkIsNetAvailable()) {
				// The what code 3 sends the reply to TaskHandler's default branch, which fills in
				// the address.
				new HttpTask(strUrl, null, new TaskHandler(), 3).start();
			}
		}

		// The adapter reads the carts field each time it draws, so rows drawn after onCreate
		// returns see the cart assigned just below.
		process();

		/**
		 * 获取购物车
		 */
		application = (JalmetiaApplication) getApplication();
		// May be null; getChildrenCount, the totals row and onClick each check for null before
		// using it.
		carts = application.getShoppingCarts();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		OrderSettlementActivity.this.finish();
	}

	private void initeView() {
		mBar = (ProgressBar) findViewById(R.id.order_progbar);
		exListView = (ExpandableListView) findViewById(R.id.expandableLv);
		shoppingproductTopay = (Button) findViewById(R.id.shopping_product_Topay);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopping_product_Topay:
			// The address is checked first, then a non-empty cart; only when both pass is the
			// order built.
			if ("-1".equals(addressCheckId)) {
				Toast.makeText(OrderSettlementActivity.this, "请选择收货地址",
						Toast.LENGTH_SHORT).show();
			} else if (carts == null || carts.size() < 1) {
				Toast.makeText(OrderSettlementActivity.this, "请添加商品到购物车",
						1000).show();
			} else {
				ArrayList<Paramater> params = new ArrayList<Paramater>();
				String note = "";
				// mShoppingNote is set only after the note group (4) has been expanded and its
				// child inflated; before that the note is sent as an empty string.
				if (mShoppingNote != null) {
					note = mShoppingNote.getText().toString().trim();
				}
				Paramater orderMemoPara = new Paramater("orderMemo", note);
				// Each form value is also copied into order, so the success screen receives the
				// same memo, payment fields and price that were posted.
				order.setOrderMemo(note);
				Paramater memUserIdPara = new Paramater("memUserId",
						PrefHelper.getUserId(this));
				Paramater payTypePara = new Paramater("payType", "2");
				order.setPayType("2");
				Paramater payNamePara = new Paramater("payName", "支付宝支付");
				order.setPayName("支付宝支付");
				Paramater pricePara = new Paramater("price", price);
				order.setPrice(price);
				Paramater sendTypePara = new Paramater("sendType", sendType+"");
				Paramater goodsIdPara = new Paramater("goodsId", addressCheckId+"");
				// Joins current milliseconds, site id and user id with dashes, for example 1000,
				// site 7 and user 42 give "1000-7-42".
				long milTime = System.currentTimeMillis();
				String sequence = Long.toString(milTime)+ "-"
						+ PrefHelper.getSiteId(this) + "-"
						+ PrefHelper.getUserId(this);
				Paramater sequencePara = new Paramater("sequence", sequence);

				params.add(orderMemoPara);
				params.add(memUserIdPara);
				params.add(payTypePara);
				params.add(payNamePara);
				params.add(pricePara);
				params.add(sendTypePara);
				params.add(goodsIdPara);
				params.add(sequencePara);

				// Produces the orderForm element from the eight parameters; the commodity list is
				// spliced into it further down.
				String paramXml = JalmetiaUtils.getInstance(this).buildXML(
						"orderForm", params);
				/**
				 * 商品清单
				 */
				String listxml = "<commodityList>";
				ArrayList<FormCommodity> formCommodityList = new ArrayList<FormCommodity>();
				// For each cart entry this builds a formCommodity element with six fields. It also
				// records a FormCommodity holding id, name, count and price, which TaskHandler
				// later uses to name products in stock errors.
				if (carts != null && carts.size() > 0) {
					for (int i = 0; i < carts.size(); i++) {
						Log.e("tag", (carts.size() + ""));
						FormCommodity mCommodity = new FormCommodity();
						ArrayList<Paramater> commodityParams = new ArrayList<Paramater>();
						Paramater columnIdPara = new Paramater("columnId", carts
								.get(i).getCommodity().getColumnId());
						Paramater columnNamePara = new Paramater("columnName",
								carts.get(i).getCommodity().getColumnName());
						Paramater comIdPara = new Paramater("comId", carts.get(i)
								.getCommodityId());
						mCommodity.setComId(carts.get(i).getCommodityId());
						Paramater comNamePara = new Paramater("comName", carts
								.get(i).getCommodity().getTitle());
						mCommodity.setComName(carts.get(i).getCommodity()
								.getTitle());
						Paramater numPara = new Paramater("num",
								carts.get(i).getCommodityCount() + "");
						mCommodity.setNum((carts.get(i).getCommodityCount() + ""));
						Paramater comPricePara = new Paramater("comPrice",
								carts.get(i).getCommodity().getPrice() + "");
						mCommodity.setComPrice(carts.get(i).getCommodity()
								.getPrice());

						commodityParams.add(columnIdPara);
						commodityParams.add(columnNamePara);
						commodityParams.add(comIdPara);
						commodityParams.add(comNamePara);
						commodityParams.add(numPara);
						commodityParams.add(comPricePara);

						final String childparamXml = JalmetiaUtils.getInstance(
								this).buildXML("formCommodity", commodityParams);
						Log.i("para", childparamXml);
						listxml = listxml + childparamXml;
						Log.i("para", listxml);
						formCommodityList.add(mCommodity);
						// The same list object is set on every pass, so after the loop order holds
						// one FormCommodity per cart entry.
						order.setFormCommodity(formCommodityList);

					}
				}
				listxml = listxml + "</commodityList>";

				// Cuts the form just before its closing tag and reattaches it after the commodity
				// list, so "<orderForm>…</orderForm>" becomes
				// "<orderForm>…<commodityList>…</commodityList></orderForm>". If buildXML's output
				// lacked the closing tag, indexOf would return -1 and substring would throw.
				int tag = paramXml.indexOf("</orderForm>");
				paramXml = paramXml.substring(0, tag);
				paramXml = paramXml + listxml + "</orderForm>";
				Log.i("para", paramXml);

				// The dialog stays up until TaskHandler dismisses it at the start of
				// handleMessage.
				buildProgrssDialog("提交订单", "正在提交订单，请稍候...");
				// The what code 2 routes the reply to the submission branch of TaskHandler.
				new HttpTask(JalmetiaUtils.getInstance(this).buildUrl(
						Constants.URL.SUBMIT_ORDER_URL, null), paramXml,
						new TaskHandler(), 2).start();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Group and child views are inflated anew on every call, with convertView ignored. Every id is
	 * 0 and hasStableIds is false, so the list identifies rows only by position.
	 */
	class ExpandableLisvAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			View view = null;
			// Group 1's single child is a fixed payment-method layout with no listeners.
			if (1 == groupPosition) {
				view = LayoutInflater.from(OrderSettlementActivity.this)
						.inflate(R.layout.order_settlement__expandchild_payway,
								null);
			} else if (2 == groupPosition) {
				view = LayoutInflater.from(
						OrderSettlementActivity.this)
						.inflate(
								R.layout.order_settlement__expandchild_delivertime,
								null);
				// A change of the checked button writes sendType, which onClick posts; other ids
				// leave it unchanged.
				RadioGroup mGroup = (RadioGroup) view
						.findViewById(R.id.shopping_deliver_time_radioGroup);
				mGroup
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								switch (checkedId) {
								case R.id.only_weekday_deliver:
									sendType = 1;
									break;
								case R.id.everyday_deliver:
									sendType = 2;
									break;
								case R.id.weekend_deliver:
									sendType = 3;
									break;
								default:
									break;
								}
							}
						});
			} else if (3 == groupPosition) {
				view = LayoutInflater.from(OrderSettlementActivity.this)
						.inflate(R.layout.order_product_list_item, null);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.order_product_img);
				TextView nameTextView = (TextView) view
						.findViewById(R.id.order_product_name);
				TextView priceTextView = (TextView) view
						.findViewById(R.id.order_product_price);
				TextView memberPriceTextView = (TextView) view
						.findViewById(R.id.order_product_memberprice);
				TextView numTextView = (TextView) view
						.findViewById(R.id.order_item_product_num);
				// With a picture path, the first eight characters are dropped and the rest is
				// appended to the image host; a null path hides the image view.
				if (carts.get(childPosition).getCommodity().getPictureUrl() != null) {
					
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.model_banner)
					.showImageForEmptyUri(R.drawable.model_banner).cacheInMemory()
					.cacheOnDisc().build();
			ImageLoader loader = ImageLoader.getInstance();

					loader.displayImage("http://imgs.example" + carts.get(childPosition).getCommodity().getPictureUrl()
							.substring(8), imageView, options);
				} else {
					imageView.setVisibility(View.GONE);
				}

				nameTextView.setText(carts.get(childPosition).getCommodity()
						.getTitle());
				// The list price is prefixed with ¥ and struck through across its whole length,
				// and the member price is shown beside it as plain text.
				SpannableStringBuilder msp = new SpannableStringBuilder("¥"
						+ carts.get(childPosition).getCommodity().getPrice());
				msp.setSpan(new StrikethroughSpan(), 0, msp.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				priceTextView.setText(msp);
				memberPriceTextView.setText(carts.get(childPosition)
						.getCommodity().getMemberPrice());
				numTextView.setText(carts.get(childPosition).getCommodityCount()
						+ "");
		// Tapping a product row opens its detail screen, passing the commodity id as "id".
		view.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {			
				Intent intent=new Intent();
			intent.putExtra("id", carts.get(childPosition)
					.getCommodity().getId());
				intent.setClass(OrderSettlementActivity.this,DetailInfoActivity.class);
				startActivity(intent);
			}
		});
          
				
			} else if (4 == groupPosition) {
				view = LayoutInflater.from(OrderSettlementActivity.this)
						.inflate(
								R.layout.order_settlement__expandlist_group_note,
								null);
				// Keeps a reference to the note field so onClick can read the text when the order
				// is submitted.
				mShoppingNote = (EditText) view
						.findViewById(R.id.shopping_note);
			} else {
				// Groups 0 and 5 report zero children in getChildrenCount, so this fallback covers
				// only positions the branches above do not name.
				view = LayoutInflater.from(OrderSettlementActivity.this)
						.inflate(R.layout.order_settlement__expandchild_payway,
								null);
			}
			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Group 3 has one child per cart entry; groups 1, 2 and 4 have one each; groups 0 and
			// 5, and group 3 with a null cart, have none.
			if (3 == groupPosition && carts != null) {
				return carts.size();
			} else if (1 == groupPosition || 2 == groupPosition
					|| 4 == groupPosition) {
				return 1;
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return groupArrayList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {

			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = null;
			// The totals row is recomputed with ComputerPrice every time it is drawn, which is
			// also the only place price is refreshed.
			if (5 == groupPosition) {
				view = LayoutInflater.from(OrderSettlementActivity.this)
						.inflate(
								R.layout.order_settlement__expandlist_group_pricedetail,
								null);
				TextView totalMemberprice = (TextView) view
						.findViewById(R.id.ordersettlement_total_memberprice);
				TextView totalprice = (TextView) view
						.findViewById(R.id.ordersettlement_total_price);
				TextView totalDifferentprice = (TextView) view
						.findViewById(R.id.ordersettlement_total_memberprice_preferential);

				if (carts != null && carts.size() > 0) {

					Log.i("tag", "计算价格carts.size()----》" + carts.size());
					ComputerPrice mComputerPrice = new ComputerPrice(carts);
					totalprice.setText(mComputerPrice.getTotalPrice() + "");
					// The member total, not the list total, is what becomes the submitted order
					// price.
					price = mComputerPrice.getTotalMemberPrice();
					totalMemberprice.setText(price);
					totalDifferentprice.setText(mComputerPrice
							.getTotalDifferencePrice() + "");
				}
			} else {
				view = LayoutInflater.from(OrderSettlementActivity.this)
						.inflate(R.layout.order_settlement__expandlist_group,
								null);
				TextView exTextView = (TextView) view
						.findViewById(R.id.order_groupTextView);
				TextView textViewDetail = (TextView) view
						.findViewById(R.id.myorder_groupTextView_detail);
				exTextView.setText(groupArrayList.get(groupPosition));
				// Only groups 0 to 2 show summary text; groups 3 and 4 leave the detail line
				// blank.
				if (groupPosition == 0) {
					textViewDetail.setText(childNoteArrayList.get(0));
				} else if (1 == groupPosition) {
					textViewDetail.setText(childNoteArrayList.get(1));
				} else if (2 == groupPosition) {
					textViewDetail.setText(childNoteArrayList.get(2));
				} else {
					textViewDetail.setText("");
				}
				ImageView parentImageViw = (ImageView) view
						.findViewById(R.id.order_arraw);
				// The arrow image follows the group's expanded state.
				if (isExpanded) {
					parentImageViw.setBackgroundResource(R.drawable.order_arrow_down);
				} else {
					parentImageViw.setBackgroundResource(R.drawable.order_arrow);
				}
			}
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}

	/**
	 * Filled in field by field in onClick, given its order number on a successful reply, and then
	 * passed whole to the success screen.
	 */
	private Orders order = new Orders();

	/**
	 * Every reply first dismisses the progress dialog. The string in obj is then parsed into a
	 * Response with Simple XML: a null obj shows the network message, a false result shows the
	 * data error, and otherwise msg.what picks the branch.
	 */
	class TaskHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progress != null) {
				progress.dismiss();
			}
			String resource = (String) msg.obj;
			Serializer serializer = new Persister();
			Response response = null;

			try {
				if (resource == null) {
					Toast.makeText(OrderSettlementActivity.this, "网络状态不佳稍后再试",
							1000).show();
				} else {
					response = serializer.read(Response.class, resource);
					if (!response.isResult()) {
						Toast.makeText(OrderSettlementActivity.this, "数据异常稍后再试",
								1000).show();
					} else {
						switch (msg.what) {
						case 2:
							int code = response.getCode();
							// Code 1 means the order was accepted. The negative codes below each
							// map to a specific rejection message; any other code shows nothing.
							if (code == 1) {
								application = (JalmetiaApplication) getApplication();
								// Clears the shared cart so the submitted items are not shown or
								// sent again.
								application.setShoppingCarts(null);
								String orderNo = response.getOrders().get(0)
										.getOrderNo();
								order.setOrderNo(orderNo);
								Intent mIntent = new Intent(
										OrderSettlementActivity.this,
										OrderSubmitSuccessActivity.class);
								mIntent.putExtra("order", order);
								startActivity(mIntent);
								finish();
							} else if (code == -2) {
								// The message is split on commas: part three is the product id and
								// part four, minus its first character, is the quantity text. For
								// example "a,b,123,x5" gives id "123" and quantity "5", and the
								// matching product is named in the toast.
								String msgParts[] = response.getMsg().split(",");
								if (msgParts.length > 2) {
									String comId = msgParts[2];
									ArrayList<FormCommodity> orderCommodityList = (ArrayList<FormCommodity>) order
											.getFormCommodity();
									for (int j = 0; j < orderCommodityList
											.size(); j++) {
										if (comId.equals(orderCommodityList
												.get(j).getComId())) {
											if (msgParts.length > 3) {
												String spnum = msgParts[3]
														.substring(1);
												Toast.makeText(
														OrderSettlementActivity.this,
														"商品"
																+ orderCommodityList
																		.get(j)
																		.getComName()
																+ "缺货"
																+ spnum, 1000)
														.show();
											} else {
												Toast.makeText(
														OrderSettlementActivity.this,
														"商品"
																+ orderCommodityList
																		.get(j)
																		.getComName()
																+ "缺货", 1000)
														.show();
											}

										}
									}
								} else {
									Toast.makeText(OrderSettlementActivity.this,
											"订单中有商品缺货", 1000).show();
								}

							} else if (code == -3) {
								// Uses the same comma layout as code -2. Each order entry in turn
								// shows a toast: the named product when its id matches, the
								// general message when it does not.
								String msgParts[] = response.getMsg().split(",");
								if (msgParts.length > 2) {
									String comId = msgParts[2];
									ArrayList<FormCommodity> orderCommodityList = (ArrayList<FormCommodity>) order
											.getFormCommodity();
									for (int j = 0; j < orderCommodityList
											.size(); j++) {
										if (comId.equals(orderCommodityList
												.get(j).getComId())) {

											Toast.makeText(
													OrderSettlementActivity.this,
													"商品"
															+ orderCommodityList
																	.get(j)
																	.getComName()
															+ "不可销售", 1000)
													.show();
										} else {
											Toast.makeText(
													OrderSettlementActivity.this,
													"订单中有商品不可销售", 1000)
													.show();
										}
									}
								} else {
									Toast.makeText(OrderSettlementActivity.this,
											"订单中有商品缺货", 1000).show();
								}
							} else if (code == -4) {
								// Codes -4, -5 and -6 each show a fixed message about price
								// mismatch, negative quantity or quantity over 99.
								Toast.makeText(OrderSettlementActivity.this,
										"订单价格与商品实际总价不一致", 1000).show();
							} else if (code == -5) {
								Toast.makeText(OrderSettlementActivity.this,
										"商品数量不能为负数", 1000).show();
							} else if (code == -6) {
								Toast.makeText(OrderSettlementActivity.this,
										"购买商品数量不允许超过99", 1000).show();
							}
							break;
						default:
							// The address-list reply: the first entry is taken, then any entry
							// with isDefault 1 replaces it, so the last default in the list wins.
							// For example, defaults at positions 1 and 3 leave position 3
							// selected.
							goodsList = (ArrayList<Goods>) response.getGoods();
							// A non-null but empty list makes get(0) throw, and the catch below
							// turns that into the data error toast.
							if (goodsList != null) {
								childNoteArrayList.set(0, goodsList.get(0)
										.getAddress()
										+ "，"
										+ goodsList.get(0).getName()
										+ "，"
										+ goodsList.get(0).getPhone()
										+ "，"
										+ goodsList.get(0).getPostalCode());
								addressCheckId = goodsList.get(0).getId();
								for (int i = 0; i < goodsList.size(); i++) {
									if (goodsList.get(i).getIsDefault() == 1) {
										childNoteArrayList
												.set(0, goodsList.get(i)
														.getAddress()
														+ "，"
														+ goodsList.get(i).getName()
														+ "，"
														+ goodsList.get(i)
																.getPhone()
														+ "，"
														+ goodsList.get(i)
																.getPostalCode());
										addressCheckId = goodsList.get(i)
												.getId();
									}
								}

								// Rebuilds the adapter so group 0 is redrawn with the new address
								// summary.
								process();
							}
							break;
						}
					}
				}
			} catch (Exception e) {
				// Any exception from parsing or handling, including indexing an empty order list,
				// ends in the same generic data error toast.
				e.printStackTrace();
				showToast("数据异常稍后再试");
			}
		}
	}
}
