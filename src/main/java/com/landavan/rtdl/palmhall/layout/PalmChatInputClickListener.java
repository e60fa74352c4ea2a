/*
 * Click handler for the text input: it hides the three panels under the input bar and opens the
 * soft keyboard on the field.
 */
package com.landavan.rtdl.palmhall.layout;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PalmChatInputClickListener implements View.OnClickListener {
    final PalmChatLayout layout;

    PalmChatInputClickListener(PalmChatLayout layout) {
        this.layout = layout;
    }

    public void onClick(View v) {
        // 8 is View.GONE.
        this.layout.conetentlayout.setVisibility(8);
        this.layout.rt_chat_content_item2.setVisibility(8);
        this.layout.rt_chat_content_item1.setVisibility(8);
        // Touch focus is turned back on because the menu button turns it off. The field must hold
        // focus before showSoftInput can open the keyboard for it.
        this.layout.chat_editbody.setFocusableInTouchMode(true);
        this.layout.chat_editbody.requestFocus();
        ((InputMethodManager) this.layout.getSystemService("input_method")).showSoftInput(this.layout.chat_editbody, 0);
    }
}
