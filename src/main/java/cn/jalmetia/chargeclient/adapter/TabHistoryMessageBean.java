/*
 * Mutable holder for one history entry: an int identityID, a message, its relpy text and a time
 * string, all set by the constructor and changeable through getters and setters.
 */
package cn.jalmetia.chargeclient.adapter;

public class TabHistoryMessageBean {
	private int identityID;
	private String message;
	private String time;
	private String relpy;

	/**
	 * The arguments put relpy before time, unlike the field order, so callers must pass them in
	 * that order.
	 */
	public TabHistoryMessageBean(int identityID, String message, String relpy,
			String time) {
		this.identityID = identityID;
		this.message = message;
		this.time = time;
		this.relpy = relpy;
	}

	public String getRelpy() {
		return relpy;
	}

	public void setRelpy(String relpy) {
		this.relpy = relpy;
	}

	public int getIdentityID() {
		return identityID;
	}

	public void setIdentityID(int identityID) {
		this.identityID = identityID;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
