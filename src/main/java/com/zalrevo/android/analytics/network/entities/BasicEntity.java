/*
 * Holds the device and app details that go under the "basic" key of an upload. It is a Gson bean
 * with one getter and setter per field and no logic of its own. Every value is kept as a String,
 * including the install time and both config timestamps, so callers must format those before
 * setting them and parse them after reading. Every field carries @Expose, so the whole object is
 * kept even by a Gson instance built to handle only exposed fields.
 */
package com.zalrevo.android.analytics.network.entities;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasicEntity {

	@Expose
	@SerializedName("os")
	private String os;
	@Expose
	@SerializedName("os_ver")
	private String osVer;
	@Expose
	@SerializedName("os_sdk")
	private String osSdk;
	@Expose
	@SerializedName("app_install_time")
	private String appInstallTime;
	@Expose
	@SerializedName("app_ver")
	private String appVer;

	@Expose
	@SerializedName("app_partner")
	private String appPartner;
	@Expose
	@SerializedName("unique")
	private String unique;

	/**
	 * Sent as text exactly as set; nothing here compares it with lst_cfg_client_tm or converts
	 * between the two.
	 */
	@Expose
	@SerializedName("lst_cfg_server_tm")
	private String lastCfgServerTime;

	@Expose
	@SerializedName("lst_cfg_client_tm")
	private String lastCfgLocalTime;

	@Expose
	@SerializedName("khh")
	private String khh;

	/**
	 * A JsonObject tree, so Gson writes its keys and values under "param" as they stand, with no
	 * field mapping of its own; a null value is left out under Gson's default settings.
	 */
	@Expose
	@SerializedName("param")
	private JsonObject param;

	/**
	 * operating system
	 *
	 * @return
	 */
	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	/**
	 * operating system's version
	 *
	 * @return
	 */
	public String getOsVer() {
		return osVer;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	/**
	 * SDK's version
	 *
	 * @return
	 */
	public String getOsSdk() {
		return osSdk;
	}

	public void setOsSdk(String osSdk) {
		this.osSdk = osSdk;
	}

	/**
	 * app's install time
	 *
	 * @return
	 */
	public String getAppInstallTime() {
		return appInstallTime;
	}

	public void setAppInstallTime(String appInstallTime) {
		this.appInstallTime = appInstallTime;
	}

	/**
	 * app's version
	 *
	 * @return
	 */
	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	/**
	 * 渠道号
	 *
	 * @return
	 */
	public String getAppPartner() {
		return appPartner;
	}

	public void setAppPartner(String appPartner) {
		this.appPartner = appPartner;
	}

	/**
	 * 客户端ID，格式为deviceid@appid
	 *
	 * @return
	 */
	public String getUnique() {
		return unique;
	}

	public void setUnique(String unique) {
		this.unique = unique;
	}

	/**
	 * 服务器跟踪配置更新时间
	 *
	 * @return
	 */
	public String getLastCfgServerTime() {
		return lastCfgServerTime;
	}

	public void setLastCfgServerTime(String lastCfgServerTime) {
		this.lastCfgServerTime = lastCfgServerTime;
	}

	/**
	 * 本地跟踪配置更新时间
	 *
	 * @return
	 */
	public String getLastCfgLocalTime() {
		return lastCfgLocalTime;
	}

	public void setLastCfgLocalTime(String lastCfgLocalTime) {
		this.lastCfgLocalTime = lastCfgLocalTime;
	}

	/**
	 * 客户kh号，用于租户区分的字段
	 *
	 * @return
	 */
	public String getKhh() {
		return khh;
	}

	public void setKhh(String khh) {
		this.khh = khh;
	}

	/**
	 * 特殊字段，在basic中需要上传的内容
	 *
	 * @return
	 */
	public JsonObject getParam() {
		return param;
	}

	/**
	 * Stores the reference, not a copy, so later edits to the same JsonObject show up the next
	 * time this entity is serialized.
	 */
	public void setParam(JsonObject param) {
		this.param = param;
	}

}
