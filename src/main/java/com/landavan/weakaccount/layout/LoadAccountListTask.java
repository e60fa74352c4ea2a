/*
 * Reloads the owner's account list from the weak_account_list.xml file, then posts message 1003 to
 * the owner's handler so it can show the result.
 */
package com.landavan.weakaccount.layout;

class LoadAccountListTask implements Runnable {

    LoadAccountListTask(WeakAccountMineView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.accountItems != null) {
            owner.accountItems = null;
        }

        owner.accountItems = WeakAccountMineView.readAccountFile(owner.getContext(), "weak_account_list.xml");
        owner.mineHandler.sendEmptyMessage(1003);
    }

    final WeakAccountMineView owner;

}
