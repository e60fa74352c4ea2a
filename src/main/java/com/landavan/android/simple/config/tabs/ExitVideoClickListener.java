/*
 * Shows a confirmation dialog when its view is clicked; confirming goes to ExitConfirmListener,
 * which ends the activity, while cancelling goes to CancelExitListener, which does nothing.
 */
package com.landavan.android.simple.config.tabs;

import android.app.AlertDialog;
import android.view.View;

class ExitVideoClickListener implements View.OnClickListener {
    VideoActivity activity;
    
    ExitVideoClickListener( VideoActivity a ){
        activity = a;
    }
    
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
            .setTitle("退出视频")
            .setMessage("您正在与客服进行开户视频中\r\n是否确认退出?")
            .setPositiveButton("确定", new ExitConfirmListener( this ))
            .setNegativeButton("取消", new CancelExitListener( this ))
            .show();
    }
}
