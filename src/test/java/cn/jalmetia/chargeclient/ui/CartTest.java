/*
 * Tests adding products to the cart from a detail page and working in the cart. That covers
 * totals, count changes bounded by a minimum of one and by stock, deletion down to the empty view,
 * and failed or unreadable answers. post, addToCart and openCart are package-level static helpers
 * that AddressTest also imports to build state straight against the service, so changing their
 * signatures breaks other tests. Each click helper resets the toast and dialog shadows before
 * clicking and waits for the progress to end, so assertions see only that click's answer.
 */
package cn.jalmetia.chargeclient.ui;

import static cn.jalmetia.chargeclient.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpUtils;
import cn.jalmetia.chargeclient.widget.AddButtonCustomDialog;

/** Jobs 19 and 20: adding to the cart from a product's detail, and the cart. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	@Rule
	public SiteRule rule = new SiteRule();

	/** A request straight to the service, for a test's starting state. */
	static String post(String path, String xml) {
		// Appends siteId=5470 to the path, so every path passed in must already end in ? or &. The
		// raw answer text is returned unparsed.
		return HttpUtils.getInstance().executeHttpPost(Constants.URL.BASE_URL + path + "siteId=5470", xml);
	}

	static void addToCart(String id, int count) {
		// Writes count units of a product into member 1001's cart, bypassing the detail page.
		post("shpcrt/v1001/ishpcrt.xml?", "<shoppingCart><commodityId>" + id + "</commodityId><memberUserId>1001"
				+ "</memberUserId><commodityCount>" + count + "</commodityCount></shoppingCart>");
	}

	/** The cart as the member centre opens it, once the service's answer is shown. */
	static ShoppingCartActivity openCart() {
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		// Either view showing means the load is done: the line list when the cart has items, the
		// empty view otherwise.
		SiteRule.until(() -> cart.findViewById(R.id.shoppingcart_vis).getVisibility() == View.VISIBLE
				|| cart.findViewById(R.id.ShopCard_null).getVisibility() == View.VISIBLE);
		return cart;
	}

	private static DetailInfoActivity detail(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailInfoActivity.class);
		intent.putExtra("id", id);
		// The rcolumn extra is the column name the detail's title bar shows.
		intent.putExtra("rcolumn", "热销产品");
		DetailInfoActivity detail = Robolectric.buildActivity(DetailInfoActivity.class, intent).setup().get();
		// The wait is on the add button becoming visible, the sign that the product has loaded.
		SiteRule.until(() -> detail.findViewById(R.id.addShopCard).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** Clicks a product's add button and waits for the service's answer (the added dialog or a toast). */
	private static void add(DetailInfoActivity detail) {
		ShadowToast.reset();
		ShadowDialog.reset();
		detail.findViewById(R.id.addShopCard).performClick();
		// Reads the activity's progress field directly. The wait ends when it stops showing,
		// whether the add succeeded or failed.
		SiteRule.until(() -> !detail.progress.isShowing());
	}

	@Test
	public void addToCartFromAProductDetail() {
		MemberSteps.login("demo", "123456");
		DetailInfoActivity detail = detail("sp_1");
		add(detail);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AddButtonCustomDialog);
		// A successful add also updates the application's in-memory cart list.
		assertEquals("sp_1", ((JalmetiaApplication) detail.getApplication()).getShoppingCarts().get(0).getCommodityId());
		dialog.findViewById(R.id.go_to_shoppingcart).performClick();
		assertEquals(ShoppingCartActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedAddClosesItsProgressAndSaysSo() throws Exception {
		MemberSteps.login("demo", "123456");
		DetailInfoActivity detail = detail("sp_1");
		rule.offline();
		add(detail);
		// Offline, the add still ends its progress and answers with a retry toast instead of the
		// dialog.
		assertEquals("网络状态不佳，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addingNeedsLoginStockAndASaleableProduct() {
		DetailInfoActivity detail = detail("sp_2");
		detail.findViewById(R.id.addShopCard).performClick();
		// Logged out, the click goes to LoginActivity with addShoppingcartTag 1 instead of adding.
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(1, login.getIntExtra("addShoppingcartTag", 0));

		MemberSteps.login("demo", "123456");
		for (int i = 0; i < 3; i++) { // sp_2 has 3 left
			// Each successful add shows the added dialog. Its go_on_shopping button dismisses it,
			// so the next add starts clean.
			add(detail);
			assertTrue(ShadowDialog.getLatestDialog() instanceof AddButtonCustomDialog);
			ShadowDialog.getLatestDialog().findViewById(R.id.go_on_shopping).performClick();
		}
		// The fourth add exceeds the stock of three and is refused with a toast.
		add(detail);
		assertEquals("余货不足", ShadowToast.getTextOfLatestToast());

		// sp_3: none left, the button takes no clicks; sp_4 is off the shelf, sp_6 not for sale: no button bar
		assertFalse(detail("sp_3").findViewById(R.id.addShopCard).hasOnClickListeners());
		assertEquals(View.GONE, detail("sp_4").findViewById(R.id.bottom_layout).getVisibility());
		assertEquals(View.GONE, detail("sp_6").findViewById(R.id.bottom_layout).getVisibility());
	}

	/** The cart's line for a product's name. */
	private static View line(ShoppingCartActivity cart, String name) {
		ListView list = (ListView) cart.findViewById(R.id.shoppingcart_item__lstview);
		// Only laid-out rows are searched, so the product must be on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			if (name.equals(text(v, R.id.shopingcard_product_name))) {
				return v;
			}
		}
		throw new AssertionError("no line " + name);
	}

	private static String count(ShoppingCartActivity cart, String name) {
		return text(line(cart, name), R.id.shopping_num_editText);
	}

	/** Clicks a button of a product's line and waits for the service's answer, if one was asked. */
	private static void click(ShoppingCartActivity cart, String name, int button) {
		ShadowToast.reset();
		ShadowDialog.reset();
		line(cart, name).findViewById(button).performClick();
		// The wait ends at once if the click opened no dialog, as with a check made locally such
		// as the minimum count. Otherwise it ends when the progress dialog closes.
		SiteRule.until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	private static void assertTotals(ShoppingCartActivity cart, String price, String memberPrice, String saved) {
		assertEquals(price, text(cart, R.id.shoppingcart_total_price));
		assertEquals(memberPrice, text(cart, R.id.shoppingcart_total_memberprice));
		assertEquals(saved, text(cart, R.id.shoppingcart_total_memberprice_preferential));
	}

	@Test
	public void theCartShowsItsTotalsAndChangesCounts() {
		MemberSteps.login("demo", "123456");
		addToCart("sp_1", 1);
		addToCart("sp_2", 3);
		ShoppingCartActivity cart = openCart();
		// sp_1 costs 1999.00 at list price and 1899.00 for members, and sp_2 costs 299.00 and
		// 259.50. One sp_1 plus three sp_2 gives 1999 + 897 = 2896.00 and 1899 + 778.50 = 2677.50.
		// The saving is 2896.00 − 2677.50 = 218.50.
		assertTotals(cart, "2896.00", "2677.50", "218.50");

		// These two clicks are refused, one at the minimum of one and one at the stock of three,
		// so the counts stay unchanged.
		click(cart, "智能手机 X1", R.id.num_decrease); // not under 1
		assertEquals("数量已是最少", ShadowToast.getTextOfLatestToast());
		assertEquals("1", count(cart, "智能手机 X1"));
		click(cart, "蓝牙耳机 A2", R.id.num_add); // 3 left
		assertEquals("余货不足", ShadowToast.getTextOfLatestToast());
		assertEquals("3", count(cart, "蓝牙耳机 A2"));

		click(cart, "智能手机 X1", R.id.num_add);
		assertEquals("2", count(cart, "智能手机 X1"));
		// A second X1 adds 1999.00 and 1899.00: the totals become 4895.00 and 4576.50, a saving of
		// 318.50.
		assertTotals(cart, "4895.00", "4576.50", "318.50");
		click(cart, "蓝牙耳机 A2", R.id.num_decrease);
		assertEquals("2", count(cart, "蓝牙耳机 A2"));
		// Two earphones at 299.00 and 259.50 each give 3998 + 598 = 4596.00 and 3798 + 519 =
		// 4317.00, a saving of 279.00.
		assertTotals(cart, "4596.00", "4317.00", "279.00");
	}

	@Test
	public void deletingTheLastLineShowsTheEmptyView() {
		MemberSteps.login("demo", "123456");
		addToCart("sp_1", 1);
		addToCart("sp_5", 1);
		ShoppingCartActivity cart = openCart();

		click(cart, "空气净化器 P3", R.id.shoppingcard_product_delete);
		SiteRule.until(() -> ((ListView) cart.findViewById(R.id.shoppingcart_item__lstview)).getChildCount() == 1);
		// Only the X1 is left: 1999.00 − 1899.00 leaves 100.00 saved.
		assertTotals(cart, "1999.00", "1899.00", "100.00");
		click(cart, "智能手机 X1", R.id.shoppingcard_product_delete);
		SiteRule.until(() -> cart.findViewById(R.id.ShopCard_null).getVisibility() == View.VISIBLE);
		// With no lines, both the list container and the buy bar are hidden.
		assertEquals(View.GONE, cart.findViewById(R.id.shoppingcart_vis).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.shoppingcart_buy).getVisibility());

		cart.findViewById(R.id.go_shopping).performClick();
		assertEquals(TabHomeActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCartFilledLaterShowsItsLinesAndAFailedChangeClosesItsDialog() throws Exception {
		MemberSteps.login("demo", "123456");
		ActivityController<ShoppingCartActivity> c = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
		ShoppingCartActivity cart = c.get();
		SiteRule.until(() -> cart.findViewById(R.id.ShopCard_null).getVisibility() == View.VISIBLE);
		addToCart("sp_1", 1);
		// Pausing and resuming makes the cart reload, so the line added while it showed empty now
		// appears.
		c.pause().resume(); // back from a product page
		SiteRule.until(() -> cart.findViewById(R.id.shoppingcart_vis).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, cart.findViewById(R.id.ShopCard_null).getVisibility());
		assertEquals(View.VISIBLE, cart.findViewById(R.id.shoppingcart_buy).getVisibility());

		addToCart("sp_5", 1); // meanwhile from elsewhere: the next answer has one line more
		click(cart, "智能手机 X1", R.id.num_add);
		// A count change reloads the whole cart from the service, so the line added meanwhile
		// shows up as well.
		SiteRule.until(() -> ((ListView) cart.findViewById(R.id.shoppingcart_item__lstview)).getChildCount() == 2);

		rule.offline();
		// Each failure below must close the progress dialog, or the click helper's wait would not
		// end.
		click(cart, "智能手机 X1", R.id.num_add);
		assertEquals("网络状态不佳稍后再试", ShadowToast.getTextOfLatestToast());
		// An XML answer whose result is false yields the delete-failed toast, while a non-XML body
		// is treated like no connection.
		rule.answerWith("<response><result>false</result></response>");
		click(cart, "智能手机 X1", R.id.shoppingcard_product_delete);
		assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
		rule.answerWith("服务维护中");
		click(cart, "智能手机 X1", R.id.num_add);
		assertEquals("网络状态不佳稍后再试", ShadowToast.getTextOfLatestToast());
	}
}
