/*
 * Carries the fields of a gray config query request: a format version, accepted encodings, app and
 * OS details, identity keys, and abtest and etrack MD5 strings under the same key names that
 * GrayEntity uses. It is a plain Gson bean with getters and setters and no logic. Every field is
 * exposed, so it serializes the same with or without Gson's expose-only filtering.
 */
package com.zalrevo.android.analytics.network.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 灰度配置查询的json数据实体
 *
 */
public class GrayQueryEntity {


    @Expose
    @SerializedName("format_version")
    private String formatVersion;

    /**
     * Starts as an empty ArrayList, so a new query serializes accept_enc as [] instead of leaving
     * it out. When the key is absent on read, Gson leaves this default in place. The raw List
     * accepts any element type; nothing here restricts entries to strings.
     */
    @Expose
    @SerializedName("accept_enc")
    private List acceptEnc = new ArrayList();

    /**
     * app名称
     */
    @Expose
    @SerializedName("app")
    private String app;
    @Expose
    @SerializedName("os")
    private String os;
    @Expose
    @SerializedName("os_ver")
    private String osVer;
    @Expose
    @SerializedName("os_sdk_ver")
    private String osSdkVer;
    @Expose
    @SerializedName("version")
    private String version;
    @Expose
    @SerializedName("uniqueid")
    private String uniqueid;
    @Expose
    @SerializedName("khh")
    private String khh;
    /**
     * Sent alongside khh so the current and previous values travel in one query; this class does
     * not compare them or keep them in step.
     */
    @Expose
    @SerializedName("last_khh")
    private String lastKhh;
    /**
     * 设备ID
     */
    @Expose
    @SerializedName("deviceid")
    private String deviceid;
    /**
     * Null until set; under Gson's default settings a null value leaves the key out of the query
     * entirely.
     */
    @Expose
    @SerializedName("abtest_md5")
    private String abtestMd5;
    @Expose
    @SerializedName("etrack_md5")
    private String etrackMd5;


    /**
     * @return The formatVersion
     */
    public String getFormatVersion() {
        return formatVersion;
    }

    /**
     * @param formatVersion The format_version
     */
    public void setFormatVersion(String formatVersion) {
        this.formatVersion = formatVersion;
    }

    /**
     * @return The acceptEnc
     */
    public List getAcceptEnc() {
        return acceptEnc;
    }

    /**
     * @param acceptEnc The accept_enc
     */
    public void setAcceptEnc(List acceptEnc) {
        // Replaces the list reference; passing null makes default Gson output omit accept_enc,
        // which undoes the empty-list default.
        this.acceptEnc = acceptEnc;
    }

    /**
     * @return app名称
     */
    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    /**
     * @return 操作系统名称，如： Android or iOS
     */
    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * @return 操作系统版本号，如：4.2.1 (arm64)、5.9.3
     */
    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    /**
     * @return SDK版本号
     */
    public String getOsSdkVer() {
        return osSdkVer;
    }

    public void setOsSdkVer(String osSdkVer) {
        this.osSdkVer = osSdkVer;
    }

    /**
     * @return 应用版本号
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return 客户端唯一标识，格式为deviceid@appid
     */
    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    /**
     * @return 客户kh号，用于租户区分的字段，可在具体产品中定义
     */
    public String getKhh() {
        return khh;
    }

    public void setKhh(String khh) {
        this.khh = khh;
    }

    public String getLastKhh() {
        return lastKhh;
    }

    public void setLastKhh(String lastKhh) {
        this.lastKhh = lastKhh;
    }

    /**
     * @return 设备ID
     */
    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    /**
     * @return The abtestMd5
     */
    public String getAbtestMd5() {
        return abtestMd5;
    }

    /**
     * @param abtestMd5 The abtest_md5
     */
    public void setAbtestMd5(String abtestMd5) {
        this.abtestMd5 = abtestMd5;
    }

    /**
     * @return The etrackMd5
     */
    public String getEtrackMd5() {
        return etrackMd5;
    }

    /**
     * @param etrackMd5 The etrack_md5
     */
    public void setEtrackMd5(String etrackMd5) {
        this.etrackMd5 = etrackMd5;
    }
}
