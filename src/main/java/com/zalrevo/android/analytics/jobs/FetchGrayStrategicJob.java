/*
 * Fetches a gray strategy from the analytics server in a persisted queue job that needs network
 * access, and caches the result in SDKConfig. onRun reads app, device and user identity plus the
 * digests of the cached strategy from SDKConfig, builds a query, and sends it through
 * HTSCAnalyticsClient. A null reply throws, which hands control to shouldReRunOnThrowable for
 * backoff retries up to getRetryLimit runs. The reply is stored only when its AB test digest
 * differs from the cached one.
 */
package com.zalrevo.android.analytics.jobs;

import android.text.TextUtils;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.zalrevo.android.analytics.configs.SDKConfig;
import com.zalrevo.android.analytics.network.HTSCAnalyticsClient;
import com.zalrevo.android.analytics.network.entities.GrayEntity;
import com.zalrevo.android.analytics.network.entities.GrayQueryEntity;
import com.zalrevo.android.analytics.tools.DeviceHelper;
import com.zalrevo.android.analytics.tools.HTSCLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FetchGrayStrategicJob extends Job {
    public static final String TAG = "FetchGrayStrategicJob";

    /**
     * Returned by getRetryLimit, so the queue runs the job at most three times before cancelling
     * it and calling onCancel.
     */
    public static final int DEFAULT_RETRY_LIMIT = 3;

    public FetchGrayStrategicJob() {
        this(SDKConfig.getInstance().getDeviceId());
    }

    public FetchGrayStrategicJob(String userId) {
        // singleInstanceBy(TAG) keeps at most one such job waiting in the queue, so repeated adds
        // do not stack up requests.
        super(new Params(JobPriority.HIGH).requireNetwork().singleInstanceBy(TAG).persist());
    }

    @Override
    public void onAdded() {
        HTSCLog.d(TAG, "onAdded()");
    }

    @Override
    public void onRun() throws IOException {
        HTSCLog.d(TAG, "onRun()");
        // Returning normally ends the job as succeeded, so no retry is scheduled when the unique
        // id is missing.
        if(TextUtils.isEmpty(SDKConfig.getInstance().getUniquelId())) {
            HTSCLog.d(TAG, "UniquelId was not got, ignore send");
            return;
        }

        // Stays empty when nothing is cached, so any non-null digest in the reply counts as
        // changed.
        String oldMd5 = "";
        GrayQueryEntity grayQueryEntity = new GrayQueryEntity();
        {
            grayQueryEntity.setFormatVersion("v1.0");

            List<String> acceptEncList = new ArrayList<>();
            acceptEncList.add("plain");
            acceptEncList.add("v1");
            acceptEncList.add("v2");
            grayQueryEntity.setAcceptEnc(acceptEncList);

            grayQueryEntity.setApp(SDKConfig.getInstance().getAppKey());
            grayQueryEntity.setOs(DeviceHelper.getOS());
            grayQueryEntity.setOsVer(DeviceHelper.getOSVersion());
            grayQueryEntity.setOsSdkVer(String.valueOf(DeviceHelper.getOSSdkVersion()));
            grayQueryEntity.setVersion(DeviceHelper.getAppVersion(SDKConfig.getInstance().getAppContext()));

            grayQueryEntity.setUniqueid(SDKConfig.getInstance().getUniquelId());

            grayQueryEntity.setKhh(SDKConfig.getInstance().getUserId());
            String[] userArrays = SDKConfig.getInstance().getUsersList();
            if(userArrays != null && userArrays.length > 0) {
                // Sends the last entry of the users list as lastKhh.
                grayQueryEntity.setLastKhh(userArrays[userArrays.length - 1]);
            }
            grayQueryEntity.setDeviceid(SDKConfig.getInstance().getUniquelId());

            GrayEntity oldGrayEntity = SDKConfig.getInstance().getGrayRAW();
            if(oldGrayEntity != null) {
                oldMd5 = oldGrayEntity.getAbtestMd5();
            }
            grayQueryEntity.setAbtestMd5(oldMd5);
            grayQueryEntity.setEtrackMd5((oldGrayEntity != null) ? oldGrayEntity.getEtrackMd5() : "");
        }

        GrayEntity grayEntity = HTSCAnalyticsClient.getInstance().getGrayStrategic(grayQueryEntity);
        if(grayEntity == null) {
            HTSCLog.e(TAG, "Failed to get GrayStrategic");
            throw new RuntimeException("Failed to get GrayStrategic");
        }
        // Only store the strategic when the AB test digest changed
        String md5 = grayEntity.getAbtestMd5();
        // A null digest, or one equal to the cached value, leaves SDKConfig untouched even if the
        // etrack digest changed.
        if(md5 != null && !md5.equals(oldMd5)) {
            SDKConfig.getInstance().updateGrayStrategic(grayEntity);
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        HTSCLog.d(TAG, "onCancel(), " + String.valueOf(cancelReason));
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        HTSCLog.d(TAG, "shouldReRunOnThrowable(), " + throwable.getMessage() + ", " + String.valueOf(runCount));
        // The delay doubles from one second with each run: after run 1 it waits 1000 ms, after run
        // 2 it waits 2000 ms.
        return RetryConstraint.createExponentialBackoff(runCount, 1000L);
    }

    @Override
    protected int getRetryLimit() {
        return DEFAULT_RETRY_LIMIT;
    }
}
