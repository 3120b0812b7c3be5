/*
 * Maps a commodity element onto a product object that extends CommonVo. All twelve elements are
 * optional strings, including price, memberPrice and num, so numeric values arrive as text and
 * absent ones stay null. ShoppingCart nests this type under its own commodity element.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "commodity")
public class Product extends CommonVo {

	@Element(name = "id", required = false)
	private String id;

	@Element(name = "title", required = false)
	private String title;

	@Element(name = "releaseDate", required = false)
	private String releaseDate;

	/**
	 * Picture address exactly as sent in the XML; nothing here resolves or loads it.
	 */
	@Element(name = "pictureUrl", required = false)
	private String pictureUrl;

	/**
	 * Price and memberPrice are both kept as text; nothing in this class compares or parses them.
	 */
	@Element(name = "price", required = false)
	private String price;

	@Element(name = "memberPrice", required = false)
	private String memberPrice;

	/**
	 * Quantity is a string here, unlike ShoppingCart's commodityCount, which is read as an int.
	 */
	@Element(name = "num", required = false)
	private String num;

	/**
	 * offFlag and saleFlag are raw flag strings whose values this class does not interpret.
	 */
	@Element(name = "offFlag", required = false)
	private String offFlag;

	@Element(name = "saleFlag", required = false)
	private String saleFlag;

	@Element(name = "columnId", required = false)
	private String columnId;

	@Element(name = "columnName", required = false)
	private String columnName;

	@Element(name = "content", required = false)
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOffFlag() {
		return offFlag;
	}

	public void setOffFlag(String offFlag) {
		this.offFlag = offFlag;
	}

	public String getSaleFlag() {
		return saleFlag;
	}

	public void setSaleFlag(String saleFlag) {
		this.saleFlag = saleFlag;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
