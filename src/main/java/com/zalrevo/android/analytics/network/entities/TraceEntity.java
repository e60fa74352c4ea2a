/*
 * Holds one queued tracking record as a plain bean whose fields map to JSON keys through
 * @SerializedName, with a no-argument constructor so Gson can create instances when records are
 * read back.
 */
package com.zalrevo.android.analytics.network.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 队列中的一条埋点记录：类型、子类型、时间、次数和数据实体
 */
public class TraceEntity {

	@SerializedName("type")
	private String type;
	@SerializedName("label")
	private String label;
	/** 本地时间，毫秒 */
	@SerializedName("time")
	private long time;
	@SerializedName("count")
	private int count;
	/** 数据实体；从文件读回时为JsonElement */
	@SerializedName("param")
	private Object param;

	public TraceEntity() {
	}

	/**
	 * Stores every argument as given with no checks, so a null type or param and any time or count
	 * are kept unchanged.
	 */
	public TraceEntity(String type, String label, long time, int count, Object param) {
		this.type = type;
		this.label = label;
		this.time = time;
		this.count = count;
		this.param = param;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}
}
