package com.landavan.android.simple.config.collateraltransfer;

import android.app.DatePickerDialog;
import android.view.View;

import com.landavan.android.simple.app.AppController;

class EndDateClickListener implements View.OnClickListener {

    final ReserveWithdrawView owner;

    EndDateClickListener(ReserveWithdrawView _owner) {
        owner = _owner;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     * 选择截止日期*/
    @Override
    public void onClick(View v) {
        // Opens at endYear, endMonth and endDay, which initDates sets and picking a date updates.
        new DatePickerDialog(AppController.currentActivity, owner.endDateSetter,
                owner.endYear, owner.endMonth, owner.endDay).show();
    }
}
