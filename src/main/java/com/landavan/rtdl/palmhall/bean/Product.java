/*
 * Holds one product from a subscription list, filled by parseXML from the attributes of the
 * current XML element. All eight fields are strings, including the flags for signing, risk
 * disclosure, contracts and the futures test, so callers compare text rather than booleans.
 */
package com.landavan.rtdl.palmhall.bean;

import org.xmlpull.v1.XmlPullParser;

/**
 * 申购列表产品
 */
public class Product {

	// 产品代码
	private String code;
	// 产品名称
	private String name;
	// 风险等级
	private String riskLevel;
	// 是否已签约
    private String isSigned;
    // 是否需要风险揭示书
    private String needRiskshow;
    // 是否需要合同
 	private String needContract;
 	// 是否需要期货测评
 	private String needFuture_test;
 	// 是否需要第二份合同
 	private String neddExtContract;
 	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRiskLevel() {
		return riskLevel;
	}
	public void setRiskLevel(String riskLevel) {
		this.riskLevel = riskLevel;
	}
	public String getIsSigned() {
		return isSigned;
	}
	public void setIsSigned(String isSigned) {
		this.isSigned = isSigned;
	}
	public String getNeedRiskshow() {
		return needRiskshow;
	}
	public void setNeedRiskshow(String needRiskshow) {
		this.needRiskshow = needRiskshow;
	}
	public String getNeedContract() {
		return needContract;
	}
	public void setNeedContract(String needContract) {
		this.needContract = needContract;
	}
	public String getNeedFuture_test() {
		return needFuture_test;
	}
	public void setNeedFuture_test(String needFuture_test) {
		this.needFuture_test = needFuture_test;
	}
	public String getNeddExtContract() {
		return neddExtContract;
	}
	public void setNeddExtContract(String neddExtContract) {
		this.neddExtContract = neddExtContract;
	}
	public Product(){
		super();
	}

	/**
	 * Reads attributes from whatever element the parser is on, so the caller must first place it
	 * on the product's start tag. An absent attribute sets its field to null and overwrites any
	 * earlier value. It returns this, so creating and filling a product can be chained.
	 */
	public Product parseXML(XmlPullParser xpp) {
		code = xpp.getAttributeValue(null, "code");
		name = xpp.getAttributeValue(null, "name");
		riskLevel = xpp.getAttributeValue(null, "risk_level");
		isSigned = xpp.getAttributeValue(null, "isSigned");
		needRiskshow = xpp.getAttributeValue(null, "need_riskshow");
		needContract = xpp.getAttributeValue(null, "need_contract");
		needFuture_test = xpp.getAttributeValue(null, "need_future_test");
		// The attribute name keeps the spelling nedd_ext_contract and must match the XML exactly.
		neddExtContract = xpp.getAttributeValue(null, "nedd_ext_contract");
		return this;
	}
}
