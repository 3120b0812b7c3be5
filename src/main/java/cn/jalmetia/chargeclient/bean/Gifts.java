/*
 * Holds one freeProduct XML element parsed by the Simple XML framework, binding each child element
 * by name to a field exposed through plain getters and setters. Every element is optional, so a
 * missing one leaves its field at the Java default: null for the strings and 0 for points, stock
 * and isOutDate.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root name matches the freeProduct elements that Response collects into its gifts list.
 */
@Root(name="freeProduct")
public class Gifts extends CommonVo{
	
	@Element(name="id",required=false)
	private String id;
	
	@Element(name="productName",required=false)
	private String productName;
	
	@Element(name="productIntro",required=false)
	private String productIntro;
	
	/**
	 * Declared int, so the element text must parse as a whole number or deserialization of the
	 * whole response fails.
	 */
	@Element(name="points",required=false)
	private int points;
	
	/**
	 * Also int; an absent stock element reads as 0, the same value a real zero stock gives.
	 */
	@Element(name="stock",required=false)
	private int stock;
	
	@Element(name="headImg",required=false)
	private String headImg;
	
	@Element(name="productStatus",required=false)
	private String productStatus;
	
	@Element(name="effectiveTime",required=false)
	private String effectiveTime;
	
	@Element(name="proDescribe",required=false)
	private String proDescribe;
	
	@Element(name="imgurl",required=false)
	private String imgurl;
	
	/**
	 * This flag is an int while isDeleted below is a String, so the two are compared differently
	 * by callers.
	 */
	@Element(name="isOutDate",required=false) 
	private int isOutDate;
	
	@Element(name="isDeleted",required=false) 
	private String isDeleted;

	/**
	 * Accessors only copy values in and out; no validation or conversion happens here.
	 */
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

	public String getProductIntro() {
		return productIntro;
	}

	public void setProductIntro(String productIntro) {
		this.productIntro = productIntro;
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

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getProductStatus() {
		return productStatus;
	}

	public void setProductStatus(String productStatus) {
		this.productStatus = productStatus;
	}

	public String getEffectiveTime() {
		return effectiveTime;
	}

	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	public String getProDescribe() {
		return proDescribe;
	}

	public void setProDescribe(String proDescribe) {
		this.proDescribe = proDescribe;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public int getIsOutDate() {
		return isOutDate;
	}

	public void setIsOutDate(int isOutDate) {
		this.isOutDate = isOutDate;
	}

	public String getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		this.isDeleted = isDeleted;
	}
	
}
