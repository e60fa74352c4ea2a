/*
 * Asks for confirmation before leaving the current account: a click opens a CommonDialog whose
 * callback, LogoutDialogCallback, reaches the layout back through this listener.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

import com.landavan.common.widget.CommonDialog;

class LogoutClickListener implements android.view.View.OnClickListener {

    final WeakAccountMineLayout weakAccountMineLayout;
    LogoutClickListener(WeakAccountMineLayout layout) {
        this.weakAccountMineLayout = layout;
    }

    @Override
    public void onClick(View v) {
        CommonDialog.showDialog(this.weakAccountMineLayout.getContext(), "系统提示",
                "确定退出当前账号", 2, new LogoutDialogCallback(this));
    }
}
