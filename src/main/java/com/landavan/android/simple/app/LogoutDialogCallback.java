/*
 * Button handler for the logged-elsewhere dialog. Confirm and cancel both clear the user session,
 * send message 98 to the root handler and reset the action helper of the view group behind the
 * active page; cancel also sends message 108.
 */
package com.landavan.android.simple.app;

import android.view.View;

import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.common.widget.CommonDialogCallback;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.weakaccount.data.UserSession;

class LogoutDialogCallback implements CommonDialogCallback {
    final LogoutDialogRunnable owner;

    LogoutDialogCallback(LogoutDialogRunnable r) {
        owner = r;
    }

    @Override
    public void onConfirm() {
        UserSession.clearSession();
        ApplicationGlobal.rootHandler.sendEmptyMessage(98);
        // Requires the current activity to be a MainActivity and the active holder to be a
        // LayoutBase, or the casts throw.
        FormEvents le = ((MainActivity) AppController.currentActivity).mainView.pageView.getActiveHolder((View) null);
        AppController.getInstance().toViewGroup(((LayoutBase) le).hostView).actionHelper.reset();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
        UserSession.clearSession();
        ApplicationGlobal.rootHandler.sendEmptyMessage(98);
        FormEvents le = ((MainActivity) AppController.currentActivity).mainView.pageView.getActiveHolder((View) null);
        AppController.getInstance().toViewGroup(((LayoutBase) le).hostView).actionHelper.reset();
        ApplicationGlobal.rootHandler.sendEmptyMessage(108);
    }
}
