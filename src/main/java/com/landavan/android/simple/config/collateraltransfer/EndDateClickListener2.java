package com.landavan.android.simple.config.collateraltransfer;

import android.app.DatePickerDialog;
import android.view.View;

import com.landavan.android.simple.app.AppController;

/**
 * Opens the date picker for the end-date field. Clicks on other views are ignored.
 */
class EndDateClickListener2 implements View.OnClickListener
{

	final EntrustBuyPage owner;
	
  EndDateClickListener2(EntrustBuyPage layoutTrade)
  {
	  owner = layoutTrade;
  }
  
  @Override
  public void onClick(View v)
  {
	  if (v != null)
	  {
		  if (v == owner.endDateText)
		  {
			  // The picker starts at the last pick, which is the default date one year ahead until a date is picked.
			  new DatePickerDialog(AppController.currentActivity, owner.dateSetListener, owner.selYear, owner.selMonth, owner.selDay).show();
		  }
	  }
  }
  
}
