/*
 * Holds one report entry together with its owning view; the only constructor takes every field at
 * once.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

/**
 * 股吧首页研报/新闻列表的一条（reportList 下的 report 节点）
 */
class ReportItem {
	final StockDetailView owner;
	String linkUrl;
	String reportTitle;
	String reportDate;
	String reportId;
	String contentType;
	String reportUrl;
	String hasAbstract;
	String infoType;
	String reportType;
	String reportDetail;
	String isToday;
	String name;

	/**
	 * Each argument is stored in the field of the same name, with no checks, so a null argument
	 * leaves that field null.
	 */
	ReportItem(StockDetailView owner, String linkUrl, String reportTitle, String reportDate,
			String reportId, String contentType, String reportUrl, String hasAbstract,
			String infoType, String reportType, String reportDetail, String isToday, String name) {
		this.owner = owner;
		this.linkUrl = linkUrl;
		this.reportTitle = reportTitle;
		this.reportDate = reportDate;
		this.reportId = reportId;
		this.contentType = contentType;
		this.reportUrl = reportUrl;
		this.hasAbstract = hasAbstract;
		this.infoType = infoType;
		this.reportType = reportType;
		this.reportDetail = reportDetail;
		this.isToday = isToday;
		this.name = name;
	}
}
