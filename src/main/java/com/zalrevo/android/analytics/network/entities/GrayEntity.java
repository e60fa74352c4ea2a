package com.zalrevo.android.analytics.network.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Parsed reply for gray/config data. abtest and etrack each come with an md5 string, and the same
 * md5 keys appear on GrayQueryEntity.
 */
public class GrayEntity {

    @Expose
    @SerializedName("format_version")
    private String formatVersion;
    @Expose
    @SerializedName("server_time")
    private String serverTime;
    /**
     * A raw Map is filled with Gson's default types: string keys, Double for numbers, nested maps
     * and lists for objects and arrays.
     */
    @Expose
    @SerializedName("abtest")
    private Map abtest;
    @Expose
    @SerializedName("abtest_md5")
    private String abtestMd5;
    @Expose
    @SerializedName("etrack")
    private GrayEntity$Etrack etrack;
    @Expose
    @SerializedName("etrack_md5")
    private String etrackMd5;

    /**
     * No args constructor for use in serialization
     *
     */
    public GrayEntity() {
    }

    /**
     *
     * @param formatVersion
     * @param serverTime
     * @param abtest
     * @param abtestMd5
     * @param etrack
     * @param etrackMd5
     */
    public GrayEntity(String formatVersion, String serverTime, Map abtest, String abtestMd5, GrayEntity$Etrack etrack, String etrackMd5) {
        // References are stored as given and the map is not copied, so later changes by the caller
        // show through.
        this.formatVersion = formatVersion;
        this.serverTime = serverTime;
        this.abtest = abtest;
        this.abtestMd5 = abtestMd5;
        this.etrack = etrack;
        this.etrackMd5 = etrackMd5;
    }

    /**
     *
     * @return
     *     The formatVersion
     */
    public String getFormatVersion() {
        return formatVersion;
    }

    /**
     *
     * @param formatVersion
     *     The format_version
     */
    public void setFormatVersion(String formatVersion) {
        this.formatVersion = formatVersion;
    }

    /**
     * The with* methods change this instance and return it for chaining. They never make a copy.
     */
    public GrayEntity withFormatVersion(String formatVersion) {
        this.formatVersion = formatVersion;
        return this;
    }

    /**
     *
     * @return
     *     The serverTime
     */
    public String getServerTime() {
        return serverTime;
    }

    /**
     *
     * @param serverTime
     *     The server_time
     */
    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public GrayEntity withServerTime(String serverTime) {
        this.serverTime = serverTime;
        return this;
    }

    /**
     *
     * @return
     *     The abtest
     */
    public Map getAbtest() {
        return abtest;
    }

    /**
     *
     * @param abtest
     *     The abtest
     */
    public void setAbtest(Map abtest) {
        this.abtest = abtest;
    }

    public GrayEntity withAbtest(Map abtest) {
        this.abtest = abtest;
        return this;
    }

    /**
     *
     * @return
     *     The abtestMd5
     */
    public String getAbtestMd5() {
        return abtestMd5;
    }

    /**
     *
     * @param abtestMd5
     *     The abtest_md5
     */
    public void setAbtestMd5(String abtestMd5) {
        this.abtestMd5 = abtestMd5;
    }

    public GrayEntity withAbtestMd5(String abtestMd5) {
        this.abtestMd5 = abtestMd5;
        return this;
    }

    /**
     *
     * @return
     *     The etrack
     */
    public GrayEntity$Etrack getEtrack() {
        return etrack;
    }

    /**
     *
     * @param etrack
     *     The etrack
     */
    public void setEtrack(GrayEntity$Etrack etrack) {
        this.etrack = etrack;
    }

    public GrayEntity withEtrack(GrayEntity$Etrack etrack) {
        this.etrack = etrack;
        return this;
    }

    /**
     *
     * @return
     *     The etrackMd5
     */
    public String getEtrackMd5() {
        return etrackMd5;
    }

    /**
     *
     * @param etrackMd5
     *     The etrack_md5
     */
    public void setEtrackMd5(String etrackMd5) {
        this.etrackMd5 = etrackMd5;
    }

    public GrayEntity withEtrackMd5(String etrackMd5) {
        this.etrackMd5 = etrackMd5;
        return this;
    }
}
