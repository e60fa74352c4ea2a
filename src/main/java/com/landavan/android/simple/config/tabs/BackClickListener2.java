package com.landavan.android.simple.config.tabs;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final ChatView chatView;

    BackClickListener2(ChatView ac) {
        this.chatView = ac;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The page's back handler runs only when the host is visible and the handler is enabled.
        // chatView.onBack runs either way.
        if (!this.chatView.globals.isPageMissing(this.chatView.hostView) && this.chatView.globals.toViewGroup(this.chatView.hostView).backHandler.isEnabled()) {
            this.chatView.globals.toViewGroup(this.chatView.hostView).backHandler.invoke();
        }
        this.chatView.onBack();
    }
}
