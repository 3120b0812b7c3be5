/*
 * Maps one shoppingCart element: the cart id, the commodity id and count, and optionally the full
 * commodity nested as a Product.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "shoppingCart")
public class ShoppingCart {

	@Element(name = "id", required = false)
	private String id;

	@Element(name = "commodityId", required = false)
	private String commodityId;

	/**
	 * Count is an int; a missing element leaves it at 0.
	 */
	@Element(name = "commodityCount", required = false)
	private int commodityCount;

	/**
	 * Nested element named commodity, the same name Product uses as its root; when it is absent,
	 * only commodityId identifies the item.
	 */
	@Element(name = "commodity", required = false)
	private Product commodity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public int getCommodityCount() {
		return commodityCount;
	}

	public void setCommodityCount(int commodityCount) {
		this.commodityCount = commodityCount;
	}

	public Product getCommodity() {
		return commodity;
	}

	public void setCommodity(Product commodity) {
		this.commodity = commodity;
	}

}
