/*
 * Receives a row switch change together with its position and column item.
 */
package com.landavan.weakaccount.layout;

import android.widget.CompoundButton;

public interface OnColumnSwitchListener {

    public void onColumnSwitch(CompoundButton buttonView, int position, boolean isChecked, ColumnItem item);

}
