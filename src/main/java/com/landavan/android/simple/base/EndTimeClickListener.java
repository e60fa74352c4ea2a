/*
 * Opens a 24-hour time picker (the final true) seeded with the dialog's current end hour and
 * minute; EndTimeSetListener writes the chosen time back.
 */
package com.landavan.android.simple.base;

import android.app.TimePickerDialog;
import android.view.View;

import com.landavan.android.simple.app.AppController;

class EndTimeClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    EndTimeClickListener(final MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        new TimePickerDialog(AppController.currentActivity, new EndTimeSetListener(this), this.dialog.endHour, this.dialog.endMinute, true).show();
    }

}
