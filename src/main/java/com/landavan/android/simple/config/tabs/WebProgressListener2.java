/*
 * Mirrors web view loading in the ChatView's progress style: 0 on start and 100 on stop, for both
 * page and general progress. Only a finished page load also posts message 100 to handler3 after 10
 * ms. That message focuses the search box and, on the first load after onShow, attaches the web
 * view.
 */
package com.landavan.android.simple.config.tabs;

import com.landavan.android.simple.tool.web.TztWebViewProgressListener;

class WebProgressListener2 implements TztWebViewProgressListener {
    final ChatView chatView;

    WebProgressListener2(ChatView ac) {
        this.chatView = ac;
    }

    @Override // com.landavan.android.simple.tool.web.TztWebViewProgressListener
    public void StartPageProgress() {
        this.chatView.setStyle(true, false, 0);
    }

    @Override // com.landavan.android.simple.tool.web.TztWebViewProgressListener
    public void StopPageProgress() {
        this.chatView.setStyle(true, false, 100);
        this.chatView.handler3.sendEmptyMessageDelayed(100, 10L);
    }

    @Override // com.landavan.android.simple.tool.web.TztWebViewProgressListener
    public void StartProgress() {
        this.chatView.setStyle(true, false, 0);
    }

    @Override // com.landavan.android.simple.tool.web.TztWebViewProgressListener
    public void StopProgress() {
        this.chatView.setStyle(true, false, 100);
    }
}
