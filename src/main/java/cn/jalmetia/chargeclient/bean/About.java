/*
 * Simple XML mapping for an <about> element, holding a required domain id and optional content.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "about")
public class About extends CommonVo {

	@Element
	private int domainid;
	/**
	 * Optional, so it stays null when the element is absent.
	 */
	@Element(required = false)
	private String content;

	public int getDomainid() {
		return domainid;
	}

	public void setDomainid(int domainid) {
		this.domainid = domainid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
