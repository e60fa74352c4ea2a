/*
 * Holds a push message in two groups of String fields. The first group, from message to extra, is
 * public and has no initializers, so callers can set it directly or through the setters, and a
 * getter returns null for anything never set. The second group describes one chat row and is
 * private, with non-null defaults: empty strings, except contentSign and fromWhich, which start as
 * "0". The class implements Serializable and holds only Strings, so Java serialization can write
 * it.
 */
package com.landavan.rtdl.mime.model;

import java.io.Serializable;

/**
 * 推送消息实体类
 */
public class PushMessageBean implements Serializable {
    /**
     * Unlike PushBean's fields, these have no initializer, so each stays null until assigned.
     */
    public String message;
    public String socid;
    public String login;
    public String extend;
    public String managerNo;
    
    public String managerFrom;
    
    public String columnType;
    public String khParam;
    
    public String title;
    public String remark;
    
    /**
     * extra has no counterpart in PushBean.
     */
    public String extra;
    
    
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSocid() {
		return socid;
	}
	public void setSocid(String socid) {
		this.socid = socid;
	}
	public String getManagerNo() {
		return managerNo;
	}
	public void setManagerNo(String managerNo) {
		this.managerNo = managerNo;
	}
	public String getManagerFrom() {
		return managerFrom;
	}
	public void setManagerFrom(String managerFrom) {
		this.managerFrom = managerFrom;
	}
	public String getColumnType() {
		return columnType;
	}
	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}
	public String getKhParam() {
		return khParam;
	}
	public void setKhParam(String khParam) {
		this.khParam = khParam;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public String getExtend() {
		return extend;
	}
	public void setExtend(String extend) {
		this.extend = extend;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	/**
	 * Chat-row fields, filled by ChatMessageFactory for the rt_htsc_chat table.
	 */
	private String currentPersona = "";//客户号
	private String viewSign = "";//聊天界面标识
	private String contentSign = "0";//内容类型（0：文字）
	private String fromWhich = "0";//0：对方发来
	private String chatImgContent = "";
	private String chatTextContent = "";

	/**
	 * Getters of the chat-row fields return the initializer values until a setter runs, and none
	 * of these setters checks for null.
	 */
	public String getCurrentPersona() {
		return currentPersona;
	}
	public void setCurrentPersona(String currentPersona) {
		this.currentPersona = currentPersona;
	}
	public String getViewSign() {
		return viewSign;
	}
	public void setViewSign(String viewSign) {
		this.viewSign = viewSign;
	}
	public String getContentSign() {
		return contentSign;
	}
	public String getFromWhich() {
		return fromWhich;
	}
	public String getChatImgContent() {
		return chatImgContent;
	}
	public String getChatTextContent() {
		return chatTextContent;
	}
	public void setChatTextContent(String chatTextContent) {
		this.chatTextContent = chatTextContent;
	}
	
}
