package com.landavan.rtdl.palmhall.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.R;

/**
 * Switches the chat's bottom action as the input changes. Non-empty text sets bottomState to 2 and
 * shows the send icon; empty text sets it to 0 and shows the video icon.
 */
class PalmChatInputWatcher implements TextWatcher {
    private CharSequence temp;
    final PalmChatLayout layout;

    PalmChatInputWatcher(PalmChatLayout layout) {
        this.layout = layout;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Kept for afterTextChanged, which Android calls after onTextChanged for the same edit, so
        // temp is set before it is read. For example, typing "a" gives length 1, which selects
        // send.
        this.temp = s;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        if (this.temp.length() > 0) {
            this.layout.bottomState = 2;
            this.layout.sendImageView.setBackgroundResource(R.drawable.rt_chat_send);
        } else if (this.temp.length() == 0) {
            this.layout.bottomState = 0;
            this.layout.sendImageView.setBackgroundResource(R.drawable.rt_chat_video);
        }
    }
}
