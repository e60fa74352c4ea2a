package com.landavan.common.widget;

public interface ListDialogCallback {
    
    
    /**
     * Called by ListDismissListener when the dialog closes without a pick.
     */
    void onDismiss();
    
    /**
     * 项被点击
     * 
     * @param which 选中的项下标
     */
    void onItemSelected(int which);
    
}
