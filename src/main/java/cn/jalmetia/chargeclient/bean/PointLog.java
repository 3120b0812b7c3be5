/*
 * Maps one pointLog element: money and points as ints, and logDate as text.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "pointLog")
public class PointLog {

	/**
	 * Optional int elements keep 0 when absent, so a zero amount cannot be told apart from a
	 * missing one.
	 */
	@Element(name = "money", required = false)
	private int money;

	@Element(name = "points", required = false)
	private int points;

	@Element(name = "logDate", required = false)
	private String logDate;

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getLogDate() {
		return logDate;
	}

	public void setLogDate(String logDate) {
		this.logDate = logDate;
	}

}
