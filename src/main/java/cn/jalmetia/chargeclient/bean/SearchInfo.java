/*
 * Maps one search element holding an optional elementId and title, both as text; a missing element
 * leaves its field null.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "search")
public class SearchInfo {

	@Element(name = "elementId", required = false)
	private String elementId;

	@Element(name = "title", required = false)
	private String title;

	public String getElementId() {
		return elementId;
	}

	public void setElementId(String elementId) {
		this.elementId = elementId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
