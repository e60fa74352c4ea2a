/*
 * Base record for locally stored analytics data. The fields are boxed, so an unset id, time or
 * local flag reads as null rather than zero or false.
 */
package com.zalrevo.android.analytics.entities;

import java.util.Date;

/**
 * 本地保存的采集记录：编号、服务器编号、数据、时间、是否仅在本地、更新时间
 */
public class AnalyticsEntityBase
{
    protected Long id;
    protected Long serverId;
    protected String data;
    protected Long time;
    protected Boolean isLocal;
    protected Date updatedAt;

    public AnalyticsEntityBase()
    {
    }

    public AnalyticsEntityBase(Long id)
    {
        this.id = id;
    }

    public AnalyticsEntityBase(Long id, Long serverId, String data, Long time, Boolean isLocal, Date updatedAt)
    {
        this.id = id;
        this.serverId = serverId;
        this.data = data;
        this.time = time;
        this.isLocal = isLocal;
        this.updatedAt = updatedAt;
    }

    /**
     * 保存前调用：记下更新时间
     */
    public void onBeforeSave()
    {
        // Overwrites any earlier updatedAt with the current device time.
        this.updatedAt = new Date();
    }
}
