/*
 * Handles the confirm button of the share dialog. When sharing is checked, it appends a remark
 * line to the dialog's recordId and sends that with the dialog code to the host's
 * requestEntrustAction. It then closes the dialog in every case.
 */
package com.landavan.android.simple.tool.dialog;

import android.view.View;

import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.layout.TradeOrderPanel;

class ConfirmClickListener implements View.OnClickListener {
    final CustomDialog owner;
    private final FormEvents host;
  
    ConfirmClickListener( CustomDialog caogenishare,final FormEvents host)
    {
      this.owner = caogenishare;
      this.host = host;
    }
 
    public void onClick(View v)
    {
      if (v != null)
      {
 
        
        // With sharing unchecked no request is sent, but the dialog is still dismissed below.
        if(this.owner.shareCheck.isChecked()){


          // The remark key is always appended; with the remark box unchecked its value is empty,
          // e.g. "a=1" becomes "a=1\r\nremark=".
          this.owner.recordId = (this.owner.recordId + "\r\nremark=");
          if (this.owner.remarkCheck.isChecked())
          {
            this.owner.recordId = (this.owner.recordId + this.owner.remarkInput.getText());
          }
          else
          {
            this.owner.recordId = (this.owner.recordId + "");
          }
          // Reached only with sharing checked, so the host passed to the share constructor must be
          // a TradeOrderPanel on this path.
          TradeOrderPanel trade = (TradeOrderPanel)host;
          trade.requestEntrustAction(
        		  this.owner.m_code, true, this.owner.recordId);  
        }

        this.owner.dialog.dismiss();
      }
    }
  }
