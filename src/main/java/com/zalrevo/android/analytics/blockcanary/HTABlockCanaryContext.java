/*
 * Supplies the block threshold. Subclasses can override the fixed one-second value.
 */
package com.zalrevo.android.analytics.blockcanary;

/**
 * 卡顿检测的设置
 */
public class HTABlockCanaryContext {

    /**
     * 超过此耗时(毫秒)的消息处理记为卡顿
     */
    public int provideBlockThreshold() {
        return 1000;
    }
}
