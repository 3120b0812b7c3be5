/*
 * Maps an orderForm XML element onto an order object for Simple XML, adding order fields to those
 * CommonVo supplies. Every element is optional, so a missing tag leaves its field null. Price and
 * date stay as raw strings and are not parsed here.
 */
package cn.jalmetia.chargeclient.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "orderForm")
public class Orders extends CommonVo {

	@Element(name = "orderNo", required = false)
	private String orderNo;

	/**
	 * Price is kept as text, so any arithmetic needs the caller to parse it first.
	 */
	@Element(name = "price", required = false)
	private String price;

	@Element(name = "formDate", required = false)
	private String formDate;

	@Element(name = "flag", required = false)
	private String flag;

	@Element(name = "payType", required = false)
	private String payType;

	@Element(name = "payName", required = false)
	private String payName;

	@Element(name = "sendType", required = false)
	private String sendType;

	@Element(name = "orderMemo", required = false)
	private String orderMemo;

	/**
	 * Inline list: each formCommodity element sits directly inside orderForm with no wrapper
	 * element. When none appear, the field stays null rather than becoming an empty list.
	 */
	@ElementList(entry = "formCommodity", inline = true, required = false)
	private List<FormCommodity> formCommodity;

	/**
	 * Goods entries follow the same inline rule, and both entry kinds can occur side by side in
	 * one orderForm.
	 */
	@ElementList(entry = "goods", inline = true, required = false)
	private List<Goods> goods;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFormDate() {
		return formDate;
	}

	public void setFormDate(String formDate) {
		this.formDate = formDate;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public String getOrderMemo() {
		return orderMemo;
	}

	public void setOrderMemo(String orderMemo) {
		this.orderMemo = orderMemo;
	}

	public List<FormCommodity> getFormCommodity() {
		return formCommodity;
	}

	public void setFormCommodity(List<FormCommodity> formCommodity) {
		this.formCommodity = formCommodity;
	}

	public List<Goods> getGoods() {
		return goods;
	}

	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}

}
