/*
 * Runs the close sequence of PalmChatBackButtonListener for a second click target, but sets result
 * code 2 and leaves canClickItem, FROM_LEFT and fromChat_Req unchanged. When the layout allows
 * closing, it hides the keyboard, submits queued runnables to the layout's executor, signals
 * registered handlers and cancels pending request callbacks. It then resets the shared chat flags,
 * times and maps in ApplicationGlobal, finishes the activity and calls notifyPush.
 */
package com.landavan.rtdl.palmhall.layout;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.util.concurrent.Executors;

class PalmChatBackKeyListener implements View.OnClickListener {
    final PalmChatLayout layout;

    PalmChatBackKeyListener(PalmChatLayout layout) {
        this.layout = layout;
    }

    public void onClick(View v) {
        // Nothing happens while thisActivitycanclose is false.
        if (this.layout.thisActivitycanclose) {
            int i;
            ApplicationGlobal.ISINPALMCHAT = false;
            ((InputMethodManager) this.layout.getSystemService("input_method")).hideSoftInputFromWindow(this.layout.expressionImg.getWindowToken(), 0);
            // Runnables are submitted to a cached pool created lazily and stored on the layout.
            // The lists are cleared only after submission, and are skipped when threadList is null
            // or empty.
            if (!(ApplicationGlobal.threadList == null || ApplicationGlobal.threadList.size() <= 0)) {
                if (this.layout.executorService == null) {
                    this.layout.executorService = Executors.newCachedThreadPool();
                }
                for (i = 0; i < ApplicationGlobal.threadList.size(); i++) {
                    this.layout.executorService.execute((Runnable) ApplicationGlobal.threadList.get(i));
                }
                ApplicationGlobal.messageChatList.clear();
                ApplicationGlobal.threadList.clear();
            }
            // Code 56 goes to every non-null handler in allHandler.
            for (i = 0; i < ApplicationGlobal.allHandler.size(); i++) {
                if (ApplicationGlobal.allHandler.get(i) != null) {
                    ((Handler) ApplicationGlobal.allHandler.get(i)).sendEmptyMessage(56);
                }
            }
            // Removes each handler's pending runnable, found in reqRunnableThread by the handler
            // itself; null entries are skipped.
            for (i = 0; i < ApplicationGlobal.reqhandlerThread.size(); i++) {
                if (!(ApplicationGlobal.reqhandlerThread.get(i) == null || ApplicationGlobal.reqRunnableThread.get(ApplicationGlobal.reqhandlerThread.get(i)) == null)) {
                    ((Handler) ApplicationGlobal.reqhandlerThread.get(i)).removeCallbacks((Runnable) ApplicationGlobal.reqRunnableThread.get(ApplicationGlobal.reqhandlerThread.get(i)));
                }
            }
            ApplicationGlobal.rtchatmessageistogether = true;
            ApplicationGlobal.customermanageristogether = true;
            ApplicationGlobal.customermanager1istogether = true;
            ApplicationGlobal.customermanager2istogether = true;
            ApplicationGlobal.networkistogether = true;
            ApplicationGlobal.customerManagerIsClose = false;
            ApplicationGlobal.customerManager1IsClose = false;
            ApplicationGlobal.customerManager2IsClose = false;
            ApplicationGlobal.netWorkManagerIsClose = false;
            ApplicationGlobal.MessageIsClose = false;
            ApplicationGlobal.customerManagerOldtime = "0";
            ApplicationGlobal.netWorkManagerOldtime = "0";
            ApplicationGlobal.messageOldtime = "0";
            ApplicationGlobal.work_no = "";
            ApplicationGlobal.kehujingliType = "";
            ApplicationGlobal.stateMap.clear();
            ApplicationGlobal.worknoMap.clear();
            // Each pass resets the entry for the current page's key, unless that key is 202001,
            // 202002 or 202003.
            for (i = 0; i < ApplicationGlobal.currentTypeIsClose.size(); i++) {
                if (!(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202002") || this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202003") || this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202001"))) {
                    ApplicationGlobal.currentTypeIsClose.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())).setClose(false);
                    ApplicationGlobal.currentTypeIsClose.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())).setTogether(true);
                    ApplicationGlobal.currentTypeIsClose.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())).setChatTime("0");
                }
            }
            // Result code 2 is set before finish, so the calling activity receives it in
            // onActivityResult.
            this.layout.setResult(2);
            this.layout.finish();
            this.layout.notifyPush();
        }
    }
}
