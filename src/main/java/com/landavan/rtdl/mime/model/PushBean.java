/*
 * Carries one push notification's fields as plain strings. Every field starts as an empty string,
 * so a getter returns null only after its setter was given null. The class implements Serializable
 * and holds only Strings, so Java serialization can write it. Accessor names do not match field
 * spellings; for example, getManagerNo reads Manager_no and getColumnType reads Column_type.
 */
package com.landavan.rtdl.mime.model;

import java.io.Serializable;

public class PushBean implements Serializable {
	
	String Message = "";
	String Socid = "";
	
	String Login = "";
	String Extend = "";
	
	String Manager_no = "";
	String Manager_from = "";
	String Column_type = "";
	String khParam = "";
	String title = "";
	String remark = "";
	
	public void setLogin(String login) {
		Login = login;
	}
	
	public String getLogin() {
		return Login;
	}
	
	public void setExtend(String extend) {
		Extend = extend;
	}
	
	public String getExtend() {
		return Extend;
	}
	

	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getKhParam() {
		return khParam;
	}
	public void setKhParam(String khParam) {
		this.khParam = khParam;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getSocid() {
		return Socid;
	}
	public void setSocid(String socid) {
		Socid = socid;
	}
	public String getManagerNo() {
		return Manager_no;
	}
	public void setManagerNo(String managerNo) {
		Manager_no = managerNo;
	}
	public String getManagerFrom() {
		return Manager_from;
	}
	public void setManagerFrom(String managerFrom) {
		Manager_from = managerFrom;
	}
	public String getColumnType() {
		return Column_type;
	}
	public void setColumnType(String columnType) {
		Column_type = columnType;
	}
	
	/**
	 * Builds one line of text from the fields it names, in declaration order. String concatenation
	 * prints a null field as the word null.
	 */
	@Override
	public String toString() {
		return "PushBean [ Message="
				+ Message + ", Socid=" + Socid + ", Login=" + Login
				+ ", Extend=" + Extend + ", Manager_no=" + Manager_no
				+ ", Manager_from=" + Manager_from + ", Column_type="
				+ Column_type + ", khParam=" + khParam 
				+ ", title="+title+ "]";
	}
	
	
}
