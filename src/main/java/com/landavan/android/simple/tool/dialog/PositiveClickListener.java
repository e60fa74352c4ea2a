/*
 * Handles the left button: passes 0 to dismissWithResult, which closes the dialog and sends the
 * host the first-button code.
 */
package com.landavan.android.simple.tool.dialog;

import android.view.View;

class  PositiveClickListener implements View.OnClickListener {
    final CustomDialog owner;
 
    PositiveClickListener(CustomDialog caogenishare)
    {
      this.owner = caogenishare; 
    } 
 
    public void onClick(View v)
    { 
    	this.owner.dismissWithResult(0);  
    }
  }
