/*
 * Tests settling a cart into an order, the submitted-order and pay screens, the member's order
 * list and order detail, and how the settlement reports a missing address, the service's refusals
 * and an unreadable answer. The static helpers can also be called from other test classes: settle
 * and settlement open the settlement and wait for both its totals and the expected address text,
 * tapGroup opens one section, and submit taps pay and waits for the progress dialog to close. Some
 * tests first change the service's data by posting to it through CartTest.post, and they use
 * addresses() to read ids back from the service for those posts.
 */
package cn.jalmetia.chargeclient.ui;

import static cn.jalmetia.chargeclient.ui.CartTest.addToCart;
import static cn.jalmetia.chargeclient.ui.CartTest.openCart;
import static cn.jalmetia.chargeclient.ui.CartTest.post;
import static cn.jalmetia.chargeclient.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.core.Persister;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.adapter.MyOrderListAdapter;
import cn.jalmetia.chargeclient.application.JalmetiaApplication;
import cn.jalmetia.chargeclient.bean.FormCommodity;
import cn.jalmetia.chargeclient.bean.Goods;
import cn.jalmetia.chargeclient.bean.Orders;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpUtils;

/** Jobs 21 to 23: order settlement, the order submitted and the pay page, my orders and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Rule
	public SiteRule rule = new SiteRule();

	/** Opens the settlement from the cart's buy button and waits for its totals and the member's addresses. */
	static OrderSettlementActivity settle(String addressShown) {
		ShoppingCartActivity cart = openCart();
		cart.findViewById(R.id.shoppingcart_buy).performClick();
		// The intent is taken without a wait, so the buy tap must start the settlement at once.
		return settlement(shadowOf(cart).getNextStartedActivity(), addressShown);
	}

	static OrderSettlementActivity settlement(Intent intent, String addressShown) {
		OrderSettlementActivity settle = Robolectric.buildActivity(OrderSettlementActivity.class, intent).setup().get();
		// The totals view may be absent until the settlement has loaded. The address text is
		// matched with contains, so callers can pass either a name or the add-address prompt.
		SiteRule.until(() -> settle.findViewById(R.id.ordersettlement_total_memberprice) != null
				&& text(settle, R.id.myorder_groupTextView_detail).contains(addressShown));
		return settle;
	}

	/** A tap on a group's header of the settlement. */
	static void tapGroup(OrderSettlementActivity settle, int group) {
		ExpandableListView list = (ExpandableListView) settle.findViewById(R.id.expandableLv);
		// Converts the group index into a flat position, which shifts as earlier groups expand,
		// then subtracts the first visible position to find that row's view among the laid-out
		// children.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
		// The condition holds at once, so this call serves only for whatever SiteRule.until does
		// on a pass before it checks.
		SiteRule.until(() -> true);
	}

	/** Submits and waits for the service's answer: the next screen started, or a toast. */
	static Intent submit(OrderSettlementActivity settle) {
		// Resetting the toasts means a caller reading the latest toast sees only what this submit
		// produced.
		ShadowToast.reset();
		settle.findViewById(R.id.shopping_product_Topay).performClick();
		// progress is null if no dialog was ever created. Once the dialog is gone, the next
		// started activity is null when the service refused and a toast was shown instead.
		SiteRule.until(() -> settle.progress == null || !settle.progress.isShowing());
		return shadowOf(settle).getNextStartedActivity();
	}

	/** From the cart (sp_1 and sp_2 x2): delivery every day, a note, submitted. */
	private Intent submitAnOrder() {
		MemberSteps.login("demo", "123456");
		// sp_1 once and sp_2 twice give the totals checked below.
		addToCart("sp_1", 1);
		addToCart("sp_2", 2);
		OrderSettlementActivity settle = settle("张三");
		assertEquals("浙江省杭州市西湖区文三路100号，张三，13800005470，310000", text(settle, R.id.myorder_groupTextView_detail));
		assertEquals("2597.00", text(settle, R.id.ordersettlement_total_price));
		assertEquals("2418.00", text(settle, R.id.ordersettlement_total_memberprice));
		// The saving is the list total minus the member total: 2597.00 − 2418.00 = 179.00.
		assertEquals("179.00", text(settle, R.id.ordersettlement_total_memberprice_preferential));

		// Group 2 holds the delivery-time choice and group 4 the note field; each is tapped open
		// before its view is used.
		tapGroup(settle, 2);
		settle.findViewById(R.id.everyday_deliver).performClick();
		tapGroup(settle, 4);
		((EditText) settle.findViewById(R.id.shopping_note)).setText("请电话联系");
		Intent next = submit(settle);
		assertEquals(OrderSubmitSuccessActivity.class.getName(), next.getComponent().getClassName());
		// A successful submit leaves the application's cart null, not an empty list.
		assertNull(((JalmetiaApplication) settle.getApplication()).getShoppingCarts());
		return next;
	}

	@Test
	public void aSubmittedOrderGoesToThePayPage() {
		Intent intent = submitAnOrder();
		Orders order = (Orders) intent.getSerializableExtra("order");
		OrderSubmitSuccessActivity success = Robolectric.buildActivity(OrderSubmitSuccessActivity.class, intent).setup().get();
		assertEquals(order.getOrderNo(), text(success, R.id.order_submit_success_number));
		assertEquals("￥2418.00", text(success, R.id.order_submit_success_price));

		success.findViewById(R.id.goto_pay).performClick();
		Intent pay = shadowOf(success).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
		// This pay button and the detail's pay-again both pass access_type 3.
		assertEquals(3, pay.getIntExtra("access_type", 0));
		Orders posted = (Orders) pay.getSerializableExtra("order");
		assertEquals(order.getOrderNo(), posted.getOrderNo());
		assertEquals("2418.00", posted.getPrice());
		// Index 1 of the posted goods is sp_2, added second, with its count of 2.
		assertEquals("蓝牙耳机 A2", posted.getFormCommodity().get(1).getComName());
		assertEquals("2", posted.getFormCommodity().get(1).getNum());
		// The success screen finishes itself when it goes to pay.
		assertTrue(success.isFinishing());
	}

	@Test
	public void theOrderShowsInMyOrdersAndItsDetailUnpaid() {
		String orderNo = ((Orders) submitAnOrder().getSerializableExtra("order")).getOrderNo();

		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.my_order_listview);
		// Exactly one row is expected: the order just submitted, in its unpaid state.
		SiteRule.until(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals(orderNo, text(row, R.id.order_item_Text));
		assertEquals("￥2418.00", text(row, R.id.order_item_totalPrice));
		assertEquals("等待付款", text(row, R.id.order_item_status));

		row.performClick();
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
				shadowOf(orders).getNextStartedActivity()).setup().get();
		SiteRule.until(() -> text(detail, R.id.detail_order_id_number_comment).equals(orderNo));
		assertEquals("等待付款", text(detail, R.id.detail_order_status_comment));
		assertEquals("￥2418.00", text(detail, R.id.order_money_content));
		View address = detail.findViewById(R.id.info2);
		assertEquals("张三", text(address, R.id.title_id));
		// show_comment joins the address, the postcode and the note typed at settlement, each on
		// its own labelled line.
		assertEquals("地址：浙江省杭州市西湖区文三路100号\n邮编：310000\n留言：请电话联系",
				text(address, R.id.show_comment));
		assertEquals("支付宝支付", ((TextView) detail.findViewById(R.id.info3).findViewById(R.id.title_comment)).getText());
		// The everyday_deliver choice made at settlement shows here as delivery on any day.
		assertEquals("工作日，双休日与假日均可送货",
				text(detail.findViewById(R.id.info4), R.id.show_comment));
		ViewGroup products = (ViewGroup) detail.findViewById(R.id.order_product_list);
		assertEquals(2, products.getChildCount());
		assertEquals("数量：2", ((TextView) products.getChildAt(1).findViewById(R.id.order_detil_item_order_number)).getText());

		detail.findViewById(R.id.order_handle_button).performClick(); // unpaid: pay again
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(3, pay.getIntExtra("access_type", 0));
		assertEquals(orderNo, ((Orders) pay.getSerializableExtra("order")).getOrderNo());
	}

	@Test
	public void thePaySuccessScreenShowsNumberAndPrice() {
		// The pay success screen takes orderNo and price straight from its extras and prefixes the
		// price with ￥.
		Intent intent = new Intent().putExtra("orderNo", "202401010000000001").putExtra("price", "1899.00");
		OrderPaySuccessActivity paid = Robolectric.buildActivity(OrderPaySuccessActivity.class, intent).setup().get();
		assertEquals("202401010000000001", text(paid, R.id.order_pay_success_number));
		assertEquals("￥1899.00", text(paid, R.id.order_pay_success_price));
		paid.findViewById(R.id.order_pay_success_select_order).performClick();
		assertEquals(MyOrderActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
	}

	/** The addresses of the member 1001 as the service keeps them. */
	static List<Goods> addresses() throws Exception {
		// The service's XML is parsed with Simple XML's Persister into Response, and each address
		// comes back as a Goods.
		return new Persister().read(Response.class, HttpUtils.getInstance()
				.executeHttpGet(Constants.URL.BASE_URL + "gds/v1001/qgdslst.xml?siteId=5470&memUserId=1001")).getGoods();
	}

	/** A member's address as the service keeps it. */
	static Goods address(String name) throws Exception {
		for (Goods g : addresses()) {
			if (g.getName().equals(name)) {
				return g;
			}
		}
		// Throwing AssertionError makes an unknown name fail the test instead of returning null.
		throw new AssertionError("no address " + name);
	}

	@Test
	public void settlementNeedsAnAddress() throws Exception {
		MemberSteps.login("demo", "123456");
		// Deleting that address through the service leaves the settlement showing the add-address
		// prompt, so submitting starts nothing.
		post("gds/v1001/dgds.xml?memUserId=1001&", "<goods><id>" + address("张三").getId() + "</id></goods>");
		addToCart("sp_1", 1);
		OrderSettlementActivity settle = settle("请添加收货地址");
		assertNull(submit(settle));
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theServicesRefusalsAreShown() throws Exception {
		MemberSteps.login("demo", "123456");
		// A quantity of 100 goes past the limit of 99 that the service's refusal names.
		addToCart("sp_1", 100);
		assertNull(submit(settle("张三")));
		assertEquals("购买商品数量不允许超过99", ShadowToast.getTextOfLatestToast());

		// sp_1 is removed from the cart, so the next settlement holds only sp_2 x3.
		post("shpcrt/v1001/dshpcrt.xml?memUserId=1001&", "<shoppingCart><commodityId>sp_1</commodityId></shoppingCart>");
		addToCart("sp_2", 3);
		OrderSettlementActivity settle = settle("张三");
		// meanwhile one of the three is bought
		post("order/v1002/iordfrm.xml?", "<orderForm><memUserId>1001</memUserId><price>259.50</price><goodsId>"
				+ address("张三").getId() + "</goodsId><commodityList><formCommodity><comId>sp_2</comId><num>1</num>"
				+ "</formCommodity></commodityList></orderForm>");
		// The competing order was posted after the settlement opened, so this submit is refused
		// and the toast carries the service's message about the item.
		assertNull(submit(settle));
		assertEquals("商品蓝牙耳机 A2缺货2", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnreadableAnswerToTheSubmitIsSaid() throws Exception {
		MemberSteps.login("demo", "123456");
		addToCart("sp_1", 1);
		OrderSettlementActivity settle = settle("张三");
		// answerWith makes the service reply with plain text that is not XML, so the submit cannot
		// read it and shows the generic data-error toast.
		rule.answerWith("服务维护中");
		assertNull(submit(settle));
		assertEquals("数据异常稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOrderWithoutGoodsShowsNoneInARecycledRow() throws Exception {
		// The format has two slots, the order number and any goods markup: order 1 gets one item,
		// and orders 2 and 3 get none.
		String form = "<orderForm><orderNo>%s</orderNo><formDate>2024-01-01T08:00:00</formDate><flag>1</flag>%s</orderForm>";
		ArrayList<Orders> orders = new ArrayList<Orders>(new Persister().read(Response.class, "<response>"
				+ String.format(form, "1", "<formCommodity><comName>智能手机 X1</comName><pictureUrl>/uploads/x1.png"
				+ "</pictureUrl></formCommodity>") + String.format(form, "2", "") + String.format(form, "3", "")
				+ "</response>").getOrders());
		// Order 3 gets an empty list set directly, while order 2 keeps whatever the parser
		// produced for no goods, so both forms are drawn.
		orders.get(2).setFormCommodity(new ArrayList<FormCommodity>());
		MyOrderListAdapter adapter = new MyOrderListAdapter(RuntimeEnvironment.getApplication(), orders);
		// Row 1 is drawn into the view recycled from row 0, which showed a product, so the product
		// image and name must be hidden again.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.product_list_item_image).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.order_product_item_name).getVisibility());
		// Recycling row 1's view for order 3 must also work and show that order's number.
		assertEquals("3", text(adapter.getView(2, row, null), R.id.order_item_Text));
	}
}
