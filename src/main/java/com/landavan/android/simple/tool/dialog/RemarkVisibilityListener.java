/*
 * Shows the remark input row while the add-remark box is checked. When the box is unchecked the
 * row is set to GONE rather than INVISIBLE, so it takes no space. The row starts GONE in the share
 * constructor.
 */
package com.landavan.android.simple.tool.dialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

class RemarkVisibilityListener implements CompoundButton.OnCheckedChangeListener {
  final CustomDialog owner;
  private final LinearLayout remarkLayout;
  
    RemarkVisibilityListener( CustomDialog caogenishare,final LinearLayout remarkLayout)
    {
      this.owner = caogenishare;
      this.remarkLayout = remarkLayout;
      
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
      if (isChecked)
      {
        this.remarkLayout.setVisibility(View.VISIBLE);
      }
      else
      {
    	  this.remarkLayout.setVisibility(View.GONE);
      }
     
    }
  }
