/*
 * Maps an enterprise XML element onto string fields: id, title, web and picture URLs, industry,
 * address, content and contact. Every child is optional, so any getter may return null, and the
 * class does no processing beyond holding the values. The element name differs from the class
 * name, so serialization follows the annotations.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "enterprise")
public class Establishment extends CommonVo {

	@Element(name = "id", required = false)
	private String id;

	@Element(name = "title", required = false)
	private String title;

	/**
	 * Kept as received, with no check that it is a well-formed URL.
	 */
	@Element(name = "enterpriseURL", required = false)
	private String enterpriseURL;

	@Element(name = "industry", required = false)
	private String industry;

	@Element(name = "enterpriseAddress", required = false)
	private String enterpriseAddress;

	/**
	 * Stored as given. The image adapters in this package cut the first eight characters off image
	 * paths before loading, but nothing here does.
	 */
	@Element(name = "pictureURL", required = false)
	private String pictureURL;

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

	public String getEnterpriseURL() {
		return enterpriseURL;
	}

	public void setEnterpriseURL(String enterpriseURL) {
		this.enterpriseURL = enterpriseURL;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getEnterpriseAddress() {
		return enterpriseAddress;
	}

	public void setEnterpriseAddress(String enterpriseAddress) {
		this.enterpriseAddress = enterpriseAddress;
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

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

}
