/*
 * Maps the member XML element carried inside a Response, holding account details and counters with
 * optional fields, getters and setters. Absent elements leave strings null and the int counters at
 * 0.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root name matches the member element that Response binds to its member field.
 */
@Root(name = "member")
public class UserInfo extends CommonVo {
	@Element(name = "id", required = false)
	private String id;// memuserID
	@Element(name = "email", required = false)
	private String email;
	@Element(name = "phone", required = false)
	private String phone;
	@Element(name = "regDate", required = false)
	private String regDate;
	/**
	 * Both counts are kept as strings exactly as received, so callers must parse them before
	 * arithmetic; points and loginDays below are already ints.
	 */
	@Element(name = "orderFormCnt", required = false)
	private String orderFormCnt;
	@Element(name = "shoppingCartCnt", required = false)
	private String shoppingCartCnt;
	 /**
	  * Non-numeric text here makes deserialization fail, while a missing element simply gives 0.
	  */
	 @Element(name = "points", required = false)
     private int  points;
	 @Element(name = "loginDays", required = false)
     private int  loginDays;

	 public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getLoginDays() {
		return loginDays;
	}

	public void setLoginDays(int loginDays) {
		this.loginDays = loginDays;
	}

	public String getEmail() {
		return email;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getOrderFormCnt() {
		return orderFormCnt;
	}

	public void setOrderFormCnt(String orderFormCnt) {
		this.orderFormCnt = orderFormCnt;
	}

	public String getShoppingCartCnt() {
		return shoppingCartCnt;
	}

	public void setShoppingCartCnt(String shoppingCartCnt) {
		this.shoppingCartCnt = shoppingCartCnt;
	}
}
