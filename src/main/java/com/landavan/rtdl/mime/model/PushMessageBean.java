package com.landavan.rtdl.mime.model;

import java.io.Serializable;

/**
 * 推送消息实体类
 */
public class PushMessageBean implements Serializable {
    /**
     * Push payload holder with public fields and accessors; fields start as null. title has a
     * setter but no getter here, so readers go through the field.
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
     * Implements Serializable without declaring a serialVersionUID, so changing the field set
     * changes the computed one.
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
	
}
