/*
 * Gson model of a launch event. timeLong holds local milliseconds but has no @Expose, so a Gson
 * that honours @Expose leaves it out. time is the text that gets reported, and it is set
 * separately.
 */
package com.zalrevo.android.analytics.network.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 启动事件：in/out/cont，来源boot、b2f、f2b、exit
 */
public class LaunchEntity {

	@Expose
	@SerializedName("event")
	private String event;
	/** 本地时间，毫秒，不上报 */
	@SerializedName("time_long")
	private Long timeLong;
	/** 上报的时间文本 */
	@Expose
	@SerializedName("time")
	private String time;
	@Expose
	@SerializedName("source")
	private String source;

	public LaunchEntity(String event, Long timeLong, String source) {
		this.event = event;
		this.timeLong = timeLong;
		this.source = source;
	}

	public String getEvent() {
		return event;
	}

	public Long getTimeLong() {
		return timeLong;
	}

	public String getSource() {
		return source;
	}

	public String getTime() {
		return time;
	}

	/**
	 * The constructor does not set time, so it stays null until this is called.
	 */
	public void setTime(String time) {
		this.time = time;
	}
}
