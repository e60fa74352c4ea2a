/*
 * Text watcher that keeps one of the owner setting view's two edit fields numeric. On each change
 * it either stores the new text in the owner's matching string field or puts back the last stored
 * text. In both cases it then refreshes the owner.
 */
package com.landavan.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.tztEditText;

class NumericEditWatcher implements TextWatcher {
   final ListSettingView owner;
   private final tztEditText editText;

   NumericEditWatcher(ListSettingView settingView, tztEditText text)
   {
      this.owner = settingView;
      this.editText = text;
   }

   @Override
   public void afterTextChanged(Editable editable)
   {
   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
   {
   }

   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count)
   {
      String str = this.editText.getText().toString();
      // 非数字输入时恢复上一次的有效内容
      if (this.editText == this.owner.codeEdit)
      {
          // Empty text counts as valid, so clearing the field is stored rather than reverted. The
          // setText call fires this watcher again with the restored text.
          if ((!QuoteUtils.isEmptyString(str)) && (!QuoteUtils.isNumeric(str)))
            this.owner.codeEdit.setText(this.owner.codeText);
      
         else
            this.owner.codeText = str;
      }
     
      else if (this.editText == this.owner.titleEdit)
      {
    	           
    	   if ((!QuoteUtils.isEmptyString(str)) && (!QuoteUtils.isNumeric(str)))
   	      this.owner.titleEdit.setText(this.owner.titleText);
         else
            this.owner.titleText = str;
      }
      owner.refresh2();
   }
}
