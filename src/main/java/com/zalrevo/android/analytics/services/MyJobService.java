/*
 * Connects the job-queue library's framework scheduler service to the analytics SDK by handing it
 * the JobManager held by the SDK singleton each time the service asks.
 */
package com.zalrevo.android.analytics.services;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.zalrevo.android.analytics.HTSCAnalyticsSDK;

public class MyJobService extends FrameworkJobSchedulerService {
    @Override
    protected JobManager getJobManager() {
        return HTSCAnalyticsSDK.getInstance().getJobManager();
    }
}
