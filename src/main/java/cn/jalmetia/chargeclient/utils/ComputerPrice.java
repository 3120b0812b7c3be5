/*
 * Sums a cart's regular and member prices as two-decimal strings and gives the saving between
 * them. Each total getter stores its result in a field, and getTotalDifferencePrice subtracts
 * those fields. It therefore reflects the cart only after both totals have been computed; before
 * that, both fields are zero.
 */
package cn.jalmetia.chargeclient.utils;

import cn.jalmetia.chargeclient.bean.ShoppingCart;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ComputerPrice {
	BigDecimal mBigDecimalTotalMemberPrice = new BigDecimal("0");
	BigDecimal mBigDecimalTotalPrice = new BigDecimal("0");
	BigDecimal mBigDecimalDifferencePrice = new BigDecimal("0");
	private ArrayList<ShoppingCart> shoppingCarts = new ArrayList<ShoppingCart>();

	public ComputerPrice(ArrayList<ShoppingCart> shoppingCarts) {
		this.shoppingCarts = shoppingCarts;
	}

	public ArrayList<ShoppingCart> getShoppingCarts() {
		return shoppingCarts;
	}

	public void setShoppingCarts(ArrayList<ShoppingCart> shoppingCarts) {
		this.shoppingCarts = shoppingCarts;
	}

	public String getTotalPrice() {
		String totalPrice = "";
		// Resets the running sum so repeated calls don't accumulate. For an empty cart the loop
		// never runs and the method returns an empty string, not "0.00".
		mBigDecimalTotalPrice = new BigDecimal("0");
		for (int i = 0; i < shoppingCarts.size(); i++) {
			String price = shoppingCarts.get(i).getCommodity().getPrice();
			BigDecimal mBigDecimalPrice = new BigDecimal(price);
			BigDecimal mBigDecimalNum = new BigDecimal(shoppingCarts.get(i).getCommodityCount());
			// Adds unit price times count; e.g. price "2.50" with count 3 adds 7.50. The price
			// string must parse as a decimal, or BigDecimal throws NumberFormatException.
			mBigDecimalTotalPrice = mBigDecimalTotalPrice.add(mBigDecimalPrice.multiply(mBigDecimalNum));
			// The running total is rounded half-up to two places after every line, not just once
			// at the end.
			mBigDecimalTotalPrice = mBigDecimalTotalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
			totalPrice = mBigDecimalTotalPrice.toString();
		}
		return totalPrice;
	}

	public String getTotalMemberPrice() {
		String totalMemberPrice = "";
		// Mirrors getTotalPrice using member prices; the same empty-cart and parsing rules apply.
		mBigDecimalTotalMemberPrice = new BigDecimal("0");
		for (int i = 0; i < shoppingCarts.size(); i++) {
			String memberPrice = shoppingCarts.get(i).getCommodity().getMemberPrice();
			BigDecimal mBigDecimalMemberPrice = new BigDecimal(memberPrice);
			BigDecimal mBigDecimalNum = new BigDecimal(shoppingCarts.get(i).getCommodityCount());
			mBigDecimalTotalMemberPrice = mBigDecimalTotalMemberPrice.add(mBigDecimalMemberPrice.multiply(mBigDecimalNum));
			mBigDecimalTotalMemberPrice = mBigDecimalTotalMemberPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
			totalMemberPrice = mBigDecimalTotalMemberPrice.toString();
		}
		return totalMemberPrice;
	}

	public String getTotalDifferencePrice() {
		// E.g. totals 10.00 and 8.50 give 1.50.
		mBigDecimalDifferencePrice = mBigDecimalTotalPrice.subtract(mBigDecimalTotalMemberPrice);
		mBigDecimalDifferencePrice = mBigDecimalDifferencePrice.setScale(2, BigDecimal.ROUND_HALF_UP);
		return mBigDecimalDifferencePrice.toString();
	}

}
