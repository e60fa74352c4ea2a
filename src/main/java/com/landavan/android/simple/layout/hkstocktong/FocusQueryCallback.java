/*
 * On confirm, puts focus and touch focus on the panel's stock code field and then starts a
 * LinkRequest with code 5106, built with the panel and with quiet turned off; cancel does nothing.
 */
package com.landavan.android.simple.layout.hkstocktong;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.tool.ActionCallback;

/**
 * 让股票代码输入框获得焦点并发起查询请求
 */
class FocusQueryCallback implements ActionCallback {

    final HkBuyOrSellPanel owner;

    FocusQueryCallback(HkBuyOrSellPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.stockCodeEdit.setFocusable(true);
        owner.stockCodeEdit.setFocusableInTouchMode(true);
        owner.stockCodeEdit.requestFocus();
        LinkRequest request = new LinkRequest(5106, 1, owner);
        request.quiet = false;
        request.start();
    }

    @Override
    public void onCancel() {
    }
}
