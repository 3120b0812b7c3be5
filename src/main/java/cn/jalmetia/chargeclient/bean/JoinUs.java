/*
 * Maps a recruitment XML element onto string fields describing a job opening: title, work address,
 * nature of work, job type name, experience, education, welfare, contact and content. Every child
 * is optional, so any getter may return null. The class only holds the values and does no parsing
 * or validation.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "recruitment")
public class JoinUs extends CommonVo {

	/**
	 * Like every field here, a string that stays null when its element is missing.
	 */
	@Element(name = "id", required = false)
	private String id;

	@Element(name = "title", required = false)
	private String title;

	@Element(name = "workAddress", required = false)
	private String workAddress;

	/**
	 * Kept as free text, not an enum, so any value the XML sends is accepted.
	 */
	@Element(name = "workNature", required = false)
	private String workNature;

	@Element(name = "jobTypeName", required = false)
	private String jobTypeName;

	/**
	 * Free text as well, with no numeric parsing of years.
	 */
	@Element(name = "workExp", required = false)
	private String workExp;

	@Element(name = "educationBack", required = false)
	private String educationBack;

	@Element(name = "welfare", required = false)
	private String welfare;

	@Element(name = "contact", required = false)
	private String contact;

	/**
	 * Held as one string, with whatever markup or line breaks the XML contains.
	 */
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

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	public String getWorkNature() {
		return workNature;
	}

	public void setWorkNature(String workNature) {
		this.workNature = workNature;
	}

	public String getJobTypeName() {
		return jobTypeName;
	}

	public void setJobTypeName(String jobTypeName) {
		this.jobTypeName = jobTypeName;
	}

	public String getWorkExp() {
		return workExp;
	}

	public void setWorkExp(String workExp) {
		this.workExp = workExp;
	}

	public String getEducationBack() {
		return educationBack;
	}

	public void setEducationBack(String educationBack) {
		this.educationBack = educationBack;
	}

	public String getWelfare() {
		return welfare;
	}

	public void setWelfare(String welfare) {
		this.welfare = welfare;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
