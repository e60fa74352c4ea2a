/*
 * Groups one upload's session records: the packet's first and last local times, each held both as
 * an exposed String and an unexposed long, plus raw lists of launch, event, page and other
 * records. A Gson built with excludeFieldsWithoutExposeAnnotation skips begin, end and other when
 * writing and when reading. In that case only the string times and three of the lists are carried.
 */
package com.zalrevo.android.analytics.network.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SessionEntity {

	/**
	 * 外网覆盖数字，单次数据包上第一条数据的local_time
	 */
	@Expose
	@SerializedName("cov_begin")
	private String covBegin;
	/**
	 * 外网覆盖数字，单次数据包上第一条数据的local_time
	 */
	@SerializedName("begin")
	private long begin;
	/**
	 * 外网覆盖数字，单次数据包上最后一条数据的local_time
	 */
	@Expose
	@SerializedName("cov_end")
	private String covEnd;
	/**
	 * 外网覆盖数字，单次数据包上最后一条数据的local_time
	 */
	@SerializedName("end")
	private long end;

	/**
	 * Raw Lists: when reading, Gson fills them with generic maps, strings and Double numbers, not
	 * typed record objects.
	 */
	@Expose
	@SerializedName("launch")
	private List launch;
	@Expose
	@SerializedName("event")
	private List event;
	@Expose
	@SerializedName("page")
	private List page;
	@SerializedName("other")
	private List other;

	public String getCovBegin() {
		return covBegin;
	}

	public void setCovBegin(String covBegin) {
		this.covBegin = covBegin;
	}

	public long getBegin() {
		return begin;
	}

	public void setBegin(long begin) {
		// Does not touch covBegin; the long and String forms of the start time stay in agreement
		// only if callers set both.
		this.begin = begin;
	}

	public String getCovEnd() {
		return covEnd;
	}

	public void setCovEnd(String covEnd) {
		this.covEnd = covEnd;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public List getLaunch() {
		return launch;
	}

	public void setLaunch(List launch) {
		this.launch = launch;
	}

	public List getEvent() {
		return event;
	}

	public void setEvent(List event) {
		this.event = event;
	}

	public List getPage() {
		return page;
	}

	public void setPage(List page) {
		this.page = page;
	}

	public List getOther() {
		return other;
	}

	public void setOther(List other) {
		this.other = other;
	}
}
