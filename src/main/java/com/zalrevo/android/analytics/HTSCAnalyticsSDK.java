/*
 * Collects analytics events on Android, queues them and uploads them through a background job
 * queue. init sets up the shared SDKConfig, the job manager, the trace queue and a one-minute
 * timer, in that order. After that, each recording call (page, launch, click, custom, error and
 * profile events) ends in onCustomEvent. onCustomEvent filters the type and payload, wraps the
 * payload in a TraceEntity, adds it to the trace queue and may start an upload. Uploads and disk
 * flushes are started by the timer, by activity stop and app exit, and by the queue passing its
 * configured capacity. Most public methods are synchronized on the one instance and return early,
 * or return null or a default, until init has run and collection is enabled.
 */
package com.zalrevo.android.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.config.Configuration.Builder;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrevo.android.analytics.blockcanary.HTABlockCanary;
import com.zalrevo.android.analytics.blockcanary.HTABlockCanaryContext;
import com.zalrevo.android.analytics.blockcanary.core.log.Block;
import com.zalrevo.android.analytics.configs.SDKConfig;
import com.zalrevo.android.analytics.jobs.DummyJob;
import com.zalrevo.android.analytics.jobs.FetchGrayStrategicJob;
import com.zalrevo.android.analytics.jobs.JobPriority;
import com.zalrevo.android.analytics.jobs.SendTrackDataJob;
import com.zalrevo.android.analytics.network.entities.BasicEntity;
import com.zalrevo.android.analytics.network.entities.DeviceProfileEntity;
import com.zalrevo.android.analytics.network.entities.GrayEntity;
import com.zalrevo.android.analytics.network.entities.LaunchEntity;
import com.zalrevo.android.analytics.network.entities.NetworkEntity;
import com.zalrevo.android.analytics.network.entities.PageEntity;
import com.zalrevo.android.analytics.network.entities.TraceEntity;
import com.zalrevo.android.analytics.network.entities.UIClickEntity;
import com.zalrevo.android.analytics.services.MyJobService;
import com.zalrevo.android.analytics.tools.CachedQueue;
import com.zalrevo.android.analytics.tools.CommonUtils;
import com.zalrevo.android.analytics.tools.DeviceHelper;
import com.zalrevo.android.analytics.tools.HTSCLog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Notes:
 *
 * This class offers interface implementation
 */
public class HTSCAnalyticsSDK {

    /**
     * Log tag for the SDK's debug lines; the job-queue logger below shadows it with its own tag.
     */
    private static final String TAG = "HTASDK";

    /**
     * Set only at the end of the first init; it guards the public calls and turns later init calls
     * into no-ops.
     */
    private boolean isInited = false;

    /**
     * True only when the host package is the sample app; it lets onCustomEvent accept any entity
     * type.
     */
    private boolean isPackageDebug = false;

    /**
     * Holds the single instance; the JVM creates it when getInstance first touches this holder
     * class, so it is built once even under concurrent first calls.
     */
    private static class ConfigHolder {
        static HTSCAnalyticsSDK sInstance = new HTSCAnalyticsSDK();

        private ConfigHolder() {
        }
    }

    /**
     * Returns the same instance on every call; it can record only after one of the init overloads
     * has run.
     */
    public static synchronized HTSCAnalyticsSDK getInstance() {
        return ConfigHolder.sInstance;
    }

    /**
     * Package-private so outside code goes through getInstance; a second instance would have its
     * own queue, timer and page state.
     */
    HTSCAnalyticsSDK() {
    }

    /**
     * Set in init to the shared SDKConfig singleton and read everywhere afterwards; it stays null
     * before init, which is why callers check isInited first.
     */
    SDKConfig mSdkConfig;

    // activity, application callbacks
    int mActivityCount = 0;
    /**
     * Registered on the Application in init, next to mActivityCount (declared above), which the
     * start and stop handlers keep as a count of visible activities.
     */
    private final MyActivityLifecycleCallbacks mActivityLifecycleCallbacks = new MyActivityLifecycleCallbacks(this);

    /**
     * Holds an explicit SDK reference and adds no logic; each override delegates, so behaviour
     * changes belong in the SDK's onActivity methods.
     */
    static class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        final HTSCAnalyticsSDK sdk;

