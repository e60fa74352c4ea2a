package com.landavan.rtdl.palmhall.layout;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Opens a bottom panel by posting message 256. While canClick is false, only a toast is shown.
 */
class PalmChatLayout$6 implements View.OnClickListener {
    final /* synthetic */ PalmChatLayout this$0;

    PalmChatLayout$6(PalmChatLayout this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        if (this.this$0.canClick) {
            ((InputMethodManager) this.this$0.getSystemService("input_method")).hideSoftInputFromWindow(this.this$0.menuButton.getWindowToken(), 0);
            try {
                // This sleep runs on the UI thread, so the screen stalls for 50 ms between hiding
                // the keyboard and posting the message.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Touch focus stays off until the input tap handler turns it back on.
            this.this$0.chat_editbody.setFocusableInTouchMode(false);
            this.this$0.chat_editbody.clearFocus();
            this.this$0.handler.sendEmptyMessage(256);
            ((LinearLayout) this.this$0.titleViewMap.get(this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()))).performClick();
            return;
        }
        Toast.makeText(this.this$0, "录音状态无法展开", 1).show();
    }
}
