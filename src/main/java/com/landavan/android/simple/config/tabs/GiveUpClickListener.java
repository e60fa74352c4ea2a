/*
 * Click handler that asks before abandoning a video verification that has not yet connected;
 * ConfirmGiveUpListener stops and finishes, while CancelGiveUpListener does nothing.
 */
package com.landavan.android.simple.config.tabs;

import android.app.AlertDialog;
import android.view.View;

class GiveUpClickListener implements View.OnClickListener {
    final HtKaiHuVideoActivity activity;

    GiveUpClickListener(HtKaiHuVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        (new AlertDialog.Builder(this.activity)).setTitle("提示").setMessage("视频认证尚未建立连接,确认放弃等待?").setPositiveButton("确定", new ConfirmGiveUpListener(this)).setNegativeButton("取消", new CancelGiveUpListener(this)).show();
    }
}
