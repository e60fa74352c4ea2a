package com.landavan.android.simple.config.tabs;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final ChatView chatView;

    BackClickListener2(ChatView ac) {
        this.chatView = ac;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The page group's keyboard is hidden first when the host is visible and it is showing.
        // chatView.onBack runs either way.
        if (!this.chatView.globals.isPageMissing(this.chatView.hostView) && this.chatView.globals.toViewGroup(this.chatView.hostView).keyBoardView.isShowing()) {
            this.chatView.globals.toViewGroup(this.chatView.hostView).keyBoardView.hide();
        }
        this.chatView.onBack();
    }
}
