/*
 * Holds one notice's id, subject, time, type, content and HTML flag as strings. Each is null until
 * its setter is called, and nothing here formats or checks them.
 */
package com.belretra.citybao.model;

public class NoticeBean {
	private String pkid;
	private String subject;
	private String noticetime;
	private String noticetype;
	private String content;
	/**
	 * The flag is text; this class does not render content or decide how a given value should be
	 * read.
	 */
	private String htmlFlag;
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getNoticetime() {
		return noticetime;
	}
	public void setNoticetime(String noticetime) {
		this.noticetime = noticetime;
	}
	public String getNoticetype() {
		return noticetype;
	}
	public void setNoticetype(String noticetype) {
		this.noticetype = noticetype;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getHtmlFlag() {
		return htmlFlag;
	}
	public void setHtmlFlag(String htmlFlag) {
		this.htmlFlag = htmlFlag;
	}
	
}
