/*
 * Receives the time picked for the end field, shows it in endTimeView through
 * MessageDialog.formatTime, and stores hour and minute so the next picker opens on them.
 */
package com.landavan.android.simple.base;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final EndTimeClickListener parent;

    EndTimeSetListener(final EndTimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hofDay, int minute) {
        this.parent.dialog.endTimeView.setText(this.parent.dialog.formatTime(hofDay, minute));
        this.parent.dialog.endHour = hofDay;
        this.parent.dialog.endMinute = minute;
    }

}
