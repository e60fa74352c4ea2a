/*
 * Handles the search button. Non-empty text is stored as a page request under
 * PARAM_HTTPSERVER_PARAM and item 10061 is checked; empty text shows dialog 941 with the input's
 * hint as its message.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class SearchClickListener implements View.OnClickListener {
    final ChatView chatView;

    SearchClickListener(ChatView ac) {
        this.chatView = ac;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.chatView.searchInput.getText().toString() != null && this.chatView.searchInput.getText().toString().length() > 0) {
            // The keyword goes into the stored value as typed, e.g. typing abc makes it end in
            // keyword=abc.
            QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", "type=9&&fullscreen=1&&url=" + String.format("/zlcftajax/sc/jjcp_sx_ssjg.htm?keyword=%s", this.chatView.searchInput.getText().toString()));
            this.chatView.setItemChecked(10061, true);
            return;
        }
        this.chatView.showDialog2(941, "", this.chatView.searchInput.getHint().toString(), 2);
    }
}
