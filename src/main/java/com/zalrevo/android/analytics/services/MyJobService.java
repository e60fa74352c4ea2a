package com.zalrevo.android.analytics.services;

import com.c.a.a.j.a_2;
import com.c.a.a.v;
import com.zalrevo.android.analytics.HTSCAnalyticsSDK;

public class MyJobService extends a_2 {
    @Override
    protected v getJobManager() {
        // Uses the SDK singleton's job manager, not one created per service.
        return HTSCAnalyticsSDK.getInstance().getJobManager();
    }
}
