/*
 * Takes the date chosen in the end-date picker and copies it into the owner's picked and end
 * fields. It then packs it into endDate and shows it in endDateView.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

    final ReserveWithdrawView owner;

    EndDateSetListener(ReserveWithdrawView _owner) {
        owner = _owner;
    }

    /* (non-Javadoc)
     * @see android.app.DatePickerDialog.OnDateSetListener#onDateSet(android.widget.DatePicker, int, int, int)
     * 结束日期显示*/
    @Override
    public void onDateSet(DatePicker datepicker, int year, int month, int day) {
        // The picked fields must be loaded first because setDateText formats from them, not from
        // its arguments.
        owner.pickedYear = year;
        owner.pickedMonth = month;
        owner.pickedDay = day;
        owner.endYear = year;
        owner.endMonth = month;
        owner.endDay = day;
        // The picker's month is zero-based, so a month of 2 with day 5 adds 3*100 + 5 = 305 to
        // year*10000.
        owner.endDate = owner.pickedYear * 10000 + (owner.pickedMonth + 1) * 100 + owner.pickedDay;
        owner.setDateText(owner.endDateView);
    }
}
