/*
 * One slow main-thread dispatch, recorded as start, end and duration in milliseconds.
 */
package com.zalrevo.android.analytics.blockcanary.core.log;

/**
 * 主线程一次消息处理的卡顿记录
 */
public class Block {

    /** 开始时间，毫秒 */
    public long longTimeStart;
    /** 结束时间，毫秒 */
    public long longTimeEnd;
    /** 耗时，毫秒 */
    public long timeCost;

    public Block(long longTimeStart, long longTimeEnd) {
        this.longTimeStart = longTimeStart;
        this.longTimeEnd = longTimeEnd;
        // The duration is computed once here. Changing the public start or end fields later does
        // not update it.
        this.timeCost = longTimeEnd - longTimeStart;
    }
}
