package com.landavan.android.simple.config.collateraltransfer;

import android.app.DatePickerDialog;
import android.view.View;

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
        // Opens at startYear, startMonth and startDay, which only initDates sets. Picking a date
        // changes startDate, not these fields.
        new DatePickerDialog(AppController.currentActivity, owner.startDateSetter,
                owner.startYear, owner.startMonth, owner.startDay).show();
    }
}
