package com.zalrevo.android.analytics.jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.zalrevo.android.analytics.tools.HTSCLog;

/**
 * Job that only logs each callback at warn level; running it does no other work.
 */
public class DummyJob extends Job {
    public static final String TAG = "DummyJob";

    public DummyJob() {
        super(new Params(JobPriority.LOW).requireUnmeteredNetwork().groupBy("DummyJob").persist());
    }

    /**
     * When add a job into the job queue, it will call this method;
     * Please make it simple and run fast, recommend move the operation into the onRun() method;
     */
    @Override
    public void onAdded() {
        HTSCLog.w(TAG, "onAdded() is called");
    }

    /**
     * Please make your job run here;
     */
    @Override
    public void onRun() {
        HTSCLog.w(TAG, "onRun() is called");
    }

    /**
     * @param cancelReason The reason code of the cancel.
     * @param throwable The exception that caused the cancel, if any.
     */
    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        HTSCLog.w(TAG, "onCancel() is called, " + String.valueOf(cancelReason));
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        HTSCLog.w(TAG, "shouldReRunOnThrowable() is called, " + throwable.getMessage() + ", " + String.valueOf(runCount));
        // Returns the same constant whatever the throwable, run count or limit.
        return RetryConstraint.RETRY;
    }
}
