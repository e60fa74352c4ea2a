/*
 * Receives button results and the final close from CommonDialog and the trade dialog.
 */
package com.landavan.common.widget;

public interface CommonDialogCallback {
    
    /**
     * 确定按钮
     */
    void onConfirm();
    
    /**
     * 取消按钮
     */
    void onCancel();


    /**
     * 对话框被关闭了调用
     * 
     */
    void onDismiss();
    
}
