/*
 * Reacts to the account-picker dialog. Confirming, or choosing an account other than the layout's
 * current clientNo, starts login, stores the target client under the setting GoToLoginClientNo and
 * checks item 10090.
 */
package com.landavan.weakaccount.layout;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.rtdl.mime.model.SimpleOption;

class AccountPickerCallback implements com.landavan.common.widget.AccountDialogCallback {

    final AccountPickerClickListener accountPickerClickListener;
    AccountPickerCallback(AccountPickerClickListener listener) {
        this.accountPickerClickListener = listener;
    }

    /**
     * Confirm records the literal "Blank" as the target client rather than an entry from
     * accountList.
     */
    @Override
    public void onConfirm() {
        this.accountPickerClickListener.weakAccountMineLayout.startLogin();
        QuoteUtils.writeSetting("GoToLoginClientNo", "Blank");
        this.accountPickerClickListener.weakAccountMineLayout.setItemChecked(10090, true);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemSelected(int index) {
        // index indexes the layout's accountList, whose entries are cast to SimpleOption; picking
        // the account already held in clientNo skips login entirely.
        if(!this.accountPickerClickListener.weakAccountMineLayout.clientNo.equals(((SimpleOption)
                this.accountPickerClickListener.weakAccountMineLayout.accountList.get(index)).getValue())) {
            this.accountPickerClickListener.weakAccountMineLayout.startLogin();
            QuoteUtils.writeSetting("GoToLoginClientNo", ((SimpleOption)this.accountPickerClickListener.weakAccountMineLayout.
                    accountList.get(index)).getValue());
            this.accountPickerClickListener.weakAccountMineLayout.setItemChecked(10090, true);
        }
    }
}
