/*
 * Write-only Gson model of device properties. Every field carries @Expose and a snake_case JSON
 * name, and only setters exist, so values flow from whatever fills them into serialised JSON.
 * Screen and timezone are plain formatted strings rather than parsed values.
 */
package com.zalrevo.android.analytics.network.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 设备能力信息
 */
public class DeviceProfileEntity {

	@Expose
	@SerializedName("os")
	private String os;
	@Expose
	@SerializedName("model")
	private String model;
	/** 屏幕，形如1920*1080 */
	@Expose
	@SerializedName("screen")
	private String screen;
	/**
	 * A primitive int, so an unset value serialises as 0. Unset String fields stay null, and Gson
	 * omits them by default.
	 */
	@Expose
	@SerializedName("color_depth")
	private int colorDepth;
	@Expose
	@SerializedName("country")
	private String country;
	@Expose
	@SerializedName("language")
	private String language;
	/** 时区偏移，形如+08:00 */
	@Expose
	@SerializedName("timezone")
	private String timezone;
	/**
	 * memory and storage are longs with no unit fixed here. Left unset, they serialise as 0 rather
	 * than being left out.
	 */
	@Expose
	@SerializedName("memory")
	private long memory;
	@Expose
	@SerializedName("storage")
	private long storage;

	public void setOs(String os) {
		this.os = os;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public void setColorDepth(int colorDepth) {
		this.colorDepth = colorDepth;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public void setMemory(long memory) {
		this.memory = memory;
	}

	public void setStorage(long storage) {
		this.storage = storage;
	}
}
