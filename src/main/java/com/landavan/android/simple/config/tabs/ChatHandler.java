/*
 * Runs on the ChatView's handler to move focus and the soft keyboard onto the search input after a
 * web page finishes loading. Message 100 focuses the input and shows the keyboard. While
 * focusPending is set, it also posts message 200, which attaches the web view to the ChatView and
 * clears the flag, so the attach happens once per onShow.
 */
package com.landavan.android.simple.config.tabs;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class ChatHandler extends Handler {
    final ChatView chatView;

    ChatHandler(ChatView ac) {
        this.chatView = ac;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                this.chatView.searchInput.requestFocus();
                this.chatView.searchInput.setFocusableInTouchMode(true);
                this.chatView.searchInput.setFocusable(true);
                ((InputMethodManager) this.chatView.searchInput.getContext().getSystemService("input_method")).showSoftInput(this.chatView.searchInput, 0);
                // Later page loads find the flag cleared and skip message 200, since Android
                // throws when a view that already has a parent is added again.
                if (this.chatView.focusPending) {
                    this.chatView.handler3.sendEmptyMessageDelayed(200, 10L);
                    return;
                }
                return;
            case 200:
                this.chatView.addView(this.chatView.webView);
                this.chatView.searchInput.requestFocus();
                this.chatView.searchInput.setFocusableInTouchMode(true);
                this.chatView.searchInput.setFocusable(true);
                this.chatView.focusPending = false;
                return;
            default:
                return;
        }
    }
}
