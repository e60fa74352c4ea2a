package com.zalrevo.android.analytics.network.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Nested "etrack" block. All fields are boxed and start null, so a key missing from the JSON stays
 * null and differs from 0 or false. Unboxing a null value throws NullPointerException, so callers
 * must check first.
 */
public class GrayEntity$Etrack {
    @Expose
    @SerializedName("config_cooldown")
    private Long configCooldown = null;
    /**
     * Key strings must match the received JSON character for character. Gson leaves the field null
     * when the key differs.
     */
    @Expose
    @SerializedName("up_first_inteval")
    private Long upFirstInteval = null;
    @Expose
    @SerializedName("up_repeated_inteval")
    private Long upRepeatedInteval = null;
    @Expose
    @SerializedName("up_cache_capacity")
    private Long upCacheCapacity = null;
    /**
     * The Boolean flags have three states: true, false and null for "not sent".
     */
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
    public GrayEntity$Etrack() {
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
    public GrayEntity$Etrack(Long configCooldown, Long upFirstInteval, Long upRepeatedInteval, Long upCacheCapacity, Boolean upUseOtherTrigger, Boolean upRespectSysload, Long upCooldown) {
        // Any argument may be null; nothing here checks or defaults them.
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
     * Each with* method sets one field on this instance and returns it, so calls can be chained on
     * a single object.
     */
    public GrayEntity$Etrack withConfigCooldown(Long configCooldown) {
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

    public GrayEntity$Etrack withUpFirstInteval(Long upFirstInteval) {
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

    public GrayEntity$Etrack withUpRepeatedInteval(Long upRepeatedInteval) {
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

    public GrayEntity$Etrack withUpCacheCapacity(Long upCacheCapacity) {
        this.upCacheCapacity = upCacheCapacity;
        return this;
    }

    /**
     *
     * @return
     *     The upUseOtherTrigger
     */
    public Boolean getUpUseOtherTrigger() {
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

    public GrayEntity$Etrack withUpUseOtherTrigger(Boolean upUseOtherTrigger) {
        this.upUseOtherTrigger = upUseOtherTrigger;
        return this;
    }

    /**
     *
     * @return
     *     The upRespectSysload
     */
    public Boolean getUpRespectSysload() {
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

    public GrayEntity$Etrack withUpRespectSysload(Boolean upRespectSysload) {
        this.upRespectSysload = upRespectSysload;
        return this;
    }

    /**
     *
     * @return
     *     The upCooldown
     */
    public Long getUpCooldown() {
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

    public GrayEntity$Etrack withUpCooldown(Long upCooldown) {
        this.upCooldown = upCooldown;
        return this;
    }

}
