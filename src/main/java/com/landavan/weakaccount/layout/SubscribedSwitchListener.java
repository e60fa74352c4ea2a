/*
 * Flips a subscribed column's shield on toggle: 1 requests 0 and 0 requests 1, passing the switch
 * along for the repaint after the reply.
 */
package com.landavan.weakaccount.layout;

import android.widget.CompoundButton;

class SubscribedSwitchListener implements OnColumnSwitchListener {

    /*package*/ SubscribedSwitchListener(WeakAccountMsgView owner) {
        this.owner = owner;
    }

    @Override
    public void onColumnSwitch(CompoundButton buttonView, int position, boolean isChecked, ColumnItem item) {
        // Other shield values, including the default -1, send no request.
        if (item.shield == 1) {
            owner.setColumnShield(item, 0, buttonView);
        } else if (item.shield == 0) {
            owner.setColumnShield(item, 1, buttonView);
        }
    }

    final WeakAccountMsgView owner;

}
