package com.landavan.android.simple.ui;

/**
 * 生命周期通知
 * 
 * 
 */
public interface LifecycleListener {
    /**
     * 调用此动作时可以启动子任务
     */
    void onStart();

    /**
     * 调用此动作时可以结束子任务
     */
    void onStop();

    /**
     * 整合模式时调用此动作以重置布局
     */
    void onReset();
}
