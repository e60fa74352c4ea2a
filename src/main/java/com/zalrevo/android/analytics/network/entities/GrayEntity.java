/*
 * Maps a JSON document made of a format version, a server time, an A/B test map and an etrack
 * block of upload settings, each of the two payloads paired with an MD5 string. An instance can be
 * filled by Gson through the no-arg constructor, by the all-field constructor, or by chaining the
 * with* methods. Those methods set the field on this same object and return it rather than a copy.
 * The nested Etrack class follows the same pattern, using boxed Long and Boolean fields so that a
 * key absent from the JSON stays null instead of becoming 0 or false. Nothing here computes either
 * MD5 or checks it against its payload.
 */
package com.zalrevo.android.analytics.network.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GrayEntity {

    @Expose
    @SerializedName("format_version")
    private String formatVersion;
    @Expose
    @SerializedName("server_time")
    private String serverTime;
    /**
     * A raw Map, so Gson fills it with generic values: nested objects become maps, arrays become
     * lists, and numbers become Double. Callers have to cast what they read.
     */
    @Expose
    @SerializedName("abtest")
    private Map abtest;
    /**
     * Stored as the string received; GrayQueryEntity carries a key with the same name, but no
     * hashing happens in this class.
     */
    @Expose
    @SerializedName("abtest_md5")
    private String abtestMd5;
    /**
     * Null when the JSON has no etrack object, so check it before reading any of its settings.
     */
    @Expose
    @SerializedName("etrack")
    private Etrack etrack;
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
    public GrayEntity(String formatVersion, String serverTime, Map abtest, String abtestMd5, Etrack etrack, String etrackMd5) {
        // Assigns every field in one step. The abtest map and the etrack object are kept by
        // reference, so changing them afterwards also changes this entity.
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
     * Mutates this instance and returns it, so calls can be chained: new
     * GrayEntity().withFormatVersion(v).withServerTime(t) yields one object with both fields set.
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

    /**
     * Follows the same chaining contract; the map passed in is stored as it is, not copied.
     */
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
    public Etrack getEtrack() {
        return etrack;
    }

    /**
     *
     * @param etrack
     *     The etrack
     */
    public void setEtrack(Etrack etrack) {
        this.etrack = etrack;
    }

    /**
     * Stores the given Etrack by reference and returns this, so later changes to that Etrack show
     * through this entity.
     */
    public GrayEntity withEtrack(Etrack etrack) {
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

    /**
     * Upload and config tuning values read from the etrack key. Every field starts null and is
     * boxed, so a missing key can be told apart from an explicit 0 or false. Unboxing a null
     * result into long or boolean throws NullPointerException, so callers need their own defaults.
     */
    public static class Etrack {
        @Expose
        @SerializedName("config_cooldown")
        private Long configCooldown = null;
        @Expose
        @SerializedName("up_first_inteval")
        private Long upFirstInteval = null;
        @Expose
        @SerializedName("up_repeated_inteval")
        private Long upRepeatedInteval = null;
        /**
         * Carried exactly as received; no bound or sign check is applied here, so a zero or
         * negative value reaches callers unchanged.
         */
        @Expose
        @SerializedName("up_cache_capacity")
        private Long upCacheCapacity = null;
        @Expose
        @SerializedName("up_use_other_trigger")
        private Boolean upUseOtherTrigger = null;
        @Expose
        @SerializedName("up_respect_sysload")
        private Boolean upRespectSysload = null;
        @Expose
        @SerializedName("up_cooldown")
        private Long upCooldown = null;

        /**
         * No args constructor for use in serialization
         *
         */
        public Etrack() {
        }

        /**
         *
         * @param configCooldown
         * @param upFirstInteval
         * @param upRepeatedInteval
         * @param upCacheCapacity
         * @param upUseOtherTrigger
         * @param upRespectSysload
         * @param upCooldown
         */
        public Etrack(Long configCooldown, Long upFirstInteval, Long upRepeatedInteval, Long upCacheCapacity, Boolean upUseOtherTrigger, Boolean upRespectSysload, Long upCooldown) {
            // Takes the seven values in field order. Several parameters share the type Long, so
            // swapped arguments still compile. The order is configCooldown, upFirstInteval,
            // upRepeatedInteval, upCacheCapacity, then upUseOtherTrigger and upRespectSysload,
            // then upCooldown.
            this.configCooldown = configCooldown;
            this.upFirstInteval = upFirstInteval;
            this.upRepeatedInteval = upRepeatedInteval;
            this.upCacheCapacity = upCacheCapacity;
            this.upUseOtherTrigger = upUseOtherTrigger;
            this.upRespectSysload = upRespectSysload;
            this.upCooldown = upCooldown;
        }

        /**
         *
         * @return
         *     The configCooldown
         */
        public Long getConfigCooldown() {
            return configCooldown;
        }

        /**
         *
         * @param configCooldown
         *     The config_cooldown
         */
        public void setConfigCooldown(Long configCooldown) {
            this.configCooldown = configCooldown;
        }

        /**
         * Like the outer class's with* methods, this sets the field on this same Etrack and
         * returns it, so a chain builds one object.
         */
        public Etrack withConfigCooldown(Long configCooldown) {
            this.configCooldown = configCooldown;
            return this;
        }

        /**
         *
         * @return
         *     The upFirstInteval
         */
        public Long getUpFirstInteval() {
            return upFirstInteval;
        }

        /**
         *
         * @param upFirstInteval
         *     The up_first_inteval
         */
        public void setUpFirstInteval(Long upFirstInteval) {
            this.upFirstInteval = upFirstInteval;
        }

        public Etrack withUpFirstInteval(Long upFirstInteval) {
            this.upFirstInteval = upFirstInteval;
            return this;
        }

        /**
         *
         * @return
         *     The upRepeatedInteval
         */
        public Long getUpRepeatedInteval() {
            return upRepeatedInteval;
        }

        /**
         *
         * @param upRepeatedInteval
         *     The up_repeated_inteval
         */
        public void setUpRepeatedInteval(Long upRepeatedInteval) {
            this.upRepeatedInteval = upRepeatedInteval;
        }

        public Etrack withUpRepeatedInteval(Long upRepeatedInteval) {
            this.upRepeatedInteval = upRepeatedInteval;
            return this;
        }

        /**
         *
         * @return
         *     The upCacheCapacity
         */
        public Long getUpCacheCapacity() {
            return upCacheCapacity;
        }

        /**
         *
         * @param upCacheCapacity
         *     The up_cache_capacity
         */
        public void setUpCacheCapacity(Long upCacheCapacity) {
            this.upCacheCapacity = upCacheCapacity;
        }

        public Etrack withUpCacheCapacity(Long upCacheCapacity) {
            this.upCacheCapacity = upCacheCapacity;
            return this;
        }

        /**
         *
         * @return
         *     The upUseOtherTrigger
         */
        public Boolean getUpUseOtherTrigger() {
            // Returns a Boolean, not a boolean: a missing up_use_other_trigger key gives null, and
            // if (getUpUseOtherTrigger()) then throws NullPointerException.
            return upUseOtherTrigger;
        }

        /**
         *
         * @param upUseOtherTrigger
         *     The up_use_other_trigger
         */
        public void setUpUseOtherTrigger(Boolean upUseOtherTrigger) {
            this.upUseOtherTrigger = upUseOtherTrigger;
        }

        public Etrack withUpUseOtherTrigger(Boolean upUseOtherTrigger) {
            this.upUseOtherTrigger = upUseOtherTrigger;
            return this;
        }

        /**
         *
         * @return
         *     The upRespectSysload
         */
        public Boolean getUpRespectSysload() {
            // Same null rule as the other Boolean field: compare with Boolean.TRUE.equals(...) if
            // a missing key should count as false.
            return upRespectSysload;
        }

        /**
         *
         * @param upRespectSysload
         *     The up_respect_sysload
         */
        public void setUpRespectSysload(Boolean upRespectSysload) {
            this.upRespectSysload = upRespectSysload;
        }

        public Etrack withUpRespectSysload(Boolean upRespectSysload) {
            this.upRespectSysload = upRespectSysload;
            return this;
        }

        /**
         *
         * @return
         *     The upCooldown
         */
        public Long getUpCooldown() {
            // Null when up_cooldown was absent; unboxing it to long throws, so default it
            // explicitly before doing arithmetic.
            return upCooldown;
        }

        /**
         *
         * @param upCooldown
         *     The up_cooldown
         */
        public void setUpCooldown(Long upCooldown) {
            this.upCooldown = upCooldown;
        }

        public Etrack withUpCooldown(Long upCooldown) {
            this.upCooldown = upCooldown;
            return this;
        }

    }
}
