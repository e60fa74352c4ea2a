/*
 * Uploads cached analytics trace records to the server in batches, as a persistent job that needs
 * a network connection. onRun first checks that a device id exists and that the upload cooldown
 * has passed. It then repeatedly asks buildCollect to peek up to 200 queued items and pack them
 * into one CollectEntity, serializes that entity and posts it through HTSCAnalyticsClient. On
 * success it removes the sent items from the head of the shared trace queue and stores the batch
 * end time as the last report time. A failed post throws, so the job queue retries with
 * exponential backoff, and buildCollect only peeks at the queue and never removes from it.
 */
package com.zalrevo.android.analytics.jobs;

import android.text.TextUtils;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrevo.android.analytics.HTSCAnalyticsSDK;
import com.zalrevo.android.analytics.configs.SDKConfig;
import com.zalrevo.android.analytics.network.HTSCAnalyticsClient;
import com.zalrevo.android.analytics.network.entities.BasicEntity;
import com.zalrevo.android.analytics.network.entities.CollectEntity;
import com.zalrevo.android.analytics.network.entities.DeviceProfileEntity;
import com.zalrevo.android.analytics.network.entities.GrayEntity;
import com.zalrevo.android.analytics.network.entities.LaunchEntity;
import com.zalrevo.android.analytics.network.entities.NetworkEntity;
import com.zalrevo.android.analytics.network.entities.PageEntity;
import com.zalrevo.android.analytics.network.entities.SessionEntity;
import com.zalrevo.android.analytics.network.entities.TraceEntity;
import com.zalrevo.android.analytics.network.entities.UIClickEntity;
import com.zalrevo.android.analytics.tools.CachedQueue;
import com.zalrevo.android.analytics.tools.CommonUtils;
import com.zalrevo.android.analytics.tools.DeviceHelper;
import com.zalrevo.android.analytics.tools.GsonHelper;
import com.zalrevo.android.analytics.tools.HTSCLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Instances hold no state of their own; each run reads everything from SDKConfig and the SDK's
 * trace queue.
 */
public class SendTrackDataJob extends Job {

    public static final String TAG      = "SendTrackDataJob";
    /**
     * Returned by getRetryLimit; it caps how many times the job queue runs this job when runs end
     * in a throw.
     */
    public static final int DEFAULT_RETRY_LIMIT = 3; //exception retired count < limit

    /**
     * Upper bound on items peeked into one CollectEntity and one POST; buildCollect caps its peek
     * count at this.
     */
    public static final int MAX_ONE_BULK_SEND = 200;   // max size of one bulk send
    /**
     * Upper bound on items one onRun pass works through. Example: a queue of 5000 gives sendTotal
     * 2000, which is about ten full batches of 200.
     */
    public static final int MAX_ONE_JOB_SEND = 2000;   //mac size of one job for send

    /**
     * Default job: high priority, waits for network, persisted, and tagged with a single-instance
     * id so adding it again while one copy is still waiting does not queue a second.
     */
    public SendTrackDataJob() {
        super(new Params(JobPriority.HIGH)
                .requireNetwork()
                .singleInstanceBy("SendTrackDataJob")
                .persist());
    }

    /**
     * Uses the caller-supplied Params unchanged.
     */
    public SendTrackDataJob(Params params) {
        super(params);
    }

    @Override
    public void onAdded() {
        HTSCLog.d(TAG, "onAdded()");
    }

