/*
 * Forwards a row switch's checked change to the adapter's listener, with the row position fixed at
 * bind time and the item at that position.
 */
package com.landavan.weakaccount.layout;

import android.widget.CompoundButton;

class ColumnCheckListener implements CompoundButton.OnCheckedChangeListener {

    /*package*/ ColumnCheckListener(ColumnAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Does nothing while no listener is set.
        if (owner.listener != null) {
            owner.listener.onColumnSwitch(buttonView, position, isChecked, (ColumnItem) owner.items.get(position));
        }
    }

    private final int position;
    final ColumnAdapter owner;

}
