/*
 * Selection listener for a DragListView whose two callbacks are empty, so selection events are
 * received and ignored.
 */
package com.landavan.android.simple.tool;

import android.view.View;
import android.widget.AdapterView;

class DragListSelectionListener implements AdapterView.OnItemSelectedListener {
    final DragListView owner;

    DragListSelectionListener(DragListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

}
