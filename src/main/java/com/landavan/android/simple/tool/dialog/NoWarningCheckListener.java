/*
 * Stores the don't-warn checkbox state in the static AppController.defaultPageSize: 0 when
 * checked, 1 when unchecked. The dialog itself is left unchanged.
 */
package com.landavan.android.simple.tool.dialog;

import android.widget.CompoundButton;

import com.landavan.android.simple.app.AppController;

class NoWarningCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CustomDialog owner;

    NoWarningCheckListener( CustomDialog caogenishare){
      this.owner = caogenishare;
      
    }
 
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
      if (isChecked)
      {
     AppController.defaultPageSize = 0;

      }else{
      AppController.defaultPageSize = 1;
      }
    }
  }
