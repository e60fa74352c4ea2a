/*
 * Opens the account-switch dialog over the layout's accountList and hands it a callback that
 * reaches the layout back through this listener's weakAccountMineLayout field.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

import com.landavan.common.widget.ChangeAccountDialog;

class AccountPickerClickListener implements android.view.View.OnClickListener {

    final WeakAccountMineLayout weakAccountMineLayout;
    AccountPickerClickListener(WeakAccountMineLayout layout) {
        this.weakAccountMineLayout = layout;
    }

    @Override
    public void onClick(View v) {
        ChangeAccountDialog.showAccountDialog(this.weakAccountMineLayout.getContext(),
                this.weakAccountMineLayout.accountList, new AccountPickerCallback(this));
    }
}
