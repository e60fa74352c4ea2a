/*
 * Gson model of one page visit. The exposed fields are the page id and title, the previous page,
 * the stay in seconds, a start time text and a free-form JSON param. timeStart and timeEnd have no
 * @Expose, so they stay local and are read back through their getters.
 */
package com.zalrevo.android.analytics.network.entities;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 页面访问：页面、前一页面、开始结束时间与停留秒数
 */
public class PageEntity {

	@Expose
	@SerializedName("page_id")
	private String pageId;
	@Expose
	@SerializedName("page_title")
	private String pageTitle;
	@Expose
	@SerializedName("previous")
	private String previous;
	/** 开始时间，毫秒，不上报 */
	@SerializedName("time_start")
	private long timeStart;
	/** 结束时间，毫秒，不上报 */
	@SerializedName("time_end")
	private long timeEnd;
	/** 停留秒数 */
	@Expose
	@SerializedName("stay")
	private int stay;
	/** 上报的开始时间文本 */
	@Expose
	@SerializedName("time")
	private String time;
	/**
	 * An arbitrary JSON object, written as nested JSON under param.
	 */
	@Expose
	@SerializedName("param")
	private JsonObject param;

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public void setPrevious(String previous) {
		this.previous = previous;
	}

	public long getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(long timeStart) {
		this.timeStart = timeStart;
	}

	public long getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(long timeEnd) {
		this.timeEnd = timeEnd;
	}

	/**
	 * stay is set independently of timeStart and timeEnd, and nothing here keeps the three
	 * consistent.
	 */
	public void setStay(int stay) {
		this.stay = stay;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setParam(JsonObject param) {
		this.param = param;
	}
}
