/*
 * Checks ComputerPrice totals on cart lines read with Simple XML's Persister into a Response, in
 * the form the service sends them.
 */
package cn.jalmetia.chargeclient.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.bean.ShoppingCart;

public class ComputerPriceTest {

	/**
	 * One cart line: a count and its commodity's price and member price.
	 */
	private static String line(int count, String price, String memberPrice) {
		return "<shoppingCart><commodityCount>" + count + "</commodityCount><commodity><price>" + price
				+ "</price><memberPrice>" + memberPrice + "</memberPrice></commodity></shoppingCart>";
	}

	@Test
	public void totalsOfTheCartLinesTheServiceSends() throws Exception {
		Response response = new Persister().read(Response.class, "<response><code>1</code>"
				+ line(2, "10.005", "9.50") + line(3, "1.10", "0.99") + "</response>");
		ComputerPrice price = new ComputerPrice(new ArrayList<ShoppingCart>(response.getShoppingCart()));

		// Price: 2 × 10.005 = 20.01, plus 3 × 1.10 = 3.30, gives 23.31. Member price: 2 × 9.50 =
		// 19.00, plus 3 × 0.99 = 2.97, gives 21.97. The difference is 1.34.
		assertEquals("23.31", price.getTotalPrice());
		assertEquals("21.97", price.getTotalMemberPrice());
		assertEquals("1.34", price.getTotalDifferencePrice());
	}

	@Test
	public void totalsAskedAgainStayTheSame() throws Exception {
		Response response = new Persister().read(Response.class, "<response>" + line(2, "10.00", "9.50") + "</response>");
		ComputerPrice price = new ComputerPrice(new ArrayList<ShoppingCart>(response.getShoppingCart()));
		// Asking for the totals a first time must not add to them when they are asked again.
		price.getTotalPrice();
		price.getTotalMemberPrice();
		assertEquals("20.00", price.getTotalPrice());
		assertEquals("19.00", price.getTotalMemberPrice());
		assertEquals("1.00", price.getTotalDifferencePrice());
	}
}
