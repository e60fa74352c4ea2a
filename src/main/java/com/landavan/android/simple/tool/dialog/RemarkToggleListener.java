/*
 * Links the remark controls to the share checkbox. Checking share enables the remark checkbox and
 * the input, and unchecking disables both, so the remark fields are editable only while sharing is
 * checked.
 */
package com.landavan.android.simple.tool.dialog;

import android.widget.CompoundButton;

  class RemarkToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CustomDialog owner;

    RemarkToggleListener(final  CustomDialog caogenishare){
      this.owner = caogenishare;
      
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
      if (isChecked)
      {
        this.owner.remarkCheck.setEnabled(true);
        this.owner.remarkInput.setEnabled(true);
      }
      else
      {
    	  this.owner.remarkCheck.setEnabled(false);
    	  this.owner.remarkInput.setEnabled(false);
      }
    }
  }
