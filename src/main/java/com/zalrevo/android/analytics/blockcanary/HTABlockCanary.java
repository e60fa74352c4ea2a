/*
 * Times each main-thread message by installing a Printer as the main Looper's message logger.
 * Messages that take longer than the context's threshold are reported as Block records through
 * HTSCAnalyticsSDK.addBlockInfo. start replaces any logger already set. stop clears the logger to
 * null rather than restoring an earlier one.
 */
package com.zalrevo.android.analytics.blockcanary;

import android.content.Context;
import android.os.Looper;
import android.util.Printer;

import com.zalrevo.android.analytics.HTSCAnalyticsSDK;
import com.zalrevo.android.analytics.blockcanary.core.log.Block;

/**
 * 主线程卡顿检测：借主线程Looper的消息日志计时，超过阈值的交给HTSCAnalyticsSDK.addBlockInfo
 */
public class HTABlockCanary {

    private final HTABlockCanaryContext mContext;
    private final LooperMonitor mMonitor = new LooperMonitor();

    private HTABlockCanary(HTABlockCanaryContext context) {
        mContext = context;
    }

    public static HTABlockCanary install(Context context, HTABlockCanaryContext blockCanaryContext) {
        // The Android context is not used. Only the settings object is kept.
        return new HTABlockCanary(blockCanaryContext);
    }

    public void start() {
        Looper.getMainLooper().setMessageLogging(mMonitor);
    }

    public void stop() {
        Looper.getMainLooper().setMessageLogging(null);
    }

    /**
     * Looper在每条消息处理前后各打印一行：">>>>> Dispatching ..."与"<<<<< Finished ..."
     */
    class LooperMonitor implements Printer {

        /**
         * Zero means no dispatch is being timed, so a finish line without a matching start is
         * ignored.
         */
        private long mStart = 0;

        @Override
        public void println(String x) {
            if (x == null) {
                return;
            }
            if (x.startsWith(">>>>>")) {
                mStart = System.currentTimeMillis();
            } else if (x.startsWith("<<<<<") && mStart > 0) {
                long end = System.currentTimeMillis();
                // The comparison is strict. With the 1000 ms default, a 1000 ms message is not
                // reported but a 1001 ms one is.
                if (end - mStart > mContext.provideBlockThreshold()) {
                    HTSCAnalyticsSDK.getInstance().addBlockInfo(new Block(mStart, end));
                }
                // Reset after every finish so each dispatch is measured only once.
                mStart = 0;
            }
        }
    }
}
