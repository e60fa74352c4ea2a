/*
 * Performs FormBase2's deferred work on the Looper thread it was created on. Each message code
 * picks one action, and the data it needs is read from the form's pending fields when the message
 * is handled, not when it was posted, so later writes win. Codes 6 and 7 post code 5 in turn, so a
 * relayout always follows a loading change.
 */
package com.landavan.android.simple.base;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.PageManager;
import com.landavan.android.simple.app.QuoteUtils;

class FormMessageHandler
  extends Handler
{
  final FormBase2 form;
  
  FormMessageHandler(FormBase2 form)
  {
    this.form = form;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0: 
    case 1: 
    case 2: 
    case 3: 
      // Codes 0 to 3 act the same: show any pending text once, then empty it.
      if (!QuoteUtils.isEmptyString(this.form.pendingText))
      {
        this.form.appContext.showToast(this.form.pendingText);
        this.form.pendingText = "";
      }
      break;
    case 4: 
    {
      this.form.appContext.toViewGroup(this.form.view).hideLoading();
      this.form.appContext.hideKeyboard();
      this.form.reset2();
      PageManager pageManager = this.form.appContext.toViewGroup(this.form.view).actionHelper;
      // Back key: page id followed by its param, so page 1505 with an empty param gives "1505".
      pageManager.goBack(-1, "" + this.form.request.pageId + (QuoteUtils.isEmptyString(this.form.request.param) ? "" : this.form.request.param));
      break;
    }
    case 5: 
      if ((this.form.view != null) && (this.form.view instanceof MyScrollView)) {
        ((MyScrollView)this.form.view).relayout(true, this.form.page.left, 0, this.form.page.top, this.form.startPage.getHeight());
      }
      break;
    case 6: 
      this.form.appContext.toViewGroup(this.form.view).showLoading();
      this.form.scrollToCurrent();
      break;
    case 7: 
      this.form.appContext.toViewGroup(this.form.view).hideLoading();
      this.form.scrollToCurrent();
      break;
    case 8: 
      // While another dialog is showing, the pending dialog stays set and is only cleared after a
      // dialog is built.
      if ((this.form.pendingDialog != null) && (!this.form.appContext.dialogShowing))
      {
        switch (this.form.pendingDialog.resultCode)
        {
        case 932: 
        case 944: 
          new MessageDialog(AppController.currentActivity, this.form, this.form.pendingDialog.resultCode, this.form.pendingDialog.detail, this.form.pendingDialog.extra, this.form.pendingDialog.stockCode);
          break;
        default: 
          new MessageDialog(AppController.currentActivity, this.form, this.form.pendingDialog.resultCode, this.form.pendingDialog.detail, this.form.pendingDialog.extra, this.form.pendingDialog.gravity);
          break;
        }
        this.form.clearDialog();
      }
      break;
    case 9: 
      // Uses the code and flag stored by setItemChecked with the request's param at handling time.
      this.form.requestData(this.form.pendingCode, this.form.request.param, this.form.pendingFlag);
      break;
    case 10: 
      // Code 16 reads the same pendingPacket as code 10, so both see whichever packet was stored
      // last.
      this.form.onPacketDone(this.form.pendingPacket);
      break;
    case 11: 
      this.form.setItemChecked(1600, true);
      break;
    case 16: 
      this.form.onPacketError(this.form.pendingPacket);
      break;
    default: 
      break;
    }
  }
}
