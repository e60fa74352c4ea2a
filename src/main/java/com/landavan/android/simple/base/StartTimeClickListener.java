/*
 * Opens a 24-hour time picker (the final true) seeded with the dialog's current start hour and
 * minute; StartTimeSetListener writes the chosen time back.
 */
package com.landavan.android.simple.base;

import android.app.TimePickerDialog;
import android.view.View;

import com.landavan.android.simple.app.AppController;

class StartTimeClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    StartTimeClickListener(final MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        new TimePickerDialog(AppController.currentActivity, new StartTimeSetListener(this), this.dialog.startHour, this.dialog.startMinute, true).show();
    }

}
