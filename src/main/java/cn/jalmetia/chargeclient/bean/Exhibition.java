/*
 * Holds one exhibition record as read from or written to XML by the Simple framework, with plain
 * getters and setters over each field.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Every element below is optional: when the XML lacks it, deserialization leaves that field null
 * instead of failing.
 */
@Root(name = "exhibition")
public class Exhibition extends CommonVo {

	/**
	 * The id is text, not a number, so whatever the XML carries is kept as is.
	 */
	@Element(name = "id", required = false)
	private String id;

	@Element(name = "title", required = false)
	private String title;

	/**
	 * Dates are kept as the raw text from the XML; nothing here parses or checks their format.
	 */
	@Element(name = "releaseDate", required = false)
	private String releaseDate;

	@Element(name = "endDate", required = false)
	private String endDate;

	@Element(name = "exhibitionAddress", required = false)
	private String exhibitionAddress;

	@Element(name = "undertakeCompany", required = false)
	private String undertakeCompany;

	@Element(name = "ranges", required = false)
	private String ranges;

	@Element(name = "content", required = false)
	private String content;

	@Element(name = "contact", required = false)
	private String contact;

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

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getExhibitionAddress() {
		return exhibitionAddress;
	}

	public void setExhibitionAddress(String exhibitionAddress) {
		this.exhibitionAddress = exhibitionAddress;
	}

	public String getUndertakeCompany() {
		return undertakeCompany;
	}

	public void setUndertakeCompany(String undertakeCompany) {
		this.undertakeCompany = undertakeCompany;
	}

	public String getRanges() {
		return ranges;
	}

	public void setRanges(String ranges) {
		this.ranges = ranges;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

}
