/*
 * Opens a date picker at the owner's start year, month and day. When a date is chosen, it saves
 * the date into those three fields and then forwards it to startDateSetter, which packs startDate
 * and updates the start view.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.landavan.android.simple.app.AppController;

class StartDateClickListener implements View.OnClickListener {

    final ReserveWithdrawView owner;

    StartDateClickListener(ReserveWithdrawView _owner) {
        owner = _owner;
    }

    /*(non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     * 选择开始日期*/
    @Override
    public void onClick(View v) {
        // Opens at startYear, startMonth and startDay, which initDates sets and picking a date
        // updates before startDateSetter is called.
        new DatePickerDialog(AppController.currentActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                owner.startYear = year;
                owner.startMonth = month;
                owner.startDay = dayOfMonth;
                // The forward call must come after the fields are saved. StartDateSetListener
                // never touches the start parts, so without this step the next dialog would reopen
                // at the old date.
                owner.startDateSetter.onDateSet(view, year, month, dayOfMonth);
            }
        },
                owner.startYear, owner.startMonth, owner.startDay).show();
    }
}
