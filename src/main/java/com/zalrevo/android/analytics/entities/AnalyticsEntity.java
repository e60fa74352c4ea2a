/*
 * Analytics record that passes its constructor values to the base class and recomputes its local
 * flag before each save.
 */
package com.zalrevo.android.analytics.entities;

import java.util.Date;

public class AnalyticsEntity extends AnalyticsEntityBase
{
    public AnalyticsEntity()
    {

    }

    public AnalyticsEntity(Long id)
    {
        super(id);
    }

    public AnalyticsEntity(Long id, Long server_id, String data, Long time, Boolean is_local, Date updatedAt)
    {
        super(id, server_id, data, time, is_local, updatedAt);
    }

    @Override
    public void onBeforeSave()
    {
        // A record with no server id yet counts as local; once a server id is set, the next save
        // clears the flag.
        this.isLocal = this.serverId == null;
        super.onBeforeSave();
    }
}