        MyActivityLifecycleCallbacks(HTSCAnalyticsSDK sdk) {
            this.sdk = sdk;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            sdk.onActivityCreated(activity, savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            sdk.onActivityStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sdk.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            sdk.onActivityPaused(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            sdk.onActivitySaveInstanceState(activity, outState);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            sdk.onActivityStopped(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            sdk.onActivityDestroyed(activity);
        }
    }

    /**
     * Memory-pressure callbacks registered together with the lifecycle callbacks; both paths write
     * the in-memory part of the trace queue to disk before the process may be reclaimed.
     */
    private final MyComponentCallbacks mComponentCallbacks = new MyComponentCallbacks(this);

    static class MyComponentCallbacks implements ComponentCallbacks2 {

        final HTSCAnalyticsSDK sdk;

        MyComponentCallbacks(HTSCAnalyticsSDK sdk) {
            this.sdk = sdk;
        }

        @Override
        public void onTrimMemory(int level) {
            HTSCLog.d(TAG, "onTrimMemory(), " + level);

            // TRIM_MEMORY_BACKGROUND and the higher MODERATE and COMPLETE levels flush; UI_HIDDEN
            // and the RUNNING_* levels are lower and only log.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                sdk.flushTraceQueueToDisk();
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {
            HTSCLog.d(TAG, "System low memory! onLowMemory ");

            // Flushes unconditionally here; flushTraceQueueToDisk itself still skips the work
            // while collection is not ready.
            sdk.flushTraceQueueToDisk();
        }
    }

    /**
     * mandatory interface
     *
     * @param context must
     * @param appId   must
     */
    public synchronized void init(Context context, String apiUrl, String appId, String _appSecret) {
        // Only the first call does anything; later calls, even with a different app id or URL, are
        // ignored without a message.
        if (!isInited()) {

            // Taken before any setup, so the boot launch event carries the time init was entered,
            // not the time it finished.
            long stamp0 = System.currentTimeMillis();

            // Normalized to the Application, so no Activity is held past its lifetime and
            // application-level callbacks can be registered.
            Context appContext = getApplication(context);//save context

            // init configs
            mSdkConfig = SDKConfig.getInstance();
            // The config must be ready first: the job manager, trace queue, timer task and package
            // check below all read the app context or settings from it.
            mSdkConfig.init(appContext, appId, _appSecret);
            mSdkConfig.setApiUrl(apiUrl);

            // init jobmanager
            initJobManager();

            // init queue
            mTraceQueue = CachedQueue.createTraceQueue(appContext, "HTA_0.1.tr");

            // The first tick runs 100 ms later on the timer's own thread, then every 60 000 ms;
            // its calls into synchronized methods wait until this init call returns.
            startTimer(100, 60 * 1000);

            // register listener
            if (appContext instanceof Application) {
                ((Application) appContext).registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

                // Both registrations happen only when the normalized context is an Application;
                // otherwise activity counting and memory-triggered flushes never run.
                appContext.registerComponentCallbacks(mComponentCallbacks);
            }

            // Compared ignoring case; on a match every entity type passes the type filter in
            // onCustomEvent.
            String pkgName = DeviceHelper.getPackageName(mSdkConfig.getAppContext());
            if (!TextUtils.isEmpty(pkgName) && "com.zalrevo.android.analytics.sample".equalsIgnoreCase(pkgName)) {
                isPackageDebug = true;
            }

            // Must be set before addLaunch, because addLaunch and onCustomEvent check
            // isCollectionReady, which requires isInited.
            isInited = true;

            // record app launch
            LaunchEntity entity = new LaunchEntity("in", Long.valueOf(stamp0), "boot");
            HTSCLog.d(TAG, "init(), " + entity.getEvent() + "," + entity.getTimeLong() + "," + entity.getSource());
            // Dropped if the config has collection disabled at this point, since addLaunch applies
            // the same gate.
            addLaunch(entity);


            HTSCLog.d(TAG, "Finished init(), " + (System.currentTimeMillis() - stamp0));
        }
    }

    /**
     * Returns the context unchanged if it already is an Application; otherwise it uses the
     * Activity found by unwrapping, falling back to getApplicationContext when none is found.
     */
    private Context getApplication(Context context) {
        if (!(context instanceof Application)) {

            Activity activity = getActivity(context);
            if (activity != null) {
                context = activity.getApplication();
            } else {
                context = context.getApplicationContext();
            }

        }
        return context;
    }

    /**
     * Walks the getBaseContext chain of ContextWrappers until it meets an Activity, and returns
     * null once it reaches a context that is not a wrapper.
     */
    private Activity getActivity(Context context) {
        Context ctx = context;
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    /**
     * Convenience overload that passes null for both the API URL and the secret, leaving SDKConfig
     * to handle the nulls.
     */
    public synchronized void init(Context context, String appId) {
        init(context, null, appId, null);
    }

    /**
     * Synchronized so that a reader on another thread sees the flag written by init.
     */
    public synchronized boolean isInited() {
        return isInited;
    }


    /**
     * optional interface
     *
     * @param channel channel id
     */
    public synchronized void setChannelId(String channel) {
        // Like the other setters, a call made before init is dropped, not stored for later.
        if (isInited()) {
            getSDKConfig().setChannelId(channel);
        }
    }

    /**
     * optional interface
     *
     * @param uniqueId registered unique id
     */
    public synchronized void setUniqueId(String uniqueId) {
        // Skips null and any id equal to the stored one ignoring case, so repeated calls do not
        // rewrite the config.
        if (isInited() && uniqueId != null && !uniqueId.equalsIgnoreCase(mSdkConfig.getUniquelId())) {
            getSDKConfig().setUniqueId(uniqueId);
        }
    }

    /**
     * interface supplied to setting user id
     *
     * @param userId user id
     */
    public synchronized void setUserId(String userId) {
        if (isInited()) {
            getSDKConfig().setUserId(userId);
        }
    }

    /**
     * Returns null before init; after init it returns the same SDKConfig singleton held in
     * mSdkConfig.
     */
    public SDKConfig getSDKConfig() {
        if (!isInited()) {
            return null;
        }
        return SDKConfig.getInstance();
    }

    /**
     * Created once in initJobManager; each upload and gray-config fetch job goes through it.
     */
    private JobManager mJobManager;

    private synchronized void initJobManager() {

        // Consumers start on demand, up to 3, at about three pending jobs per consumer, and idle
        // ones end after 120 seconds; the custom logger routes the queue's messages through
        // HTSCLog.
        Builder cfgbuild = new Builder(mSdkConfig.getAppContext()).id("com_zalrevo_android_analytics")
                .customLogger(new CustomLogger() {

                    private static final String TAG = "JQ";

                    @Override
                    public boolean isDebugEnabled() {
                        // The job queue's debug output follows SDKConfig.isDebug() each time the
                        // queue asks.
                        return mSdkConfig.isDebug();
                    }

                    @Override
                    public void d(String text, Object... args) {
                        // String.format throws if the text and the args disagree; text and args
                        // come from the job queue library.
                        HTSCLog.d(TAG, String.format(text, args));
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        HTSCLog.e(TAG, String.format(text, args), t);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        HTSCLog.e(TAG, String.format(text, args));
                    }

                    // Verbose messages are dropped whatever the debug flag says.
                    @Override
                    public void v(String text, Object... args) {
                    }

                    /*Message format String characters
                    %[argument_index$][flags][width][.precision]conversion
                    The optional argument_index is a decimal integer indicating the position of the argument in the argument list. The first argument is referenced by "1$", the second by "2$", etc.
                    The optional flags is a set of characters that modify the output format. The set of valid flags depends on the conversion.
                    The optional width is a positive decimal integer indicating the minimum number of characters to be written to the output.
                    The optional precision is a non-negative decimal integer usually used to restrict the number of characters. The specific behavior depends on the conversion.
                    The required conversion is a character indicating how the argument should be formatted. The set of valid conversions for a given argument depends on the argument's data type.*/
                })
                .minConsumerCount(0)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120);
        // On API 21 and later the platform JobScheduler can start queued jobs through
        // MyJobService; the false argument turns batching off. Older releases run with no
        // scheduler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cfgbuild.scheduler(FrameworkJobSchedulerService.createSchedulerFor(mSdkConfig.getAppContext(), MyJobService.class), false);
        }
        mJobManager = new JobManager(cfgbuild.build());
    }

    /**
     * Returns null before init, so callers outside the SDK must check before adding jobs.
     */
    public JobManager getJobManager() {
        if (!isInited()) {
            return null;
        }
        return mJobManager;
    }

    public synchronized void addDummyJob() {
        if (isInited()) {
            mJobManager.addJob(new DummyJob());
        }
    }

    /**
     * addJob inserts synchronously on the caller's thread, unlike the addJobInBackground used for
     * uploads; the timer reaches this from its own thread.
     */
    public synchronized void fetchGrayStrategic() {
        if (isInited()) {
            mJobManager.addJob(new FetchGrayStrategicJob());
        }
    }

    /**
     * Each gray accessor returns null or the caller's default before init instead of touching the
     * unset config.
     */
    public Map getGrayData() {
        if (!isInited()) {
            return null;
        }
        return mSdkConfig.getGrayData();
    }

    public String getGray(String key, String defaultValue) {
        if (!isInited()) {
            return defaultValue;
        }
        return mSdkConfig.getGray(key, defaultValue);
    }

    public boolean getGrayAsBool(String key, boolean defaultValue) {
        if (!isInited()) {
            return defaultValue;
        }
        return mSdkConfig.getGrayAsBool(key, defaultValue);
    }

    /**
     * This single-argument form returns false before init; after init the fallback is whatever
     * SDKConfig uses.
     */
    public boolean getGrayAsBool(String key) {
        if (!isInited()) {
            return false;
        }
        return mSdkConfig.getGrayAsBool(key);
    }

    public final String getDeviceId() {
        if (!isInited()) {
            return null;
        }
        return mSdkConfig.getDeviceId();
    }


    /**
     * Created in init with a file name; as its size accessors show, it keeps events both in memory
     * and in a file.
     */
    private CachedQueue mTraceQueue;

    public CachedQueue getTraceQueue() {
        if (!isInited()) {
            return null;
        }
        return mTraceQueue;
    }

    /**
     * These size getters return 0 before init, so sendTrackData treats an uninitialized SDK as
     * having nothing to send.
     */
    public int getTraceQueueSize() {
        if (isInited() && mTraceQueue != null) {
            return mTraceQueue.size();
        }
        return 0;
    }

    public int getTraceQueueMemSize() {
        if (isInited() && mTraceQueue != null) {
            return mTraceQueue.getMemCacheSize();
        }
        return 0;
    }

    public int getTraceQueueFileSize() {
        if (isInited() && mTraceQueue != null) {
            return mTraceQueue.getFileCacheSize();
        }
        return 0;
    }

    /**
     * Returns the canonical class name, "@" and the decimal hashCode; anonymous and local classes
     * have no canonical name, so their id starts with "null@".
     */
    public static String getInstanceId(Object anyObj) {
        if (anyObj == null) {
            return null;
        }
        return anyObj.getClass().getCanonicalName() + "@" + anyObj.hashCode();
    }

    /**
     * Central gate for recording: true only after init and while the config allows collection,
     * which forceCollectionEnabled can override.
     */
    public boolean isCollectionReady() {
        return isInited() && mSdkConfig.isCollectionEnabled();
    }

    public synchronized void forceCollectionEnabled(boolean enabled) {
        if (isInited()) {
            mSdkConfig.forceCollectionEnabled(enabled);
        }
    }

    /**
     * Failures are caught and only logged, so memory-pressure and lifecycle callers never see an
     * exception from the queue.
     */
    public synchronized void flushTraceQueueToDisk() {
        if (isCollectionReady()) {
            HTSCLog.d(TAG, "flushTraceQueueToDisk()");

            try {
                mTraceQueue.flushToDisk();
            } catch (Exception ex) {
                HTSCLog.d(TAG, "flushTraceQueueToDisk(), Failed!!!");
            }
        }
    }

    // App lifecycle management

    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Clamping before the increment means a count driven below zero cannot hide the next return to
     * foreground. Starts are counted only while collection is ready.
     */
    public synchronized void onActivityStarted(Activity activity) {
        HTSCLog.d(TAG, "onActivityStarted()");

        if (isCollectionReady()) {

            if (mActivityCount < 0) {
                mActivityCount = 0;
            }
            mActivityCount++;// ensure counter correctness

            long stamp0 = System.currentTimeMillis();

            HTSCLog.d(TAG, "onActivityStarted(), " + stamp0);

            // Only the 0 to 1 transition counts as a return to foreground. Example: the first
            // start records launch "in"/"b2f"; a second activity raises the count to 2 and records
            // nothing.
            if (mActivityCount == 1) {
                LaunchEntity entity = new LaunchEntity("in", Long.valueOf(stamp0), "b2f");
                HTSCLog.d(TAG, "onActivityResumed(), " + entity.getEvent() + "," + entity.getTimeLong() + "," + entity.getSource());
                addLaunch(entity);
            }

        }
    }

    public synchronized void onActivityResumed(Activity activity) {
        HTSCLog.d(TAG, "onActivityResumed()");
    }

    /**
     * Splits the open page at pause time: ending one copy closes and emits the current page, then
     * starting another copy reopens the same page from stamp0, so a page that spans a pause is
     * reported in pieces.
     */
    public synchronized void onActivityPaused(Activity activity) {
        HTSCLog.d(TAG, "onActivityPaused()");

        if (isCollectionReady()) {

            long stamp0 = System.currentTimeMillis();

            HTSCLog.d(TAG, "onActivityPaused(), " + stamp0);

            // close the current pages and reopen them from now
            if (mCurrentPage != null) {
                // The copies are made through JSON, so setting their times leaves mCurrentPage
                // alone until addPageEnd updates it. The end must come first: addPageStart on a
                // still-open page would close it with no stay value.
                PageEntity clone_0 = (PageEntity) CommonUtils.cloneThroughJson(mCurrentPage, PageEntity.class);
                PageEntity clone_1 = (PageEntity) CommonUtils.cloneThroughJson(mCurrentPage, PageEntity.class);

                clone_0.setTimeEnd(stamp0);
                // The ids match, so addPageEnd emits the page with its stay and clears
                // mCurrentPage; the following start finds no open page and links previous to the
                // same page id.
                addPageEnd(clone_0);

                clone_1.setTimeStart(stamp0);
                addPageStart(clone_1);
            }


            // The same split for the separate HTSC page track, which has its own current and
            // previous fields.
            if (mHTSCCurrentPage != null) {
                PageEntity clone_0 = (PageEntity) CommonUtils.cloneThroughJson(mHTSCCurrentPage, PageEntity.class);
                PageEntity clone_1 = (PageEntity) CommonUtils.cloneThroughJson(mHTSCCurrentPage, PageEntity.class);

                clone_0.setTimeEnd(stamp0);
                addHTSCPageEnd(clone_0);

                clone_1.setTimeStart(stamp0);
                addHTSCPageStart(clone_1);
            }

        }
    }

    public synchronized void onActivityStopped(Activity activity) {
        HTSCLog.d(TAG, "onActivityStopped()");

        if (isCollectionReady()) {

            long stamp0 = System.currentTimeMillis();

            HTSCLog.d(TAG, "onActivityStopped(), " + stamp0);

            // With two visible activities, one stop leaves 1 and records nothing; the last stop
            // reaches 0 and records launch "out"/"f2b". The clamp keeps a stop with no matching
            // start from going negative.
            mActivityCount--;
            if (mActivityCount < 0) {
                mActivityCount = 0;
            }

            if (mActivityCount == 0) {
                LaunchEntity entity = new LaunchEntity("out", Long.valueOf(stamp0), "f2b");
                HTSCLog.d(TAG, "onActivityStopped(), " + entity.getEvent() + "," + entity.getTimeLong() + "," + entity.getSource());
                addLaunch(entity);
            }

            // Flushed on every stop so that events are on disk while the app sits in the
            // background; an upload is tried only once no activity is visible.
            flushTraceQueueToDisk();

            if (mActivityCount <= 0) {
                // sendTrackData still applies its own empty-queue, unique-id and cooldown checks,
                // so this may enqueue nothing.
                sendTrackData();
            }
        }
    }

    public synchronized void onActivityRestarted(Activity activity) {

    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    public synchronized void onActivityDestroyed(Activity activity) {

    }

    /**
     * Performs the same page split as onActivityPaused, then records launch "out"/"exit", flushes
     * and tries an upload, all with one timestamp.
     */
    public synchronized void onAppExit() {
        if (isCollectionReady()) {
            HTSCLog.d(TAG, "onAppExit()");

            long stamp0 = System.currentTimeMillis();

            // page end
            if (mCurrentPage != null) {
                PageEntity clone_0 = (PageEntity) CommonUtils.cloneThroughJson(mCurrentPage, PageEntity.class);
                PageEntity clone_1 = (PageEntity) CommonUtils.cloneThroughJson(mCurrentPage, PageEntity.class);

                clone_0.setTimeEnd(stamp0);
                addPageEnd(clone_0);

                clone_1.setTimeStart(stamp0);
                addPageStart(clone_1);
            }

            if (mHTSCCurrentPage != null) {
                PageEntity clone_0 = (PageEntity) CommonUtils.cloneThroughJson(mHTSCCurrentPage, PageEntity.class);
                PageEntity clone_1 = (PageEntity) CommonUtils.cloneThroughJson(mHTSCCurrentPage, PageEntity.class);

                clone_0.setTimeEnd(stamp0);
                addHTSCPageEnd(clone_0);

                clone_1.setTimeStart(stamp0);
                addHTSCPageStart(clone_1);
            }


            LaunchEntity entity = new LaunchEntity("out", Long.valueOf(stamp0), "exit");
            HTSCLog.d(TAG, "onAppExit(), " + entity.getEvent() + "," + entity.getTimeLong() + "," + entity.getSource());
            addLaunch(entity);

            flushTraceQueueToDisk();

            sendTrackData();
        }
    }

    // page entry management

    private PageEntity mCurrentPage;
    /**
     * mCurrentPage (declared above) is the open page of the plain page track; mPrevPage is the
     * last page closed or ended, and it supplies the previous id of the next page.
     */
    private PageEntity mPrevPage;
    /**
     * Created once by startTimer and cleared only by stopTimer; its task runs on the Timer's own
     * thread, not the main thread.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Number of timer ticks since the last start, one per minute, so the task compares it with
     * second-based intervals divided by 60.
     */
    long timerCount = 0;

    /**
     * Rejects null, and an entity with an empty id whose start time is positive; an empty id with
     * a start of 0 or less passes.
     */
    public final synchronized void addPageStart(PageEntity pageEntity) {
        if (isCollectionReady()) {

            if (pageEntity == null
                    || (TextUtils.isEmpty(pageEntity.getPageId())
                    && pageEntity.getTimeStart() > 0)) {
                return;
            }

            HTSCLog.d(TAG, "addPageStart(), " + pageEntity.getPageId() + ", " + pageEntity.getPageTitle()
                    + ", " + pageEntity.getTimeStart() + ", " + pageEntity.getTimeEnd());

            // previous page which we should consider close the previous one
            if (mCurrentPage != null) {

                // The open page ends when the new one starts; it is emitted without a stay value,
                // since only addPageEnd computes stay.
                mCurrentPage.setTimeEnd(pageEntity.getTimeStart());

                PageEntity clonePage = (PageEntity) CommonUtils.cloneThroughJson(mCurrentPage, PageEntity.class);
                // The queued event holds the clone, so later changes to mCurrentPage or mPrevPage
                // do not alter it; the event time is the page's start.
                onCustomEvent("PAGE", null, clonePage.getTimeStart(), 1, clonePage);
                mPrevPage = mCurrentPage;
            }

            mCurrentPage = pageEntity;
            // mPrevPage may be a page that closed long before, so previous links across any gap in
            // which no page was open.
            if (mPrevPage != null) {
                mCurrentPage.setPrevious(mPrevPage.getPageId());
            }
        }
    }

    /**
     * The same filter as addPageStart, applied to the end time instead of the start time.
     */
    public final synchronized void addPageEnd(PageEntity pageEntity) {
        if (isCollectionReady()) {

            if (pageEntity == null
                    || (TextUtils.isEmpty(pageEntity.getPageId())
                    && pageEntity.getTimeEnd() > 0)) {
                return;
            }

            HTSCLog.d(TAG, "addPageEnd(), " + pageEntity.getPageId() + ", " + pageEntity.getPageTitle()
                    + ", " + pageEntity.getTimeStart() + ", " + pageEntity.getTimeEnd());

            // Only an end whose id equals the open page's id closes and emits that page. Example:
            // start 1 000 and end 4 500 ms give stay = getDruationSecCeil(1000, 4500); the page is
            // queued, becomes previous, and no page is left open.
            if (mCurrentPage != null && mCurrentPage.getPageId().equals(pageEntity.getPageId())) {

                mCurrentPage.setTimeEnd(pageEntity.getTimeEnd());

                int stay = CommonUtils.getDruationSecCeil(mCurrentPage.getTimeStart(), mCurrentPage.getTimeEnd());
                mCurrentPage.setStay(stay);

                PageEntity clonePage = (PageEntity) CommonUtils.cloneThroughJson(mCurrentPage, PageEntity.class);
                onCustomEvent("PAGE", null, clonePage.getTimeStart(), 1, clonePage);
                mPrevPage = mCurrentPage;
                mCurrentPage = null;
            } else {
                // A mismatched end drops the open page without emitting it and makes the end
                // entity the previous page, so the next start links to this end's id.
                mPrevPage = pageEntity;
                mCurrentPage = null;
            }

        }
    }

    /**
     * mandatory interface
     */
    public final synchronized void onPageStarted(Context context, String pageTitle) {
        // The context is not used; both overloads go straight to the title-only versions.
        onPageStart(pageTitle);
    }

    /**
     * mandatory interface
     */
    public final synchronized void onPageEnded(Context context, String pageTitle) {
        onPageEnd(pageTitle);
    }

    /**
     * The title is stored as the page id and the title field stays unset, so start and end must
     * pass the same string to pair up.
     */
    public final synchronized void onPageStart(String pageTitle) {
        if (isCollectionReady()) {
            PageEntity pageEntity = new PageEntity();
            pageEntity.setTimeStart(System.currentTimeMillis());

            pageEntity.setPageId(pageTitle);

            addPageStart(pageEntity);
        }
    }

    public final synchronized void onPageEnd(String pageTitle) {
        if (isCollectionReady()) {
            PageEntity pageEntity = new PageEntity();
            pageEntity.setTimeEnd(System.currentTimeMillis());

            pageEntity.setPageId(pageTitle);

            addPageEnd(pageEntity);
        }
    }

    // app launch events management
    public final synchronized void addLaunch(LaunchEntity launchEntity) {
        // The trace time comes from the launch entity, and its type is LAUNCH.
        if (isCollectionReady()) {

            onCustomEvent("LAUNCH", null, launchEntity.getTimeLong(), 1, launchEntity);
        }
    }

    public final synchronized void addUIClick(UIClickEntity uiEntity) {
        if (isCollectionReady()) {

            // A click with no positive time gets the current time written back into the entity
            // before it is queued.
            long time = uiEntity.getLongTime();
            if (time <= 0) {
                time = System.currentTimeMillis();
                uiEntity.setLongTime(time);
            }
            onCustomEvent("UI_CLICK", null, time, 1, uiEntity);
        }
    }

    /**
     * Used for error tracking.
     * Mandatory interface
     */
    public final synchronized void onError(Context context, final Throwable t) {
        // The context is not used.
        onError(t);
    }

    public final synchronized void onError(final Throwable t) {
        if (isCollectionReady()) {

            // A null message is stored as a JSON null by Gson's addProperty.
            String msg = t.getMessage();

            String stack = Log.getStackTraceString(t);

            JsonObject errorEvent = new JsonObject();
            errorEvent.addProperty("msg", msg);
            errorEvent.addProperty("StackTrace", stack);
            errorEvent.addProperty("OSVersion", DeviceHelper.getOSVersion());
            errorEvent.addProperty("OSSdk", DeviceHelper.getOSSdkVersion());
            errorEvent.addProperty("DeviceModel", DeviceHelper.getDeviceModel());
            errorEvent.addProperty("AppVersion", DeviceHelper.getAppVersion(getSDKConfig().getAppContext()));

            // Time -1 is passed on as is, since onCustomEvent does not replace non-positive times;
            // the subtype is "onError".
            onCustomEvent("ERROR", "onError", -1, 1, errorEvent);

            // Flushed at once so that the error report is on disk right after it is recorded.
            flushTraceQueueToDisk();
        }
    }

    public final synchronized void setReportUncaughtExceptions(boolean value) {
    }

    /**
     * Each short overload fills in time -1 (which means now), count 1 and no properties.
     */
    public final synchronized void onEvent(String eventId) {
        onEvent(eventId, null, -1, 1, (Map) null);
    }

    public final synchronized void onEvent(String eventId, String eventType) {
        onEvent(eventId, eventType, -1, 1, (Map) null);
    }

    public final synchronized void onEvent(String eventId, String eventType, long time) {
        onEvent(eventId, eventType, time, 1, (Map) null);
    }

    public final synchronized void onEvent(String eventId, String eventType, long time, int count) {
        onEvent(eventId, eventType, time, count, (Map) null);
    }

    /**
     * mandatory interface
     *
     * @param properties String keys only; values other than String and Number are stored as text
     */
    public final synchronized void onEvent(String eventId, String eventType, long time, int count, Map properties) {
        if (isCollectionReady()) {
            // Non-positive times become now. Example: onEvent("x") arrives with -1 and is stamped
            // with System.currentTimeMillis().
            if (time <= 0) {
                time = System.currentTimeMillis();
            }

            UIClickEntity uiEvent = new UIClickEntity();
            uiEvent.setId(eventId);
            uiEvent.setSubid(eventType);
            uiEvent.setLongTime(time);
            // The caller's count goes into the entity, while the trace wrapper below always
            // carries count 1.
            uiEvent.setCount(count);

            if (properties != null && properties.size() > 0) {
                JsonObject jsonPropObj = new JsonObject();
                Object tmp;
                // Keys that are not Strings are skipped. A String value stays text and a Number
                // stays numeric; anything else, null included, becomes its String.valueOf text, so
                // null is stored as "null".
                for (Object key : properties.keySet()) {
                    if (key instanceof String) {
                        String kstr = (String) key;
                        tmp = properties.get(key);
                        if (tmp instanceof String) {
                            jsonPropObj.addProperty(kstr, (String) tmp);
                        } else if (tmp instanceof Number) {
                            jsonPropObj.addProperty(kstr, (Number) tmp);
                        } else {
                            jsonPropObj.addProperty(kstr, String.valueOf(tmp));
                        }

                        if (!TextUtils.isEmpty(kstr)) {
                            // Besides being recorded, a String value under this key becomes the
                            // config user id.
                            if ("khh".equals(kstr)) {// try get user id
                                tmp = properties.get(key);
                                if (tmp != null && tmp instanceof String) {
                                    setUserId((String) tmp);
                                }
                            }
                        }
                    }
                }
                uiEvent.setParam(jsonPropObj);
            }

            // The trace carries no subtype; the caller's eventType survives only as the entity's
            // subid.
            onCustomEvent("CUSTOM", null, time, 1, uiEvent);

            HTSCLog.d(TAG, "onEvent(), " + CommonUtils.toJson(uiEvent, UIClickEntity.class));
        }
    }

    /**
     * Each recorder ends here. The steps run in order: type filter, payload class filter, JSON
     * round-trip check, enqueue, then a capacity-based upload check.
     */
    public final synchronized void onCustomEvent(String entityType, String subType, long time, int count, Object event) {
        if (isCollectionReady()) {
            if (!TextUtils.isEmpty("entityType")) {

                // Only the listed entity types are accepted, compared case-insensitively, unless
                // the host package is the sample app. The onEvent overloads all send type CUSTOM,
                // with the event id carried inside the entity.
                if (isPackageDebug
                        || "DEVICE_PROFILE".equalsIgnoreCase(entityType)
                        || "BASIC".equalsIgnoreCase(entityType)
                        || "NETWORK".equalsIgnoreCase(entityType)
                        // LAUNCH, UI_CLICK, PAGE, CUSTOM
                        || "LAUNCH".equalsIgnoreCase(entityType)
                        || "UI_CLICK".equalsIgnoreCase(entityType)
                        || "PAGE".equalsIgnoreCase(entityType)
                        || "CUSTOM".equalsIgnoreCase(entityType)

                        ) {
                } else {
                    // A type outside the list, such as "OTHER", is logged and dropped before any
                    // payload check.
                    HTSCLog.d(TAG, "onCustomEvent(), event type is invalid, " + entityType);
                    return;
                }

                // A null payload passes; a payload of any class other than the listed entities and
                // Gson's JsonObject is dropped.
                if (event != null
                        && !(event instanceof BasicEntity)
                        && !(event instanceof NetworkEntity)
                        && !(event instanceof DeviceProfileEntity)
                        && !(event instanceof LaunchEntity)
                        && !(event instanceof UIClickEntity)
                        && !(event instanceof PageEntity)
                        && !(event instanceof JsonObject)) {
                    HTSCLog.d(TAG, "onCustomEvent(), payload object class is invalid, " + event);
                    return;
                }

                TraceEntity traceEvent = new TraceEntity(entityType, subType, time, count, event);

                // The trace is serialized and parsed back only as a check. An event that fails
                // either step is dropped, and the queue receives the original traceEvent, not the
                // parsed copy.
                String jsonStr = CommonUtils.toJson(traceEvent, TraceEntity.class);
                if (TextUtils.isEmpty(jsonStr)) {
                    HTSCLog.d(TAG, "onCustomEvent(), new event could not deserialize, " + traceEvent);
                    return;
                }

                TraceEntity nativeEvent = (TraceEntity) CommonUtils.fromJson(jsonStr, TraceEntity.class);
                if (nativeEvent == null) {
                    HTSCLog.d(TAG, "onCustomEvent(), new event could not re-serialize , " + jsonStr);
                    return;
                }

                // add
                try {
                    // A queue failure is logged and swallowed, and the upload check below still
                    // runs.
                    mTraceQueue.add(traceEvent);
                } catch (Exception ex) {
                    HTSCLog.d(TAG, "onCustomEvent(), Failed to add to queue!!!");
                }

                HTSCLog.d(TAG, "onCustomEvent(), add event, type=" + entityType + ", " + jsonStr);

                // So any recording call can enqueue an upload job once the queue passes its
                // capacity.
                sendTrackDataIfNeeded();
            }
        }
    }

    // save and start uploader
    private Job mSendTrackJob;

    /**
     * Checks run in order: collection ready, non-empty queue, unique id present, upload cooldown
     * passed. Only then is a persistent, high-priority upload job enqueued.
     */
    public synchronized void sendTrackData() {
        if (isCollectionReady()) {
            final int cacheCount = getTraceQueueSize();
            if (cacheCount <= 0) {
                return;
            }

            final boolean isNetworkReady = mSdkConfig.isNetworkReady();

            // With no network, or with a block seen in the last 5 s, the queue is flushed to disk
            // first; the method then continues and may still enqueue the job.
            if (!isNetworkReady || isBlockedNow()) {
                flushTraceQueueToDisk();
            }

            // Without a unique id nothing is sent, though the flush above has already happened.
            if (TextUtils.isEmpty(mSdkConfig.getUniquelId())) {
                HTSCLog.d(TAG, "UniquelId was not got, ignore send");
                return;
            }

            // upload cooldown in seconds
            Long upCooldown = null;
            // The cooldown, in seconds, comes from the gray config's etrack section; a missing or
            // non-positive value means 180. Example: a last report 100 s ago gives 100 000 < 180
            // 000 ms, so the call returns; at 200 s it goes on. A lastReport of 0 or less never
            // blocks.
            GrayEntity gray = mSdkConfig.getGrayRAW();
            if (gray != null && gray.getEtrack() != null) {
                upCooldown = gray.getEtrack().getUpCooldown();
            }
            upCooldown = (upCooldown == null || upCooldown <= 0) ? 180 : upCooldown;

            long now = System.currentTimeMillis();
            long lastReport = mSdkConfig.getLastCollectionReportTime();
            if (lastReport > 0 && now - lastReport < upCooldown * 1000) {
                return;
            }

            HTSCLog.d(TAG, "Cache size: " + cacheCount + "=" + getTraceQueueMemSize() + "+" + getTraceQueueFileSize());

            // Persisted, so the job queue keeps the job across process restarts, and tagged by
            // name.
            Params params = new Params(JobPriority.HIGH).addTags("SendTrackDataJob").persist();
            // Requirement 3 needs an unmetered network and 2 needs any network; other values add
            // no network constraint.
            int network = SDKConfig.getInstance().getNetworkRequirement();
            if (network == 3) {
                params.requireUnmeteredNetwork();
            } else if (network == 2) {
                params.requireNetwork();
            }
            mSendTrackJob = new SendTrackDataJob(params);
            // reached on the main thread (activity stop), where the job queue takes jobs only in the background
            mJobManager.addJobInBackground(mSendTrackJob);
        }
    }

    /**
     * Capacity comes from the gray config's etrack section and defaults to 125 (25*5) when missing
     * or non-positive. An upload is tried only when the size exceeds it, e.g. at the 126th queued
     * event by default; sendTrackData's cooldown can still hold it back.
     */
    public synchronized void sendTrackDataIfNeeded() {
        if (isCollectionReady()) {
            if (mTraceQueue == null) {
                return;
            }

            int cacheCount = mTraceQueue.size();
            Long cacheCapacity = null;
            GrayEntity gray = mSdkConfig.getGrayRAW();
            if (gray != null && gray.getEtrack() != null) {
                cacheCapacity = gray.getEtrack().getUpCacheCapacity();
            }
            cacheCapacity = (cacheCapacity == null || cacheCapacity <= 0) ? 25 * 5 : cacheCapacity;

            if (cacheCount > cacheCapacity) {
                sendTrackData();
            }
        }
    }

    /**
     * A null argument is replaced by a profile generated from the config; the trace gets type
     * DEVICE_PROFILE and time -1.
     */
    public void sendDeviceProfile(DeviceProfileEntity deviceEntity) {
        if (deviceEntity == null) {
            deviceEntity = mSdkConfig.generateDeviceProfile();
        }

        onCustomEvent("DEVICE_PROFILE", null, -1, 1, deviceEntity);
    }

    public void sendBasicInfo() {
        sendBasicInfo(null);
    }

    /**
     * The same pattern for BASIC; generateBasicEntity is passed null.
     */
    public void sendBasicInfo(BasicEntity basicEntity) {
        if (basicEntity == null) {
            basicEntity = mSdkConfig.generateBasicEntity(null);
        }

        onCustomEvent("BASIC", null, -1, 1, basicEntity);
    }

    /**
     * The same pattern for NETWORK, with the entity generated from the config when none is given.
     */
    public void sendNetworkInfo(NetworkEntity networkEntity) {
        if (networkEntity == null) {
            networkEntity = mSdkConfig.generateNetworkEntity();
        }

        onCustomEvent("NETWORK", null, -1, 1, networkEntity);
    }

    private Block mLastBlock;

    /**
     * Each block is stored as the last block, so isBlockedNow sees it, but only blocks with
     * timeCost above 2000 go to onCustomEvent. The Gson string is used only for the log line.
     */
    public void addBlockInfo(Block block) {
        mLastBlock = block;

        // only record heavy blocks
        if (mLastBlock != null && mLastBlock.timeCost > 2000) {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(block);
            onCustomEvent("BLOCK", null, -1, 1, block);
            HTSCLog.d("BLOCK", jsonStr);
        }
    }

    /**
     * True for 5 000 ms after the last stored block's longTimeEnd. Example: a block that ended 3 s
     * ago gives true, one that ended 6 s ago gives false.
     */
    public boolean isBlockedNow() {
        return mLastBlock != null && System.currentTimeMillis() - mLastBlock.longTimeEnd < (long) 5 * 1000;
    }

    private HTABlockCanary mBlockCanary;

    /**
     * The block monitor is installed once and reused; disabling only stops it, and a later enable
     * restarts the same instance. Nothing happens while collection is not ready, stopping
     * included.
     */
    public void enableBlockTrack(boolean enabled) {
        if (isCollectionReady()) {

            if (enabled) {

                if (mBlockCanary == null) {
                    mBlockCanary = HTABlockCanary.install(getSDKConfig().getAppContext(), new HTABlockCanaryContext());
                }
                mBlockCanary.start();
            } else {
                if (mBlockCanary != null) {
                    mBlockCanary.stop();
                }
            }
        }
    }

    /**
     * Timer and task are created only when absent, and scheduling needs both. Timer.schedule with
     * a period runs at fixed delay, so a slow tick shifts later ticks. A TimerTask can be
     * scheduled only once, so a second call without stopTimer throws IllegalStateException.
     */
    private void startTimer(long delay, long interval) {

        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {

                @Override
                public void run() {

                    long stamp0 = System.currentTimeMillis();
                    // Counts from 1 on the first tick, which the send rule below depends on.
                    timerCount++;
                    HTSCLog.d(TAG, "timer count: " + timerCount);

                    // While an activity is visible, each tick records a "cont" launch event, one
                    // per minute in the foreground.
                    if (mActivityCount >= 1) {
                        LaunchEntity entity = new LaunchEntity("cont", Long.valueOf(stamp0), null);
                        HTSCLog.d(TAG, "init(), " + entity.getEvent() + "," + entity.getTimeLong() + "," + entity.getSource());
                        addLaunch(entity);
                    }

                    // as strategic rule init
                    long sec_cfg_stamp0 = mSdkConfig.getLastCfgLocalTimeLong();
                    // All three values are in seconds and come from the gray config's etrack
                    // section. Defaults: a config cooldown of 43 200 (12 h) when missing or
                    // non-positive, a first upload of 60 when missing or negative, and a repeat of
                    // 300 when missing or non-positive.
                    Long cfgCoolDown = null;
                    Long etrackFirst = null;
                    Long etrackRepeated = null;
                    GrayEntity grayEntity = mSdkConfig.getGrayRAW();
                    if (grayEntity != null && grayEntity.getEtrack() != null) {
                        cfgCoolDown = grayEntity.getEtrack().getConfigCooldown();
                        etrackFirst = grayEntity.getEtrack().getUpFirstInteval();
                        etrackRepeated = grayEntity.getEtrack().getUpRepeatedInteval();
                    }
                    cfgCoolDown = (cfgCoolDown == null || cfgCoolDown <= 0) ? 60 * 60 * 12 : cfgCoolDown;//sec
                    etrackFirst = (etrackFirst == null || etrackFirst < 0) ? 60 : etrackFirst;//sec
                    etrackRepeated = (etrackRepeated == null || etrackRepeated <= 0) ? 60 * 5 : etrackRepeated;//sec

                    // No stored fetch time means a fetch on the first tick; otherwise a fetch job
                    // is queued once the cooldown has passed, e.g. 12 h with the default.
                    if (sec_cfg_stamp0 <= 0 || stamp0 - sec_cfg_stamp0 >= cfgCoolDown * 1000) {//cur-last>cooldown*1000
                        // download gray and etrack cfg
                        fetchGrayStrategic();
                    }

                    // send
                    if (timerCount == etrackFirst / 60 || timerCount % Math.max(1, etrackRepeated / 60) == 0) {
                        // Ticks are minutes. With the defaults 60 and 300, the first clause
                        // matches tick 1 and the second every 5th tick (5, 10, 15 ...). A first
                        // interval of 0 never matches, and repeat values under 60 mean every tick
                        // through max(1, ...).
                        sendTrackData();
                    }

                    // save queued objects to file
                    flushTraceQueueToDisk();
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, delay, interval);
        }
    }

    /**
     * Cancels and drops both so startTimer can build fresh ones; resetting timerCount restarts the
     * first-upload rule.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        timerCount = 0;
    }

    /**
     * Records a CUSTOM event with ten text slots and two integer slots; the time is always now and
     * the count 1.
     */
    public final synchronized void onHTSCEvent(String id, String str0, String str1, String str2, String str3,
                                               String str4, String str5, String str6, String str7, String str8, String str9,
                                               int int0, int int1) {
        if (isCollectionReady()) {

            UIClickEntity uiEvent = new UIClickEntity();
            uiEvent.setId(id);
            long time = System.currentTimeMillis();
            uiEvent.setLongTime(time);
            uiEvent.setCount(1);
            uiEvent.setStr0(str0);
            uiEvent.setStr1(str1);
            uiEvent.setStr2(str2);
            uiEvent.setStr3(str3);
            uiEvent.setStr4(str4);
            uiEvent.setStr5(str5);
            uiEvent.setStr6(str6);
            uiEvent.setStr7(str7);
            uiEvent.setStr8(str8);
            uiEvent.setStr9(str9);
            uiEvent.setInt0(int0);
            uiEvent.setInt1(int1);

            onCustomEvent("CUSTOM", null, time, 1, uiEvent);
        }
    }

    /**
     * The same pattern, filling page and button ids and titles instead of the numbered slots.
     */
    public final synchronized void onHTSCEvent(String id, String htsc_pageid, String htsc_pagetitle
            , String htsc_btnid, String htsc_btntitle) {
        if (isCollectionReady()) {

            long time = System.currentTimeMillis();
            UIClickEntity uiEvent = new UIClickEntity();
            uiEvent.setId(id);
            uiEvent.setLongTime(time);
            uiEvent.setCount(1);
            uiEvent.setPageId(htsc_pageid);
            uiEvent.setPageTitle(htsc_pagetitle);
            uiEvent.setBtnId(htsc_btnid);
            uiEvent.setBtnTitle(htsc_btntitle);

            onCustomEvent("CUSTOM", null, time, 1, uiEvent);

            HTSCLog.d(TAG, "onHTSCEvent(), " + CommonUtils.toJson(uiEvent, UIClickEntity.class));
        }
    }

    /**
     * Property handling as in onEvent, including the "khh" user-id side effect, plus a subid and
     * the page and button fields; the time is always now.
     */
    public final synchronized void onHTSCEventLegacy(String id, String sub_id, String htsc_pageid, String htsc_pagetitle
            , String htsc_btnid, String htsc_btntitle, Map properties) {
        if (isCollectionReady()) {

            long time = System.currentTimeMillis();
            UIClickEntity uiEvent = new UIClickEntity();
            uiEvent.setId(id);
            uiEvent.setSubid(sub_id);
            uiEvent.setLongTime(time);
            uiEvent.setCount(1);
            uiEvent.setPageId(htsc_pageid);
            uiEvent.setPageTitle(htsc_pagetitle);
            uiEvent.setBtnId(htsc_btnid);
            uiEvent.setBtnTitle(htsc_btntitle);

            if (properties != null && properties.size() > 0) {
                JsonObject jsonPropObj = new JsonObject();
                Object tmp;
                for (Object key : properties.keySet()) {
                    if (key instanceof String) {
                        String kstr = (String) key;
                        tmp = properties.get(key);
                        if (tmp instanceof String) {
                            jsonPropObj.addProperty(kstr, (String) tmp);
                        } else if (tmp instanceof Number) {
                            jsonPropObj.addProperty(kstr, (Number) tmp);
                        } else {
                            jsonPropObj.addProperty(kstr, String.valueOf(tmp));
                        }

                        if (!TextUtils.isEmpty(kstr)) {
                            if ("khh".equals(kstr)) {// try get user id
                                tmp = properties.get(key);
                                if (tmp != null && tmp instanceof String) {
                                    setUserId((String) tmp);
                                }
                            }
                        }
                    }
                }
                uiEvent.setParam(jsonPropObj);
            }

            onCustomEvent("CUSTOM", null, time, 1, uiEvent);

            HTSCLog.d(TAG, "onHTSCEventLegacy(), " + CommonUtils.toJson(uiEvent, UIClickEntity.class));
        }
    }

    /**
     * Starts a page on the HTSC track, separate from the onPageStart track. It keeps its own
     * current and previous fields and stores the title as the title; both tracks emit PAGE events.
     */
    public final synchronized void onHTSCPageBegin(String htsc_pageid, String htsc_pagetitle) {
        if (isCollectionReady()) {
            PageEntity pageEntity = new PageEntity();
            pageEntity.setTimeStart(System.currentTimeMillis());
            pageEntity.setPageId(htsc_pageid);
            pageEntity.setPageTitle(htsc_pagetitle);

            addHTSCPageStart(pageEntity);

            HTSCLog.d(TAG, "onHTSCPageBegin(), " + htsc_pageid + ", " + htsc_pagetitle);
        }
    }

    /**
     * Ends by id only; as in addPageEnd, an id that does not match the open HTSC page drops that
     * page without an event.
     */
    public final synchronized void onHTSCPageEnd(String htsc_pageid) {
        if (isCollectionReady()) {
            PageEntity pageEntity = new PageEntity();
            pageEntity.setTimeEnd(System.currentTimeMillis());

            pageEntity.setPageId(htsc_pageid);

            addHTSCPageEnd(pageEntity);

            HTSCLog.d(TAG, "onHTSCPageEnd(), " + htsc_pageid);
        }
    }

    private PageEntity mHTSCCurrentPage;
    private PageEntity mHTSCPrevPage;

    /**
     * Mirrors addPageStart on the HTSC fields, with the same filter; a page closed by a new start
     * here also carries no stay value.
     */
    public final synchronized void addHTSCPageStart(PageEntity pageEntity) {
        if (isCollectionReady()) {

            if (pageEntity == null
                    || (TextUtils.isEmpty(pageEntity.getPageId())
                    && pageEntity.getTimeStart() > 0)) {
                return;
            }

            HTSCLog.d(TAG, "addHTSCPageStart(), " + pageEntity.getPageId() + ", " + pageEntity.getPageTitle()
                    + ", " + pageEntity.getTimeStart() + ", " + pageEntity.getTimeEnd());

            // previous page which we should consider close the previous one
            if (mHTSCCurrentPage != null) {

                mHTSCCurrentPage.setTimeEnd(pageEntity.getTimeStart());

                PageEntity clonePage = (PageEntity) CommonUtils.cloneThroughJson(mHTSCCurrentPage, PageEntity.class);
                onCustomEvent("PAGE", null, clonePage.getTimeStart(), 1, clonePage);
                mHTSCPrevPage = mHTSCCurrentPage;
            }

            mHTSCCurrentPage = pageEntity;
            if (mHTSCPrevPage != null) {
                mHTSCCurrentPage.setPrevious(mHTSCPrevPage.getPageId());
            }
        }
    }

    /**
     * Mirrors addPageEnd on the HTSC fields. Example: a begin at 10 000 ms and an end at 70 000 ms
     * with the same id emit one PAGE whose stay comes from getDruationSecCeil over that 60 000 ms
     * span.
     */
    public final synchronized void addHTSCPageEnd(PageEntity pageEntity) {
        if (isCollectionReady()) {

            if (pageEntity == null
                    || (TextUtils.isEmpty(pageEntity.getPageId())
                    && pageEntity.getTimeEnd() > 0)) {
                return;
            }

            HTSCLog.d(TAG, "addHTSCPageEnd(), " + pageEntity.getPageId() + ", " + pageEntity.getPageTitle()
                    + ", " + pageEntity.getTimeStart() + ", " + pageEntity.getTimeEnd());

            if (mHTSCCurrentPage != null && mHTSCCurrentPage.getPageId().equals(pageEntity.getPageId())) {

                mHTSCCurrentPage.setTimeEnd(pageEntity.getTimeEnd());

                int stay = CommonUtils.getDruationSecCeil(mHTSCCurrentPage.getTimeStart(), mHTSCCurrentPage.getTimeEnd());
                mHTSCCurrentPage.setStay(stay);

                PageEntity clonePage = (PageEntity) CommonUtils.cloneThroughJson(mHTSCCurrentPage, PageEntity.class);
                onCustomEvent("PAGE", null, clonePage.getTimeStart(), 1, clonePage);
                mHTSCPrevPage = mHTSCCurrentPage;
                mHTSCCurrentPage = null;
            } else {
                mHTSCPrevPage = pageEntity;
                mHTSCCurrentPage = null;
            }
        }
    }

    /**
     * A CUSTOM event with an id and two text slots, count 1 and time now.
     */
    public final synchronized void onHTSCError(String id, String str0, String str1) {
        if (isCollectionReady()) {

            long time = System.currentTimeMillis();
            UIClickEntity uiEvent = new UIClickEntity();
            uiEvent.setId(id);
            uiEvent.setLongTime(time);
            uiEvent.setCount(1);
            uiEvent.setStr0(str0);
            uiEvent.setStr1(str1);

            onCustomEvent("CUSTOM", null, time, 1, uiEvent);

            HTSCLog.d(TAG, "onHTSCEvent(), " + CommonUtils.toJson(uiEvent, UIClickEntity.class));
        }
    }

    /**
     * The second argument is stored as khh on the entity; unlike the property maps, it does not
     * change the config user id.
     */
    public synchronized void onHTSCServiceError(String id, String khh_KHHEditText, String value0, String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8, String value9) {
        if (isCollectionReady()) {

            long time = System.currentTimeMillis();
            UIClickEntity uiEvent = new UIClickEntity();
            uiEvent.setId(id);
            uiEvent.setKhh(khh_KHHEditText);
            uiEvent.setLongTime(time);
            uiEvent.setCount(1);
            uiEvent.setStr0(value0);

            // mask the middle digits of long values such as phone numbers
            if (!TextUtils.isEmpty(value1)) {
                // A value of 11 or more characters keeps its first length-9 characters and its
                // last 3, with six asterisks between. Example: "12345678901" (11) becomes
                // "12******901", and a 15-character value keeps its first 6. Shorter values are
                // stored unchanged.
                int valueLen = value1.length();
                if (valueLen >= 11) {
                    value1 = value1.subSequence(0, valueLen - 9) + "******" + value1.subSequence(valueLen - 3, valueLen);
                }
            }
            // Logged only after the masking above.
            HTSCLog.d(TAG, value1);

            uiEvent.setStr1(value1);
            uiEvent.setStr2(value2);
            uiEvent.setStr3(value3);
            uiEvent.setStr4(value4);
            uiEvent.setStr5(value5);
            uiEvent.setStr6(value6);
            uiEvent.setStr7(value7);
            uiEvent.setStr8(value8);
            uiEvent.setStr9(value9);

            onCustomEvent("CUSTOM", null, time, 1, uiEvent);

            HTSCLog.d(TAG, "onHTSCEvent(), " + CommonUtils.toJson(uiEvent, UIClickEntity.class));
        }
    }
}
