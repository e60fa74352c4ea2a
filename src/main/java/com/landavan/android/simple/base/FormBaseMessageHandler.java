/*
 * Runs a FormBase's deferred UI actions on the handler's thread, picking one action per message
 * code: a toast with redraw, going back, scroll relayout, loading indicator changes, a pending
 * dialog, data loads, response callbacks and a login check. The data each action needs is read
 * from the owner's fields when the message is handled.
 */
package com.landavan.android.simple.base;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.PageManager;
import com.landavan.android.simple.app.QuoteUtils;

class FormBaseMessageHandler extends Handler {
	final FormBase owner;

	FormBaseMessageHandler(FormBase formBase) {
		owner = formBase;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 1:
		case 2:
		case 3:
			// The title is shown once and then cleared, while the redraw happens for codes 0 to 3
			// either way.
			if (!QuoteUtils.isEmptyString(owner.title)) {
				owner.appContext.showToast(owner.title);
				owner.title = "";
			}
			owner.invalidate();
			break;
		case 4:
			owner.appContext.toViewGroup(owner.contentView).hideLoading();
			owner.appContext.hideKeyboard();
			owner.onBeforeRequest();
			PageManager pageManager = owner.appContext.toViewGroup(owner.contentView).actionHelper;
			// Back key: page id followed by its param, so page 1505 with param "x" gives "1505x"
			// and with an empty param gives "1505".
			pageManager.goBack(-1, "" + owner.pageInfo.pageId
					+ (QuoteUtils.isEmptyString(owner.pageInfo.param) ? "" : owner.pageInfo.param));
			break;
		case 5:
			// Only a MyScrollView content view is relaid out; other views skip this code.
			if ((owner.contentView != null)
					&& ((owner.contentView instanceof MyScrollView))) {
				((MyScrollView) owner.contentView).relayout(true,
						owner.layoutInfo.left, 0, owner.layoutInfo.top,
						owner.startBounds.getHeight());
			}
			break;
		case 6:
			owner.appContext.toViewGroup(owner.contentView).showLoading();
			owner.onStart();
			break;
		case 7:
			owner.appContext.toViewGroup(owner.contentView).hideLoading();
			owner.onStart();
			break;
		case 8:
			// While another dialog is showing, the pending message is kept and not cleared, so a
			// later message 8 can still show it.
			if ((owner.pendingMessage != null) && (!owner.appContext.dialogShowing)) {
				switch (owner.pendingMessage.resultCode) {
				default:
					new MessageDialog(AppController.currentActivity, owner.self, owner.pendingMessage.resultCode, owner.pendingMessage.detail, owner.pendingMessage.extra, owner.pendingMessage.gravity);
					break;
				case 932:
				case 944:
					// Codes 932 and 944 pass the stock code where other codes pass the gravity.
					new MessageDialog(AppController.currentActivity, owner.self, owner.pendingMessage.resultCode, owner.pendingMessage.detail, owner.pendingMessage.extra, owner.pendingMessage.stockCode);
					break;
				}
				owner.clearMessage();
			}
			break;
		case 9:
			owner.loadData(owner.lastAction, owner.pageInfo.param, owner.fullscreen);
			break;
		case 10:
			owner.onResponse(owner.pendingResponse);
			break;
		case 15:
			// The cast throws ClassCastException if self does not implement FormEvents.
			owner.appContext.onLoginChecked((FormEvents) owner.self);
			break;
		case 16:
			owner.onResponseEmpty(owner.pendingResponse);
			break;
		case 11:
			owner.setItemChecked(1600, true);
			break;
		}
	}
}
