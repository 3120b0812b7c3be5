/*
 * Holds the client settings that the Simple XML framework reads from a clientInfo element: each
 * string field is filled from the child element named in its annotation. Every element is
 * optional, so a missing child leaves its field null. Each instance getter turns that null into an
 * empty string, so callers can compare or display values without null checks, while setters store
 * whatever they are given, null included. The class is Serializable through CommonVo, so instances
 * can also be passed around in serialized form.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "clientInfo")
public class ClientInfo extends CommonVo {

	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized before the
	 * change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Elements may be absent (required = false), so a partial clientInfo element still parses; for
	 * example <clientInfo><id>7</id></clientInfo> gives getId() "7" and getSiteId() "".
	 */
	@Element(name = "id", required = false)
	private String id;

	@Element(name = "clientVersionNo", required = false)
	private String clientVersionNo;

	@Element(name = "siteId", required = false)
	private String siteId;

	/**
	 * Returns "" instead of null when no id was read or set, so callers cannot tell an explicitly
	 * set empty id from a missing one.
	 */
	public String getId() {
		return id == null ? "" : id;
	}

	/**
	 * Stores the value as given, null included; a later getId() still returns "" for null.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getSiteId() {
		return siteId == null ? "" : siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	@Element(name = "templateId", required = false)
	private String templateId;

	@Element(name = "aboutUs", required = false)
	private String aboutUs;

	@Element(name = "logoUrl", required = false)
	private String logoUrl;

	@Element(name = "startPicUrlL", required = false)
	private String startPicUrlL;

	@Element(name = "startPicUrlM", required = false)
	private String startPicUrlM;

	@Element(name = "startPicUrlS", required = false)
	private String startPicUrlS;

	@Element(name = "bgSkinPicUrlL", required = false)
	private String bgSkinPicUrlL;

	@Element(name = "bgSkinPicUrlM", required = false)
	private String bgSkinPicUrlM;

	@Element(name = "bgSkinPicUrlS", required = false)
	private String bgSkinPicUrlS;

	@Element(name = "listSkinPicUrlL", required = false)
	private String listSkinPicUrlL;

	@Element(name = "listSkinPicUrlM", required = false)
	private String listSkinPicUrlM;

	@Element(name = "listSkinPicUrlS", required = false)
	private String listSkinPicUrlS;

	/**
	 * The XML element is named name but fills the keyword field, so the element name comes from
	 * the annotation and not the field; renaming the field leaves the XML format unchanged, while
	 * editing the annotation changes which element is read.
	 */
	@Element(name = "name", required = false)
	private String keyword;

	@Element(name = "phone", required = false)
	private String phone;

	@Element(name = "copyright", required = false)
	private String copyright;

	@Element(name = "contentVersionNo", required = false)
	private String contentVersionNo;

	public String getLogoUrl() {
		return logoUrl == null ? "" : logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getStartPicUrlL() {
		return startPicUrlL == null ? "" : startPicUrlL;
	}

	public void setStartPicUrlL(String startPicUrlL) {
		this.startPicUrlL = startPicUrlL;
	}

	public String getStartPicUrlM() {
		return startPicUrlM == null ? "" : startPicUrlM;
	}

	public void setStartPicUrlM(String startPicUrlM) {
		this.startPicUrlM = startPicUrlM;
	}

	public String getStartPicUrlS() {
		return startPicUrlS == null ? "" : startPicUrlS;
	}

	public void setStartPicUrlS(String startPicUrlS) {
		this.startPicUrlS = startPicUrlS;
	}

	public String getBgSkinPicUrlL() {
		return bgSkinPicUrlL == null ? "" : bgSkinPicUrlL;
	}

	public void setBgSkinPicUrlL(String bgSkinPicUrlL) {
		this.bgSkinPicUrlL = bgSkinPicUrlL;
	}

	public String getBgSkinPicUrlM() {
		return bgSkinPicUrlM == null ? "" : bgSkinPicUrlM;
	}

	public void setBgSkinPicUrlM(String bgSkinPicUrlM) {
		this.bgSkinPicUrlM = bgSkinPicUrlM;
	}

	public String getBgSkinPicUrlS() {
		return bgSkinPicUrlS == null ? "" : bgSkinPicUrlS;
	}

	public void setBgSkinPicUrlS(String bgSkinPicUrlS) {
		this.bgSkinPicUrlS = bgSkinPicUrlS;
	}

	public String getListSkinPicUrlL() {
		return listSkinPicUrlL == null ? "" : listSkinPicUrlL;
	}

	public void setListSkinPicUrlL(String listSkinPicUrlL) {
		this.listSkinPicUrlL = listSkinPicUrlL;
	}

	public String getListSkinPicUrlM() {
		return listSkinPicUrlM == null ? "" : listSkinPicUrlM;
	}

	public void setListSkinPicUrlM(String listSkinPicUrlM) {
		this.listSkinPicUrlM = listSkinPicUrlM;
	}

	public String getListSkinPicUrlS() {
		return listSkinPicUrlS == null ? "" : listSkinPicUrlS;
	}

	public void setListSkinPicUrlS(String listSkinPicUrlS) {
		this.listSkinPicUrlS = listSkinPicUrlS;
	}

	/**
	 * Static accessor that only exposes the serialization constant; it belongs to the class, not
	 * to any instance's data.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getClientVersionNo() {
		return clientVersionNo == null ? "" : clientVersionNo;
	}

	public void setClientVersionNo(String clientVersionNo) {
		this.clientVersionNo = clientVersionNo;
	}

	public String getTemplateId() {
		return templateId == null ? "" : templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getAboutUs() {
		return aboutUs == null ? "" : aboutUs;
	}

	/**
	 * Returns the value that came from the name element; with <name>Shop</name> present it returns
	 * "Shop", otherwise "".
	 */
	public String getKeyword() {
		return keyword == null ? "" : keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setAboutUs(String aboutUs) {
		this.aboutUs = aboutUs;
	}

	public String getPhone() {
		return phone == null ? "" : phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCopyright() {
		return copyright == null ? "" : copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getContentVersionNo() {
		return contentVersionNo == null ? "" : contentVersionNo;
	}

	public void setContentVersionNo(String contentVersionNo) {
		this.contentVersionNo = contentVersionNo;
	}

}
