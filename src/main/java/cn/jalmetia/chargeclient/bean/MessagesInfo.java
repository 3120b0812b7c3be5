/*
 * Maps one messages XML element onto a bean using the Simple XML annotations. The bean holds a
 * user's message, the reply to it and the date of each as plain strings. Every element is
 * optional, so any element missing from the XML leaves its field null.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="messages")
public class MessagesInfo extends CommonVo{
	
	@Element(name="id",required=false)
	private String id;
	
	@Element(name="memUserId",required=false)
	private String memUserId;
	
	/**
	 * The element name is matched case-sensitively, so the XML must spell it with a capital C,
	 * unlike the other elements.
	 */
	@Element(name="Content",required=false)
	private String Content;
	
	@Element(name="memUserName",required=false)
	private String memUserName;
	
	@Element(name="reply",required=false)
	private String reply;
	
	/**
	 * Dates stay as the raw text from the XML, with no parsing or format check here.
	 */
	@Element(name="messageDate",required=false)
	private String messageDate;
	
	@Element(name="replyDate",required=false)
	private String replyDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMemUserId() {
		return memUserId;
	}

	public void setMemUserId(String memUserId) {
		this.memUserId = memUserId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getMemUserName() {
		return memUserName;
	}

	public void setMemUserName(String memUserName) {
		this.memUserName = memUserName;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getMessageDate() {
		return messageDate;
	}

	public void setMessageDate(String messageDate) {
		this.messageDate = messageDate;
	}

	public String getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(String replyDate) {
		this.replyDate = replyDate;
	}

	
}
