/*
 * Covers a member's delivery addresses against the site service: listing, adding with province and
 * city spinners, editing, setting the default, deleting, picking one for an order, and failed
 * answers. Starting state is written straight to the service with CartTest.post, together with
 * OrderTest's helpers. The activities are then built with Robolectric, and each step waits on
 * SiteRule.until for what the screen shows. The list and the editor talk through intents. The list
 * starts the editor with an int extra "address" (2 when adding, 1 when editing), and the list's
 * controller is paused and resumed to reload it afterwards.
 */
package cn.jalmetia.chargeclient.ui;

import static cn.jalmetia.chargeclient.ui.CartTest.addToCart;
import static cn.jalmetia.chargeclient.ui.CartTest.post;
import static cn.jalmetia.chargeclient.ui.OrderTest.address;
import static cn.jalmetia.chargeclient.ui.OrderTest.settle;
import static cn.jalmetia.chargeclient.ui.OrderTest.settlement;
import static cn.jalmetia.chargeclient.ui.OrderTest.submit;
import static cn.jalmetia.chargeclient.ui.OrderTest.tapGroup;
import static cn.jalmetia.chargeclient.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jalmetia.chargeclient.SiteRule;
import cn.jalmetia.chargeclient.application.JalmetiaApplication;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.widget.CustomDialog;
import cn.jalmetia.chargeclient.widget.MyTextEditHView;

