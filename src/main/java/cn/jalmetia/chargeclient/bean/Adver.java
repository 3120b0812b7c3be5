/*
 * Maps an adver XML element with optional pictureUrl and webUrl children onto plain fields. Any
 * child that is missing leaves its field null.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "adver")
public class Adver {

	@Element(name = "pictureUrl", required = false)
	private String pictureUrl;

	@Element(name = "webUrl", required = false)
	private String webUrl;

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

}