    @Override
    public void onRun() {
        HTSCLog.d(TAG, "onRun()");
        SDKConfig config = SDKConfig.getInstance();

        //make sure the id has been got
        String id = config.getUniquelId();
        // Without a device id nothing is sent and the method returns normally, so the job ends
        // without a retry and queued data stays for a later job.
        if (TextUtils.isEmpty(id)) {
            HTSCLog.d(TAG, "onRun(), UniquelId was not got, ignore send");
            return;
        }

        //时间间隔检测
        Long cooldown = null;
        GrayEntity graySetting = config.getGrayRAW();
        // upCooldown is taken in seconds: it is multiplied by 1000 before being compared with
        // millisecond timestamps.
        if (null != graySetting && null != graySetting.getEtrack()) {
            cooldown = graySetting.getEtrack().getUpCooldown();
        }
        // A missing, zero or negative setting falls back to 180 s.
        if (null == cooldown || 0 >= cooldown) {
            cooldown = 180L;
        }
        long curTime = System.currentTimeMillis();
        long lastTime = config.getLastCollectionReportTime();
        // A last time of 0 or less means there was no earlier upload, so the first run never
        // waits. Example: last report at t, now t+120 s, cooldown 180 s: 120000 < 180000, so the
        // run ends without sending.
        if (0 < lastTime && (curTime - lastTime) < cooldown * 1000L) {
            HTSCLog.d(TAG, "onRun(), cur time is too near the last send time, ignore send");
            return;
        }

        // The trace queue is shared with the SDK; this job only reads its size, peeks and removes
        // from its head.
        HTSCAnalyticsSDK sdk = HTSCAnalyticsSDK.getInstance();
        CachedQueue cachedQueue = sdk.getTraceQueue();
        if (null == cachedQueue) {
            return;
        }

        // sendTotal is fixed at the start, but the loop re-reads the live queue size for each
        // batch.
        int sendTotal = cachedQueue.size();
        if (sendTotal > MAX_ONE_JOB_SEND) {
            sendTotal = MAX_ONE_JOB_SEND;
        }
        HTSCAnalyticsClient client = HTSCAnalyticsClient.getInstance();

        int tCount = 0;

        // This Gson writes only fields marked with Gson's @Expose, unlike the parser built in
        // buildCollect, which reads all fields.
        GsonBuilder gsonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();
        Gson gson = GsonHelper.initGson(gsonBuilder).create();

        while (tCount < sendTotal) {
            // Passing the live queue size lets buildCollect take min(queue size, 200) items.
            int queueSize = cachedQueue.size();
            if (queueSize <= 0) {
                break;
            }

            CollectEntity collect = new CollectEntity();
            collect.setPackagedCount(0);  //清零
            int size = buildCollect(cachedQueue, collect, queueSize); //获取要发送的数据
            // Peeked items of which none could be packed can never be packed, so they are dropped
            // from the queue and the next batch is tried.
            if (size > 0 && collect.getPackagedCount() <= 0) {
                for (int i = 0; i < size; i++) {
                    cachedQueue.remove();
                }
                // Dropped items count toward sendTotal, so a run over unpackable data still ends.
                tCount += size;
                continue;
            }
            // Break instead of continue, because another pass would build the same empty batch.
            if (size <= 0 || null == collect || collect.getPackagedCount() <= 0) {
                break; // 不可能再获取到数据了，所以不能循环重试了
            } else {
                //将组装结果序列化
                String sendData = null;
                boolean needSend = false;

                try {
                    // 序列化
                    collect.getSession().setOther(null);
                    sendData = gson.toJson(collect);
                    needSend = true;
                } catch (Exception e) {
                    HTSCLog.w(TAG, "onRun(), Failed with covert send data, e=" + e.getMessage() + ",\ndata=" + sendData);
                }
                if (!needSend) { //序列化异常时，根据序列化类依次验证是出现异常的类
                    //逐项处理
                    SessionEntity session = collect.getSession();
                    if (null != session) {
                        List<UIClickEntity> eventList = session.getEvent();
                        if (null != eventList) {
                            Iterator<UIClickEntity> eIt = eventList.iterator();
                            while (eIt.hasNext()) {
                                UIClickEntity entity = eIt.next();
                                try {
                                    gson.toJson(entity);
                                } catch (Exception e) {
                                    try {
                                        // 针对参数中的序列化问题
                                        JsonObject jp = new JsonObject();
                                        jp.addProperty("error", "format issue");
                                        entity.setParam(jp);
                                        HTSCLog.d(TAG, "event format issue!, ignore param, " + gson.toJson(entity));
                                    } catch (Exception e0) {
                                        // 直接删除本条数据
                                        eIt.remove();
                                        HTSCLog.d(TAG, "event format issue!!, remove eIt, " + e0.getMessage());
                                    }
                                }
                            }
                        }

                        // Same two-step repair for pages.
                        List<PageEntity> pageList = session.getPage();
                        if (null != pageList) {
                            Iterator<PageEntity> eIt = pageList.iterator();
                            while (eIt.hasNext()) {
                                PageEntity entity = eIt.next();
                                try {
                                    gson.toJson(entity);
                                } catch (Exception e) {
                                    try {
                                        // 针对参数中的序列化问题
                                        JsonObject jp = new JsonObject();
                                        jp.addProperty("error", "format issue");
                                        entity.setParam(jp);
                                        HTSCLog.d(TAG, "page format issue!, ignore param, " + gson.toJson(entity));
                                    } catch (Exception e0) {
                                        // 直接删除本条数据
                                        eIt.remove();
                                        HTSCLog.d(TAG, "page format issue!!, remove eIt, " + e0.getMessage());
                                    }
                                }
                            }
                        }
                    }

                    // Second attempt after the repair; success falls through to the upload.
                    try {
                        // 重新序列化
                        collect.getSession().setOther(null);
                        sendData = gson.toJson(collect);
                        needSend = true;
                    } catch (Exception e) {
                        HTSCLog.w(TAG, "onRun(), Failed again after modify send data , e=" + e.getMessage() + ",\ndata=" + sendData);

                        //序列化依然失败，可能是某个类有序列化问题，直接丢掉
                        for (int i = 0; i < size; i++) {
                            TraceEntity target = (TraceEntity) cachedQueue.peek();
                            if (null != target) {
                                if (target.getTime() <= collect.getSession().getEnd()) {
                                    cachedQueue.remove(); //丢掉不可用数据
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        // Builds the next batch from what remains; discarded items do not add to
                        // tCount.
                        continue; //重试
                    }
                }

                boolean sended = false;

                //发送到服务器
                String errorInfo = null;
                // A null result, a missing code or any non-zero code counts as failure; msg, when
                // present, becomes the error text.
                JsonObject result = client.postTrackData(sendData);
                if (null != result) {
                    JsonElement code = result.get("code");
                    JsonElement msg = result.get("msg");
                    if (null != code && code.getAsInt() == 0) {
                        sended = true;
                    } else {
                        if (null != msg) {
                            errorInfo = msg.getAsString();
                        }
                    }
                }

                if (!sended) {
                    // 发送异常，抛出异常以便任务重试
                    HTSCLog.w(TAG, "onRun(), Failed to send data, " + errorInfo);
                    // The throw goes to shouldReRunOnThrowable. Batches already sent in this run
                    // have been removed, and this batch stays queued for the retry. A success
                    // earlier in the run moved the last report time to that batch's build time, so
                    // a retry that starts within the cooldown returns without sending.
                    throw new RuntimeException("Failed to send data, " + errorInfo);
                } else {
                    // 发送成功，删除已经发送的数据
                    for (int i = 0; i < size; i++) {
                        TraceEntity target = (TraceEntity) cachedQueue.peek();
                        if (null != target) {
                            if (target.getTime() <= collect.getSession().getEnd()) {
                                cachedQueue.remove();
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    //更新上次发送时间
                    SessionEntity session = collect.getSession();
                    if (null != session) {
                        // buildCollect uses this stored value as the next session's begin, so
                        // consecutive sessions join end to begin.
                        config.setLastCollectionReportTime(session.getEnd()); // 限定发送频率
                        HTSCLog.d(TAG, "onRun(), send session begin= " + session.getBegin() + ", end=" + session.getEnd());
                    }
                }

                if (!sended) {
                    size = 0;
                }
                // Adds the peeked count, which includes items buildCollect skipped, such as
                // entries older than 30 days; those are removed with the batch when their time is
                // at or before the build time.
                tCount += size; // 继续下一轮发送
                HTSCLog.d(TAG, "onRun(), send data, is sended=" + sended + ", org=" + sendTotal + ", totalsend=" + tCount + ", cursend=" + size + ", remain=" + cachedQueue.size());
            }
        }
        HTSCLog.d(TAG, "onRun(), finished send, org=" + sendTotal + ", send=" + tCount + ", remain=" + cachedQueue.size());
    }


    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        // Only logs; queued data is left as it is.
        HTSCLog.d(TAG, "onCancel(), " + cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        HTSCLog.d(TAG, "shouldReRunOnThrowable(), " + throwable.getMessage() + ", " + runCount);

        // Every throwable is retried; the delay starts from 1000 ms and grows with runCount, and
        // getRetryLimit caps the number of runs.
        RetryConstraint ret = RetryConstraint.createExponentialBackoff(runCount, 1000L);

        //情况未知，重试
        return ret;
    }


    @Override
    protected int getRetryLimit() {
        return DEFAULT_RETRY_LIMIT;
    }

    /**
     * Packs up to min(maxSendSize, queue size, 200) head items into targetCollect and returns how
     * many were peeked, not how many were packed; the packed count is stored with
     * setPackagedCount. It returns 0 for null arguments, a non-positive limit or an empty peek.
     * Example: with a queue of 450 and maxSendSize 450, 200 items are peeked and it returns 200
     * even if only 150 were packable.
     */
    private int buildCollect(CachedQueue cachedQueue, CollectEntity targetCollect, int maxSendSize) {
        //将缓存中的数据打包,返回已处理的数据条数
        HTSCLog.d(TAG, "onRun(), buildCollect(), maxSendSize=" + maxSendSize);
        if (null == cachedQueue || null == targetCollect || maxSendSize <= 0) {
            return 0;
        }

        int queueSize = cachedQueue.size();
        int countFlag = maxSendSize <= queueSize ? maxSendSize : queueSize;
        if (countFlag > MAX_ONE_BULK_SEND) {
            countFlag = MAX_ONE_BULK_SEND;
        } else if (countFlag <= 0) {
            return 0;
        }

        HTSCAnalyticsSDK sdk = HTSCAnalyticsSDK.getInstance();
        SDKConfig config = SDKConfig.getInstance();

        boolean isInner = false;
        String packageName = DeviceHelper.getPackageName(config.getAppContext());
        // Only the sample app package, compared ignoring case, counts as inner. Inner builds skip
        // the type filter below, so unknown types reach the dispatch and fall through it without
        // being packed.
        if (!TextUtils.isEmpty(packageName) && "com.zalrevo.android.analytics.sample".equalsIgnoreCase(packageName)) {
            isInner = true;
        }

        SimpleDateFormat format = SDKConfig.DEFAULT_SYSTEM_DATE_FORMAT;
        long nowTime = System.currentTimeMillis();

        // Batch time, app key and device id are set before the peek, so they are filled even when
        // the method returns 0.
        targetCollect.setTime(nowTime);
        targetCollect.setApp(config.getAppKey());
        targetCollect.setDeviceid(config.getUniquelId());

        List<TraceEntity> traceList = cachedQueue.peek(countFlag);
        int size = traceList.size();
        if (size <= 0) {
            return 0;
        }

        SessionEntity session = new SessionEntity();
        List<LaunchEntity> launchList = new LinkedList<>();; // 启动数据
        List<UIClickEntity> eventList = new LinkedList<>();; //事件事件
        List<PageEntity> pageList = new LinkedList<>(); //页面数据
        List<UIClickEntity> customList = new LinkedList<>(); // 自定义事件

        int packedCount = 0;
        long beginTime = -1L;
        long endTime = Long.MAX_VALUE;

        GsonBuilder builder = new GsonBuilder();
        Gson gson = GsonHelper.initGson(builder).create();

        for (int i = 0; i < size; i++) {
            TraceEntity data = traceList.get(i);
            if (null == data) {
                continue;
            }
            String type = data.getType();
            if (TextUtils.isEmpty("entityType")) {
                continue;
            }

            //非 外部版只通过 配置的entity发路径
            if (!isInner) {
                // Other builds keep only the seven listed types; anything else is skipped but
                // still counted in the returned size.
                if (!"DEVICE_PROFILE".equalsIgnoreCase(type) &&
                        !"BASIC".equalsIgnoreCase(type) &&
                        !"NETWORK".equalsIgnoreCase(type) &&
                        !"LAUNCH".equalsIgnoreCase(type) &&
                        !"UI_CLICK".equalsIgnoreCase(type) &&
                        !"PAGE".equalsIgnoreCase(type) &&
                        !"CUSTOM".equalsIgnoreCase(type)
                   ) {
                    continue;
                }
            }

            long time = data.getTime();
            // 没有时间的数据不打包
            if (0 >= time) {
                continue;
            }
            // 有效期检查 --> 废弃超过30天的数据，不用发了
            if (0 < time && (nowTime - time) > 30 * 24 * 3600 * 1000L) {
                continue;
            }

            if (0 < time && time < endTime) {
                endTime = time;
            }
            if (0 < time && time > beginTime) {
                beginTime = time;
            }

            // Items without a param are not packed.
            Object param = data.getParam();
            if (null == param) {
                continue;
            }

            // Each type accepts the param as its entity class, a JsonElement or a JSON string; any
            // other param class leaves the entity null and nothing is packed. A parse error is
            // caught per item and logged, and the loop moves on.
            try {
                if ("DEVICE_PROFILE".equalsIgnoreCase(type)) {
                    DeviceProfileEntity profile = null;
                    if (param instanceof DeviceProfileEntity) {
                        profile = (DeviceProfileEntity)param;
                    } else if (param instanceof JsonElement) {
                        profile = gson.fromJson((JsonElement) param, DeviceProfileEntity.class);
                    } else if (param instanceof String) {
                        profile = gson.fromJson((String) param, DeviceProfileEntity.class);
                    }
                    if (null != profile) {
                        // Device profile, basic and network each fill a single slot, so a later
                        // item of the same type replaces an earlier one, while each still adds to
                        // packedCount.
                        targetCollect.setDeviceProfile(profile);
                        packedCount ++;
                    }
                } else if ("BASIC".equalsIgnoreCase(type)) {
                    BasicEntity basic = null;
                    if (param instanceof BasicEntity) {
                        basic = (BasicEntity) param;
                    } else if (param instanceof JsonElement) {
                        basic = gson.fromJson((JsonElement) param, BasicEntity.class);
                    } else if (param instanceof String) {
                        basic = gson.fromJson((String) param, BasicEntity.class);
                    }
                    if (null != basic) {
                        targetCollect.setBasic(basic);
                        packedCount ++;
                    }
                } else if ("NETWORK".equalsIgnoreCase(type)) {
                    NetworkEntity network = null;
                    if (param instanceof NetworkEntity) {
                        network = (NetworkEntity) param;
                    } else if (param instanceof JsonElement) {
                        network = gson.fromJson((JsonElement) param, NetworkEntity.class);
                    } else if (param instanceof String) {
                        network = gson.fromJson((String) param, NetworkEntity.class);
                    }
                    if (null != network) {
                        targetCollect.setNetwork(network);
                        packedCount ++;
                    }
                }else if ("LAUNCH".equalsIgnoreCase(type)) {
                    LaunchEntity launch = null;
                    if (param instanceof LaunchEntity) {
                        launch = (LaunchEntity) param;
                        // Entity params are run through cloneThroughJson before setTime changes
                        // them.
                        launch = (LaunchEntity) CommonUtils.cloneThroughJson(launch, LaunchEntity.class);
                    } else if (param instanceof JsonElement) {
                        launch = gson.fromJson((JsonElement) param, LaunchEntity.class);
                    } else if (param instanceof String) {
                        launch = gson.fromJson((String) param, LaunchEntity.class);
                    }
                    if (null != launch) {
                        time = launch.getTimeLong();
                        if (0 < time && time < endTime) {
                            endTime = time;
                        }
                        if (0 < time && time > beginTime) {
                            beginTime = time;
                        }

                        // The text time is rebuilt from the numeric launch time with the SDK date
                        // format.
                        launch.setTime(format.format(new Date(time)));

                        launchList.add(launch);
                        HTSCLog.d(TAG, "add launch id= " + (launchList.size() - 1) + ", " + launch.getEvent() + "," + launch.getTimeLong() + "," + launch.getTime() + "," + launch.getSource());
                        packedCount ++;
                    }
                }  else if ("UI_CLICK".equalsIgnoreCase(type)) {
                    UIClickEntity uiClick = null;
                    if (param instanceof UIClickEntity) {
                        uiClick = (UIClickEntity) param;
                        uiClick = (UIClickEntity) CommonUtils.cloneThroughJson(uiClick, UIClickEntity.class);
                    } else if (param instanceof JsonElement) {
                        uiClick = gson.fromJson((JsonElement) param, UIClickEntity.class);
                    } else if (param instanceof String) {
                        uiClick = gson.fromJson((String) param, UIClickEntity.class);
                    }
                    if (null != uiClick) {
                            //重复事件都合并
                            boolean needAdd = true;
                            int size2 = eventList.size();
                            if (size2 > 0) {
                                UIClickEntity old = eventList.get(size2 - 1);
                                if (null != old && null != old.getBtnId()
                                        && old.getBtnId().equals(uiClick.getBtnId())) {
                                    int oldCount = old.getCount();
                                    old.setCount(oldCount + 1);
                                    needAdd = false;
                                }
                            }

                            if (needAdd) {
                                uiClick.setTime(format.format(new Date(uiClick.getLongTime())));

                                eventList.add(uiClick);
                            }

                            packedCount ++;
                    }
                } else if ("PAGE".equalsIgnoreCase(type)) {
                    PageEntity page = null;
                    if (param instanceof PageEntity) {
                        page = (PageEntity) param;
                        page = (PageEntity) CommonUtils.cloneThroughJson(page, PageEntity.class);
                    } else if (param instanceof JsonElement) {
                        page = gson.fromJson((JsonElement) param, PageEntity.class);
                    } else if (param instanceof String) {
                        page = gson.fromJson((String) param, PageEntity.class);
                    }
                    if (null != page) {
                        long time2 = page.getTimeStart();
                        if (0 < time2 && time2 < endTime) {
                            endTime = time2;
                        }
                        time2 = page.getTimeEnd();
                        if (0 < time2 && time2 > beginTime) {
                            beginTime = time2;
                        }

                        // The page's text time comes from its start time.
                        page.setTime(format.format(new Date(page.getTimeStart())));

                        pageList.add(page);
                        packedCount ++;
                    }
                } else if ("CUSTOM".equalsIgnoreCase(type)) {
                    // Custom events go into a separate list, so the merge check above never
                    // compares them with clicks.
                    UIClickEntity uiClick = null;
                    if (param instanceof UIClickEntity) {
                        uiClick = (UIClickEntity) param;
                        uiClick = (UIClickEntity) CommonUtils.cloneThroughJson(uiClick, UIClickEntity.class);
                    } else if (param instanceof JsonElement) {
                        uiClick = gson.fromJson((JsonElement) param, UIClickEntity.class);
                    } else if (param instanceof String) {
                        uiClick = gson.fromJson((String) param, UIClickEntity.class);
                    }
                    if (null != uiClick) {
                        uiClick.setTime(format.format(new Date(uiClick.getLongTime())));

                        customList.add(uiClick);
                        packedCount ++;
                    }
                }
            } catch (Exception e) {
                HTSCLog.w(TAG, "onRun(), buildCollect(), Failed to process one send data, " + e);
            }
        }

        // 合并自定义数据
        if (null != customList && customList.size() > 0) {
            // Custom events are appended after all clicks, so the event list holds clicks first,
            // in queue order, then custom events.
            eventList.addAll(customList);
        }

        // Launch is set only when the list is non-empty; event and page lists are always set,
        // possibly empty.
        if (launchList.size() > 0) {
            session.setLaunch(launchList);
        }
        session.setEvent(eventList);
        session.setPage(pageList);

        long lastCollectionReportTime = config.getLastCollectionReportTime();
        // Session begin is the stored last report time and session end is this build's time; onRun
        // stores the end after a successful send.
        session.setBegin(lastCollectionReportTime);
        session.setEnd(nowTime);
        session.setCovBegin(format.format(new Date(lastCollectionReportTime)));
        session.setCovEnd(format.format(new Date(nowTime)));

        targetCollect.setSession(session);

        GrayEntity graySetting = config.getGrayRAW();
        if (null != graySetting && null != graySetting.getEtrack()) {
            // The periodic check applies only when gray etrack settings exist; configCooldown is
            // in seconds and defaults to 12 h (43,200 s).
            long lastBasicTime = config.getLastBasicReportTimeLong();
            Long cooldown = graySetting .getEtrack().getConfigCooldown();
            if (null == cooldown || 0 >= cooldown) {
                cooldown = 12 * 3600L;
            }
            //定期上传基础信息
            if (0 >= lastBasicTime || (nowTime - lastBasicTime) >= cooldown * 1000L) {
                if (null == targetCollect.getDeviceProfile()) {
                    targetCollect.setDeviceProfile(config.generateDeviceProfile());
                }
                if (null == targetCollect.getBasic()) {
                    targetCollect.setBasic(config.generateBasicEntity(null));
                }
                if (null == targetCollect.getNetwork()) {
                    targetCollect.setNetwork(config.generateNetworkEntity());
                }
            }
        }
        // onRun reads this count to tell a batch with nothing packable from a packable one.
        targetCollect.setPackagedCount(packedCount);
        return size;
    }
}