/** Job 24: the member's delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Rule
	public SiteRule rule = new SiteRule();

	private static void addLiSi() {
		// Adds a second, non-default address for member 1001, so after login the list holds two
		// rows, 张三 and 李四.
		post("gds/v1001/igds.xml?memUserId=1001&", "<goods><name>李四</name><address>上海市浦东新区世纪大道1号</address>"
				+ "<phone>13900001111</phone><postalCode>200120</postalCode><isDefault>0</isDefault></goods>");
	}

	/** The address list as the member centre opens it, once the service's list is shown. */
	private static ActivityController<UpdateShoppingcartAddressActivity> openList(Intent intent, int rows) {
		// setup() runs create, start and resume. The wait then needs both visibility and an exact
		// child count, so a list still holding its old rows does not end it early.
		ActivityController<UpdateShoppingcartAddressActivity> c = Robolectric
				.buildActivity(UpdateShoppingcartAddressActivity.class, intent).setup();
		SiteRule.until(() -> list(c.get()).getVisibility() == View.VISIBLE && list(c.get()).getChildCount() == rows);
		return c;
	}

	private static ActivityController<UpdateShoppingcartAddressActivity> openList(int rows) {
		// The user_edit_type extra marks entry from the member centre, as distinct from
		// update_order_address, which is used when picking for an order.
		return openList(new Intent(RuntimeEnvironment.getApplication(), UpdateShoppingcartAddressActivity.class)
				.putExtra("user_edit_type", "user_center_enter_address"), rows);
	}

	private static ListView list(UpdateShoppingcartAddressActivity a) {
		return (ListView) a.findViewById(R.id.order_address__lstview);
	}

	/** Taps the row of a name. */
	private static void tap(UpdateShoppingcartAddressActivity a, String name) {
		ListView list = list(a);
		// Only laid-out children are searched, so the name must be on a row that is on screen.
		// Otherwise the AssertionError is thrown.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(text(list.getChildAt(i), R.id.shopping_name))) {
				list.performItemClick(list.getChildAt(i), i, 0);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void type(AddAndEditShoppingcartAddressActivity a, int id, String text) {
		((MyTextEditHView) a.findViewById(id)).setEditText(text);
	}

	/** Clicks a button and returns the toast it answers, after the service's answer if one was asked. */
	private static String click(AddAndEditShoppingcartAddressActivity a, int id) {
		// Both shadows are cleared first, so a toast or dialog left by an earlier click can
		// neither end the wait nor be returned.
		ShadowToast.reset();
		ShadowDialog.reset();
		a.findViewById(id).performClick();
		SiteRule.until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void addAnAddressWithProvinceAndCity() {
		MemberSteps.login("demo", "123456");
		JalmetiaApplication app = (JalmetiaApplication) RuntimeEnvironment.getApplication();
		SiteRule.until(() -> app.getPros().size() > 1); // myaddress.db copied and read at the first start
		ActivityController<UpdateShoppingcartAddressActivity> list = openList(1);
		// The title bar's right button on the list starts the editor in add mode, hence address 2.
		list.get().findViewById(R.id.title_bar_right).performClick();
		Intent intent = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("address", 0));
		AddAndEditShoppingcartAddressActivity add = Robolectric.buildActivity(AddAndEditShoppingcartAddressActivity.class,
				intent).setup().get();

		Spinner province = (Spinner) add.findViewById(R.id.spiner_provice);
		Spinner city = (Spinner) add.findViewById(R.id.spiner_city);
		// Five provinces come from the copied database. Choosing index 3 refills the city spinner
		// with three cities led by 杭州市, and the wait covers that refill.
		assertEquals(5, province.getCount());
		assertEquals("北京市", province.getItemAtPosition(0));
		province.setSelection(3);
		SiteRule.until(() -> city.getCount() == 3 && "杭州市".equals(city.getItemAtPosition(0)));
		city.setSelection(1);

		// the checks, in order, each without a request
		assertEquals("请填写会员名称", click(add, R.id.order_address_submit));
		// The name check passes next. The phone check rejects the five-digit 12345 and accepts the
		// eleven-digit 13712345678.
		type(add, R.id.order_user_name, "王五");
		type(add, R.id.order_user_phone, "12345");
		assertEquals("请填写正确的电话号码", click(add, R.id.order_address_submit));
		type(add, R.id.order_user_phone, "13712345678");
		assertEquals("请填写地址", click(add, R.id.order_address_submit));
		((EditText) add.findViewById(R.id.order_user_address_detail)).setText("宁波市海曙区中山路8号");
		assertEquals("请填写邮编", click(add, R.id.order_address_submit));
		// ShadowDialog was reset before the last click and is still empty, so none of the failed
		// checks opened a progress dialog.
		assertEquals(null, ShadowDialog.getLatestDialog());

		type(add, R.id.order_user_zip, "315000");
		// This button saves the address and makes it the default in one step, and the editor
		// finishes itself after the success toast.
		assertEquals("保存并设置成功", click(add, R.id.order_address_isdefault_submit));
		assertTrue(add.isFinishing());
		// Resuming the list's controller makes it reload from the service.
		list.pause().resume(); // back to the list
		// The list now holds two rows: the seeded address and 王五.
		SiteRule.until(() -> list(list.get()).getChildCount() == 2);
		addToCart("sp_1", 1);
		// Settlement shows the new default, so saving as default changes which address an order
		// uses.
		settle("王五"); // the new default
	}

	@Test
	public void editMakeDefaultAndDelete() throws Exception {
		MemberSteps.login("demo", "123456");
		addLiSi();
		ActivityController<UpdateShoppingcartAddressActivity> list = openList(2);
		tap(list.get(), "李四");
		// Tapping a row opens a CustomDialog holding the edit and delete actions for that address.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog);
		dialog.findViewById(R.id.edit_shopping_address).performClick();
		Intent intent = shadowOf(list.get()).getNextStartedActivity();
		// Edit mode carries address 1, and the editor's fields are filled from the tapped address.
		assertEquals(1, intent.getIntExtra("address", 0));
		AddAndEditShoppingcartAddressActivity edit = Robolectric.buildActivity(AddAndEditShoppingcartAddressActivity.class,
				intent).setup().get();
		assertEquals("李四", ((MyTextEditHView) edit.findViewById(R.id.order_user_name)).getEditText());
		assertEquals("上海市浦东新区世纪大道1号", text(edit, R.id.order_user_address_detail));
		// In edit mode the title bar's right button sets this address as the default. The
		// following submit saves the changed phone, and the service then reports 李四 as default
		// with the new number.
		assertEquals("设置成功", click(edit, R.id.title_bar_right));
		type(edit, R.id.order_user_phone, "13900002222");
		assertEquals("修改成功", click(edit, R.id.order_address_submit));
		assertEquals(1, address("李四").getIsDefault());
		assertEquals("13900002222", address("李四").getPhone());

		// 张三's address is used by an order: not deleted; 李四's is
		post("order/v1002/iordfrm.xml?", "<orderForm><memUserId>1001</memUserId><price>1899.00</price><goodsId>"
				+ address("张三").getId() + "</goodsId><commodityList><formCommodity><comId>sp_1</comId><num>1</num>"
				+ "</formCommodity></commodityList></orderForm>");
		// The toast shadow is cleared so the wait below is satisfied only by the delete's answer.
		ShadowToast.reset();
		tap(list.get(), "张三");
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_shopping_address).performClick();
		SiteRule.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("收货地址已经被使用不允许删除", ShadowToast.getTextOfLatestToast());
		tap(list.get(), "李四");
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_shopping_address).performClick();
		// Deleting 李四 succeeds and leaves one row, 张三.
		SiteRule.until(() -> list(list.get()).getChildCount() == 1);
		assertEquals("张三", text(list.get(), R.id.shopping_name));
	}

	@Test
	public void pickAnAddressForAnOrder() {
		MemberSteps.login("demo", "123456");
		addLiSi();
		addToCart("sp_5", 1);
		// settle returns the settlement screen once it shows 张三, the current default.
		OrderSettlementActivity settle = settle("张三");
		// Group 0 is the address group. Tapping it leaves settlement for the picker in
		// update_order_address mode and finishes the settlement screen.
		tapGroup(settle, 0);
		Intent intent = shadowOf(settle).getNextStartedActivity();
		assertEquals("update_order_address", intent.getStringExtra("user_edit_type"));
		assertTrue(settle.isFinishing());

		UpdateShoppingcartAddressActivity pick = openList(intent, 2).get();
		tap(pick, "李四");
		// In pick mode, tapping a row starts a new settlement carrying the chosen address instead
		// of opening the edit dialog.
		settle = settlement(shadowOf(pick).getNextStartedActivity(), "李四");
		// The detail line joins address, name, phone and postal code with full-width commas.
		assertEquals("上海市浦东新区世纪大道1号，李四，13900001111，200120", text(settle, R.id.myorder_groupTextView_detail));
		assertEquals(OrderSubmitSuccessActivity.class.getName(), submit(settle).getComponent().getClassName());
	}

	@Test
	public void aFailedOrUnreadableAnswerEndsTheProgressAndSaysSo() throws Exception {
		JalmetiaApplication app = (JalmetiaApplication) RuntimeEnvironment.getApplication();
		// Waits for the province list to load before the rule goes offline, so only the address
		// requests meet the failure.
		SiteRule.until(() -> app.getPros().size() > 1);
		rule.offline();
		// Built without extras. The failed list request must hide the progress bar as well as
		// toast.
		UpdateShoppingcartAddressActivity list = Robolectric.buildActivity(UpdateShoppingcartAddressActivity.class).setup().get();
		SiteRule.until(() -> "网络状态不佳稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, list.findViewById(R.id.order_address_progbar).getVisibility());

		// Add mode with every field valid, so the submit gets past the local checks and reaches
		// the service.
		AddAndEditShoppingcartAddressActivity add = Robolectric.buildActivity(AddAndEditShoppingcartAddressActivity.class,
				new Intent().putExtra("address", 2)).setup().get();
		type(add, R.id.order_user_name, "王五");
		type(add, R.id.order_user_phone, "13712345678");
		((EditText) add.findViewById(R.id.order_user_address_detail)).setText("宁波市海曙区中山路8号");
		type(add, R.id.order_user_zip, "315000");
		assertEquals("网络状态不佳稍后再试", click(add, R.id.order_address_submit));
		// The progress dialog opened for the request must be dismissed once the request fails.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A plain-text body instead of XML gets the same toast and dismissal as no connection at
		// all.
		rule.answerWith("服务维护中");
		assertEquals("网络状态不佳稍后再试", click(add, R.id.order_address_submit));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
