/*
 * Represents one formCommodity XML element, in which every field is optional and kept as text.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "formCommodity")
public class FormCommodity extends CommonVo {
	@Element(name = "id", required = false)
	private String id;

	@Element(name = "comId", required = false)
	private String comId;

	@Element(name = "comName", required = false)
	private String comName;

	/**
	 * Quantity and price (the next field) are kept as strings exactly as read, so any numeric use
	 * must parse them and handle null or non-numeric text.
	 */
	@Element(name = "num", required = false)
	private String num;

	@Element(name = "comPrice", required = false)
	private String comPrice;

	@Element(name = "pictureUrl", required = false)
	private String pictureUrl;

	/**
	 * Unlike ClientInfo, these getters return null when the element was absent or never set.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getComPrice() {
		return comPrice;
	}

	public void setComPrice(String comPrice) {
		this.comPrice = comPrice;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

}
