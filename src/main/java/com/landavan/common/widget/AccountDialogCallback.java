package com.landavan.common.widget;

/**
 * Each close of the account dialog is reported through one of these three methods.
 */
public interface AccountDialogCallback {
    /**
     * 选择账户回调
     * @param selectedIndex 选择的索引
     */
    void onItemSelected(int selectedIndex);

    /**
     * 确定按钮被点击时调用
     */
    void onConfirm();
    
    /**
     * 取消
     */
    void onCancel();
}
