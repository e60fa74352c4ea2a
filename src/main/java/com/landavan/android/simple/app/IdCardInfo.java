/*
 * Collects the text read from an ID card and renders the front and the back as URL query
 * fragments. Setters fill the six fields, and each getter joins three of them as key=value pairs,
 * URL-encoded as UTF-8.
 */
package com.landavan.android.simple.app;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 身份证识别出的文字。正面和反面的结果各自拼成 URL 参数串, 接在网页给的成功地址后面。
 */
public class IdCardInfo {
	/**
	 * Empty defaults mean an unset field still yields its key with an empty value, as in
	 * name=&idno=123&address=.
	 */
	private String name = "";
	private String idNumber = "";
	private String address = "";
	private String issuingAuthority = "";
	private String validFrom = "";
	private String validTo = "";

	public void setName(String name) {
		this.name = name;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setIssuingAuthority(String issuingAuthority) {
		this.issuingAuthority = issuingAuthority;
	}

	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}

	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}

	/** 正面: 姓名、证件号码、地址 */
	public String getFrontResult() {
		return "name=" + encode(name) + "&idno=" + encode(idNumber) + "&address=" + encode(address);
	}

	/** 反面: 签发机关、有效期 */
	public String getBackResult() {
		return "police=" + encode(issuingAuthority) + "&validfrom=" + encode(validFrom) + "&validto=" + encode(validTo);
	}

	/**
	 * Null becomes an empty string. Encoding turns a space into + and & into %26, so a value
	 * cannot split or add pairs.
	 */
	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
