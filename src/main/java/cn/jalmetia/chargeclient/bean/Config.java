/*
 * Top-level object for a config XML document: it holds one optional clientInfo element and any
 * number of menu and column elements, each read into a list.
 */
package cn.jalmetia.chargeclient.bean;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "config")
public class Config {

	@Element(name = "clientInfo", required = false)
	private ClientInfo clientInfo;

	/**
	 * Inline means menu elements sit directly under config with no wrapping element; when none are
	 * present the list stays null, so callers must check it before iterating.
	 */
	@ElementList(entry = "menu", inline = true, required = false)
	private ArrayList<TabMenu> menus;

	@ElementList(entry = "column", inline = true, required = false)
	private ArrayList<Column> columns;

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	public ArrayList<TabMenu> getMenus() {
		return menus;
	}

	public void setMenus(ArrayList<TabMenu> menus) {
		this.menus = menus;
	}

	public ArrayList<Column> getColumns() {
		return columns;
	}

	public void setColumns(ArrayList<Column> columns) {
		this.columns = columns;
	}

}
