/*
 * Forms the top-level record of a collection upload, nesting the device profile, basic, network
 * and session sections beside the app and device IDs. Three fields have no @Expose: param, time
 * and packaged_count. A Gson instance built with excludeFieldsWithoutExposeAnnotation drops them
 * when writing and when reading; a default Gson handles them like the rest.
 */
package com.zalrevo.android.analytics.network.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 采集上报的json数据实体
 *
 */
public class CollectEntity {

	/**
	 * app名称
	 */
	@Expose
	@SerializedName("app")
	private String app;

	/**
	 * 设备ID
	 */
	@Expose
	@SerializedName("deviceid")
	private String deviceid;

	/**
	 * 设备能力信息
	 */
	@Expose
	@SerializedName("device_profile")
	private DeviceProfileEntity deviceProfile;

	/**
	 * 设备信息：操作系统、启动时间等
	 */
	@Expose
	@SerializedName("basic")
	private BasicEntity basic;

	/** 网络信息 */
	@Expose
	@SerializedName("network")
	private NetworkEntity network;

	/**
	 * 会话信息
	 */
	@Expose
	@SerializedName("session")
	private SessionEntity session;

	/**
	 * Declared as Object, so Gson writes the runtime type of whatever value is stored. Reading it
	 * back yields only generic values such as maps, lists, strings and Double numbers.
	 */
	@SerializedName("param")
	private Object param;

	/** 本条JSON的生成时间（形如1409011099333，精确到毫秒）*/
	@SerializedName("time")
	private long time;

	/** 该条使用了多少条未明埋点 */
	@SerializedName("packaged_count")
	private int packagedCount;

	/**
	 * @return 本条JSON的生成时间（形如1409011099333，精确到毫秒）
	 */
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * @return 该条使用了多少条未明埋点
	 */
	public int getPackagedCount() {
		return packagedCount;
	}

	public void setPackagedCount(int packagedCount) {
		this.packagedCount = packagedCount;
	}

	/**
	 * Gson can create instances through this constructor; after it runs, every reference field is
	 * null and time and packagedCount are 0.
	 */
	public CollectEntity() {
	}

	/**
	 *
	 * @return app名称
	 */
	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	/**
	 * 获取设备id
	 *
	 * @return
	 */
	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	/**
	 * 设备能力信息
	 *
	 * @return
	 */
	public DeviceProfileEntity getDeviceProfile() {
		return deviceProfile;
	}

	public void setDeviceProfile(DeviceProfileEntity deviceProfile) {
		this.deviceProfile = deviceProfile;
	}

	/**
	 * 设备信息：操作系统、启动时间等
	 *
	 * @return
	 */
	public BasicEntity getBasic() {
		return basic;
	}

	public void setBasic(BasicEntity basic) {
		this.basic = basic;
	}

	/**
	 * 网络信息
	 *
	 * @return
	 */
	public NetworkEntity getNetwork() {
		return network;
	}

	public void setNetwork(NetworkEntity network) {
		this.network = network;
	}

	/**
	 * 会话信息
	 *
	 * @return
	 */
	public SessionEntity getSession() {
		return session;
	}

	public void setSession(SessionEntity session) {
		this.session = session;
	}

	/**
	 * 附加参数
	 *
	 * @return
	 */
	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}

}
