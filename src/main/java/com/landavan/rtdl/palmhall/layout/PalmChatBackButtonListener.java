/*
 * Handles the chat screen's back button. When the layout allows closing, it tears down chat state
 * held in ApplicationGlobal and finishes the activity. The steps run in this order: hide the
 * keyboard, hand any queued runnables to the layout's executor, signal every registered handler,
 * cancel pending request callbacks, reset the shared flags, times and maps, then finish and call
 * notifyPush. All the state it touches is static in ApplicationGlobal or lives on the
 * PalmChatLayout it was built with.
 */
package com.landavan.rtdl.palmhall.layout;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.util.concurrent.Executors;

class PalmChatBackButtonListener implements View.OnClickListener {
    final PalmChatLayout layout;

    PalmChatBackButtonListener(PalmChatLayout layout) {
        this.layout = layout;
    }

    public void onClick(View v) {
        // Clicks are ignored while thisActivitycanclose is false, so nothing is reset and the
        // screen stays open.
        if (this.layout.thisActivitycanclose) {
            int i;
            ApplicationGlobal.ISINPALMCHAT = false;
            ApplicationGlobal.canClickItem = true;
            // The soft keyboard is then hidden using expressionImg's window token; any view
            // attached to the chat window would serve for this.
            ApplicationGlobal.FROM_LEFT = false;
            ((InputMethodManager) this.layout.getSystemService("input_method")).hideSoftInputFromWindow(this.layout.expressionImg.getWindowToken(), 0);
            // Queued runnables in threadList go to the layout's executor, which is created once as
            // a cached pool and kept on the layout. The list and messageChatList are cleared only
            // after every runnable is handed over, and both are left untouched when threadList is
            // null or empty.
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
            // Sends code 56 to each non-null handler in allHandler; null slots are skipped.
            for (i = 0; i < ApplicationGlobal.allHandler.size(); i++) {
                if (ApplicationGlobal.allHandler.get(i) != null) {
                    ((Handler) ApplicationGlobal.allHandler.get(i)).sendEmptyMessage(56);
                }
            }
            // Each request handler's pending runnable is looked up in reqRunnableThread by handler
            // and removed from its queue; a null handler or a missing runnable is skipped.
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
            // The saved times are reset to the string "0" rather than to null.
            ApplicationGlobal.customerManagerOldtime = "0";
            ApplicationGlobal.netWorkManagerOldtime = "0";
            ApplicationGlobal.messageOldtime = "0";
            ApplicationGlobal.work_no = "";
            ApplicationGlobal.fromChat_Req = false;
            ApplicationGlobal.kehujingliType = "";
            ApplicationGlobal.stateMap.clear();
            ApplicationGlobal.worknoMap.clear();
            // Runs once per entry in currentTypeIsClose, and each pass resets the entry for the
            // current page's key (close false, together true, chat time "0"). Keys 202001, 202002
            // and 202003 are left as they are.
            for (i = 0; i < ApplicationGlobal.currentTypeIsClose.size(); i++) {
                if (!(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202002") || this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202003") || this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202001"))) {
                    ApplicationGlobal.currentTypeIsClose.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())).setClose(false);
                    ApplicationGlobal.currentTypeIsClose.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())).setTogether(true);
                    ApplicationGlobal.currentTypeIsClose.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())).setChatTime("0");
                }
            }
            this.layout.finish();
            this.layout.notifyPush();
        }
    }
}
