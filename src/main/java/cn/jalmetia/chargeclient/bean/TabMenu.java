/*
 * Binds a menu XML element to a tab entry made of two numeric ids, a display name and a Class
 * value, each of them optional.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="menu")
public class TabMenu {
	/**
	 * An absent id element leaves the int at 0, so 0 cannot be told apart from a missing id.
	 */
	@Element(name="id",required=false)
	private int menuId;
	@Element(name="normalId",required=false)
	private int menuNormalId;
	@Element(name="name",required=false)
	private String name;
	/**
	 * Simple XML turns the element's text into a Class value when it reads this field.
	 */
	@Element(name="class",required=false)
	private Class instance;
	public int getMenuNormalId() {
		return menuNormalId;
	}
	public void setMenuNormalId(int menuNormalId) {
		this.menuNormalId = menuNormalId;
	}
	public int getMenuId() {
		return menuId;
	}
	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}
	public String getName() {
		return name;
	}
	public Class getInstance() {
		return instance;
	}
	public void setInstance(Class instance) {
		this.instance = instance;
	}
	public void setName(String name) {
		this.name = name;
	}
}
