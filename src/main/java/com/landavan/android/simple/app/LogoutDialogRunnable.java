/*
 * Runnable that shows the logged-out dialog. The message embeds the session phone number, and the
 * buttons are handled by LogoutDialogCallback.
 */
package com.landavan.android.simple.app;

import com.landavan.common.widget.CommonDialog;
import com.landavan.weakaccount.data.UserSession;

class LogoutDialogRunnable implements Runnable {
    LogoutDialogRunnable() {
    }

    @Override
    public void run() {
        CommonDialog.showDialog(AppController.currentActivity, "登出提示", 0, "您的手机" + UserSession.getPhoneNumber() + "已在别处登录,您目前处于未登录状态", -12040120, 1, "我知道了", "重新登录", false, new LogoutDialogCallback(this));
    }
}
