/*
 * Flips a normal column's shield on toggle: 1 requests 0 and 0 requests 1, passing the switch
 * along so its look changes only after the reply confirms.
 */
package com.landavan.weakaccount.layout;

import android.widget.CompoundButton;

class NormalSwitchListener implements OnColumnSwitchListener {

    /*package*/ NormalSwitchListener(WeakAccountMsgView owner) {
        this.owner = owner;
    }

    @Override
    public void onColumnSwitch(CompoundButton buttonView, int position, boolean isChecked, ColumnItem item) {
        // Any other shield value, such as the default -1, sends no request.
        if (item.shield == 1) {
            owner.setColumnShield(item, 0, buttonView);
        } else if (item.shield == 0) {
            owner.setColumnShield(item, 1, buttonView);
        }
    }

    final WeakAccountMsgView owner;

}
