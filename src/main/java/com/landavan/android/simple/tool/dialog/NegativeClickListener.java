/*
 * Handles the right or lone button: passes 2, which dismissWithResult treats like any nonzero
 * second-button result.
 */
package com.landavan.android.simple.tool.dialog;

import android.view.View;

class  NegativeClickListener implements View.OnClickListener { 
final CustomDialog owner;

    NegativeClickListener(CustomDialog caogenishare)
    {
      this.owner = caogenishare;  
    } 
 
    public void onClick(View v)
    {  
    	this.owner.dismissWithResult(2);  
    }
}
