/*
 * Receives the time picked for the start field, shows it in startTimeView through
 * MessageDialog.formatTime, and stores hour and minute so the next picker opens on them.
 */
package com.landavan.android.simple.base;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final StartTimeClickListener parent;

    StartTimeSetListener(final StartTimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hofDay, int minute) {
        this.parent.dialog.startTimeView.setText(this.parent.dialog.formatTime(hofDay, minute));
        this.parent.dialog.startHour = hofDay;
        this.parent.dialog.startMinute = minute;
    }

}
