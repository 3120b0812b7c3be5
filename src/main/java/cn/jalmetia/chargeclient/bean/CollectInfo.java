/*
 * Maps a collect XML element onto string fields: the record's own id, the id, type and title of
 * the item it refers to, and the collect date. Every child is optional and is left null when
 * absent.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "collect")
public class CollectInfo {

	@Element(name = "id", required = false)
	private String id;

	@Element(name = "infoId", required = false)
	private String infoId;

	@Element(name = "infoType", required = false)
	private String infoType;

	@Element(name = "infoTitle", required = false)
	private String infoTitle;

	/**
	 * Kept as the raw string from the XML, with no date parsing here.
	 */
	@Element(name = "collectDate", required = false)
	private String collectDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}

	public String getCollectDate() {
		return collectDate;
	}

	public void setCollectDate(String collectDate) {
		this.collectDate = collectDate;
	}

}
