package com.landavan.rtdl.palmhall.layout;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PalmChatLayout$8 implements View.OnClickListener {
    final /* synthetic */ PalmChatLayout this$0;

    PalmChatLayout$8(PalmChatLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * Hides both content panels and the container (8 is View.GONE), then reopens the keyboard on
     * the input box.
     */
    public void onClick(View v) {
        this.this$0.conetentlayout.setVisibility(8);
        this.this$0.rt_chat_content_item2.setVisibility(8);
        this.this$0.rt_chat_content_item1.setVisibility(8);
        // showSoftInput needs a focused view, so touch focus is turned back on and focus is
        // requested first.
        this.this$0.chat_editbody.setFocusableInTouchMode(true);
        this.this$0.chat_editbody.requestFocus();
        ((InputMethodManager) this.this$0.getSystemService("input_method")).showSoftInput(this.this$0.chat_editbody, 0);
    }
}
