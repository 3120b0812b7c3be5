/*
 * Maps a goods XML element that holds a contact entry: name, phone, address, postal code and an
 * isDefault flag. Every child is optional, and strings stay null when absent.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "goods")
public class Goods extends CommonVo {

	@Element(name = "id", required = false)
	private String id;

	@Element(name = "name", required = false)
	private String name;

	@Element(name = "phone", required = false)
	private String phone;

	@Element(name = "address", required = false)
	private String address;

	/**
	 * A string, so leading zeros in the postal code are kept.
	 */
	@Element(name = "postalCode", required = false)
	private String postalCode;

	/**
	 * An int flag, so a missing element reads as 0.
	 */
	@Element(name = "isDefault", required = false)
	private int isDefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

}
