/*
 * Closes the dialog from the title-bar close button without calling dismissWithResult, so the host
 * receives no callback.
 */
package com.landavan.android.simple.tool.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CustomDialog owner; 
    DismissClickListener(CustomDialog caogenishare)
    {
      this.owner = caogenishare; 
    } 
 
    public void onClick(View v)
    {
      if (this.owner.dialog != null)
        this.owner.dialog.dismiss();
    }
  }
