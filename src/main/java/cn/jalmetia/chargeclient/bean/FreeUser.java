/*
 * Maps a freeUser XML element onto fields, keeping text values as strings and counts, status and
 * points as ints. All elements are optional: a missing string element leaves its field null, and
 * the getters return that null as is.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "freeUser")
public class FreeUser extends CommonVo {

	@Element(name = "id", required = false)
	private String id;

	@Element(name = "productName", required = false)
	private String productName;

	@Element(name = "freeProductId", required = false)
	private String freeProductId;

	/**
	 * A missing int element leaves the field at Java's default of 0, so 0 cannot tell a missing
	 * value from a real zero; text that is not an integer makes reading the element fail.
	 */
	@Element(name = "productNum", required = false)
	private int productNum;

	/**
	 * Status is stored as a plain int, and this class gives its values no meaning.
	 */
	@Element(name = "status", required = false)
	private int status;

	@Element(name = "expensePoints", required = false)
	private int expensePoints;

	/**
	 * The time is kept as the raw string from the XML; no date parsing happens here.
	 */
	@Element(name = "expenseTime", required = false)
	private String expenseTime;

	@Element(name = "productIntro", required = false)
	private String productIntro;

	@Element(name = "headImg", required = false)
	private String headImg;

	@Element(name = "points", required = false)
	private int points;

	/**
	 * Like the other int fields, stock stays 0 when its element is absent.
	 */
	@Element(name = "stock", required = false)
	private int stock;

	public String getExpenseTime() {
		return expenseTime;
	}

	public void setExpenseTime(String expenseTime) {
		this.expenseTime = expenseTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getFreeProductId() {
		return freeProductId;
	}

	public void setFreeProductId(String freeProductId) {
		this.freeProductId = freeProductId;
	}

	public int getProductNum() {
		return productNum;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getExpensePoints() {
		return expensePoints;
	}

	public void setExpensePoints(int expensePoints) {
		this.expensePoints = expensePoints;
	}

	public String getProductIntro() {
		return productIntro;
	}

	public void setProductIntro(String productIntro) {
		this.productIntro = productIntro;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

}
