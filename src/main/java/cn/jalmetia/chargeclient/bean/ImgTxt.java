/*
 * Maps a textImage XML element onto id, title, release date, picture URL and content strings.
 * Every child is optional and left null when absent.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "textImage")
public class ImgTxt extends CommonVo {

	@Element(name = "id", required = false)
	private String id;

	@Element(name = "title", required = false)
	private String title;

	/**
	 * Kept as the raw string from the XML, with no parsing into a date type.
	 */
	@Element(name = "releaseDate", required = false)
	private String releaseDate;

	/**
	 * Stored as received, with no trimming of the path.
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

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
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
