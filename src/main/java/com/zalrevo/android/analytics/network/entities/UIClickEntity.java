/*
 * Describes one click or custom event for reporting as a Gson bean. Every field except longTime
 * carries @Expose, so a Gson set to exclude fields without that annotation writes all the others
 * and leaves the millisecond time local. The reported time is a separate text field, and nothing
 * here derives it from longTime, so each is set on its own. The class is mostly write-only, with
 * getters just for longTime, count and btnId.
 */
package com.zalrevo.android.analytics.network.entities;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 点击与自定义事件：事件号、子类型、次数、页面与按钮，以及自定义的str0-str9、int0/int1和param
 */
public class UIClickEntity {

	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("subid")
	private String subid;
	/** 本地时间，毫秒，不上报 */
	@SerializedName("long_time")
	private long longTime;
	/** 上报的时间文本 */
	@Expose
	@SerializedName("time")
	private String time;
	@Expose
	@SerializedName("count")
	private int count;
	@Expose
	@SerializedName("page_id")
	private String pageId;
	@Expose
	@SerializedName("page_title")
	private String pageTitle;
	@Expose
	@SerializedName("btn_id")
	private String btnId;
	@Expose
	@SerializedName("btn_title")
	private String btnTitle;
	@Expose
	@SerializedName("khh")
	private String khh;
	/**
	 * str0 to str9 are free-form slots; with Gson's default settings an unset slot stays null and
	 * is left out of the JSON.
	 */
	@Expose
	@SerializedName("str0")
	private String str0;
	@Expose
	@SerializedName("str1")
	private String str1;
	@Expose
	@SerializedName("str2")
	private String str2;
	@Expose
	@SerializedName("str3")
	private String str3;
	@Expose
	@SerializedName("str4")
	private String str4;
	@Expose
	@SerializedName("str5")
	private String str5;
	@Expose
	@SerializedName("str6")
	private String str6;
	@Expose
	@SerializedName("str7")
	private String str7;
	@Expose
	@SerializedName("str8")
	private String str8;
	@Expose
	@SerializedName("str9")
	private String str9;
	/**
	 * The int fields default to 0, so an unset int0 or int1 is still written, as 0.
	 */
	@Expose
	@SerializedName("int0")
	private int int0;
	@Expose
	@SerializedName("int1")
	private int int1;
	/**
	 * A JsonObject keeps whatever nested keys the caller builds and writes them as one nested
	 * object under param.
	 */
	@Expose
	@SerializedName("param")
	private JsonObject param;

	public void setId(String id) {
		this.id = id;
	}

	public void setSubid(String subid) {
		this.subid = subid;
	}

	public long getLongTime() {
		return longTime;
	}

	public void setLongTime(long longTime) {
		this.longTime = longTime;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getBtnId() {
		return btnId;
	}

	public void setBtnId(String btnId) {
		this.btnId = btnId;
	}

	public void setBtnTitle(String btnTitle) {
		this.btnTitle = btnTitle;
	}

	public void setKhh(String khh) {
		this.khh = khh;
	}

	public void setStr0(String str0) {
		this.str0 = str0;
	}

	public void setStr1(String str1) {
		this.str1 = str1;
	}

	public void setStr2(String str2) {
		this.str2 = str2;
	}

	public void setStr3(String str3) {
		this.str3 = str3;
	}

	public void setStr4(String str4) {
		this.str4 = str4;
	}

	public void setStr5(String str5) {
		this.str5 = str5;
	}

	public void setStr6(String str6) {
		this.str6 = str6;
	}

	public void setStr7(String str7) {
		this.str7 = str7;
	}

	public void setStr8(String str8) {
		this.str8 = str8;
	}

	public void setStr9(String str9) {
		this.str9 = str9;
	}

	public void setInt0(int int0) {
		this.int0 = int0;
	}

	public void setInt1(int int1) {
		this.int1 = int1;
	}

	/**
	 * Keeps the reference, so later changes to the same JsonObject appear when the entity is
	 * serialized.
	 */
	public void setParam(JsonObject param) {
		this.param = param;
	}
}
