/*
 * Holds one news item mapped to and from XML by the Simple framework, through plain getters and
 * setters.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root element and one child element are both named content; the child maps to the content
 * field, and the root wraps the whole record.
 */
@Root(name = "content")
public class News extends CommonVo {

	@Element(name = "id", required = false)
	private String id;

	@Element(name = "columnId", required = false)
	private String columnId;

	@Element(name = "title", required = false)
	private String title;

	@Element(name = "content", required = false)
	private String content;

	/**
	 * Unlike the text fields, a missing dataType leaves the int at 0 rather than null, so 0 cannot
	 * be told apart from an absent element.
	 */
	@Element(name = "dataType", required = false)
	private int dataType;

	@Element(name = "pictUrl", required = false)
	private String pictUrl;

	@Element(name = "releaseDate", required = false)
	private String releaseDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getPictUrl() {
		return pictUrl;
	}

	public void setPictUrl(String pictUrl) {
		this.pictUrl = pictUrl;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

}
