/*
 * Maps a supply entry onto an object extending CommonVo. The root name is spelled suppy, and XML
 * written from this class uses that spelling. All eight elements are optional strings, so absent
 * ones stay null.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "suppy")
public class Supply extends CommonVo {

	@Element(name = "id", required = false)
	private String id;

	@Element(name = "title", required = false)
	private String title;

	/**
	 * The element name also uses the suppy spelling; XML tag names must match it exactly for the
	 * field to bind.
	 */
	@Element(name = "suppyTypeName", required = false)
	private String suppyTypeName;

	@Element(name = "type", required = false)
	private String type;

	@Element(name = "num", required = false)
	private String num;

	@Element(name = "overDate", required = false)
	private String overDate;

	/**
	 * pictureURL uses uppercase URL, unlike Product's pictureUrl, and XML tag names are case
	 * sensitive.
	 */
	@Element(name = "pictureURL", required = false)
	private String pictureURL;

	@Element(name = "content", required = false)
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSuppyTypeName() {
		return suppyTypeName;
	}

	public void setSuppyTypeName(String suppyTypeName) {
		this.suppyTypeName = suppyTypeName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOverDate() {
		return overDate;
	}

	public void setOverDate(String overDate) {
		this.overDate = overDate;
	}

	public String getPictureURL() {
		return pictureURL;
	}

	public void setPictureURL(String pictureURL) {
		this.pictureURL = pictureURL;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
