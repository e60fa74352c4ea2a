/*
 * Watches one edit field of a login page. When that field is the page's accountEdit and its text
 * becomes empty, it blanks the commPwd, tradePwd and dynamicPwd fields, unchecks the dynamic
 * checkbox and hides the dynamic layout.
 */
package com.landavan.android.simple.config.tabs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.tztEditText;

class ClearOnTextChangedWatcher implements TextWatcher
{
  private final tztEditText editText;
  final LoginPage page;
  
  ClearOnTextChangedWatcher(LoginPage page, tztEditText editText)
  {
    this.page = page;
    this.editText = editText;
  }
  
  @Override
  public void afterTextChanged(Editable s) {}
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    String commPwd = "";
    String tradePwd = "";
    String dynamicPwd = "";
    tztEditText accountEdit;
    // Clearing the account also clears the password fields
    if (this.editText == this.page.accountEdit)
    {
      accountEdit = this.page.accountEdit;
      // Runs on every edit but acts only once the account text is empty; the passwords are kept
      // while it still has characters.
      if (QuoteUtils.isEmptyString(accountEdit.getText().toString()))
      {
        this.page.commPwdEdit.setText(commPwd);
        this.page.tradePwdEdit.setText(tradePwd);
        this.page.dynamicPwdEdit.setText(dynamicPwd);
        this.page.dynamicCheckBox.setChecked(false);
        this.page.dynamicLayout.setVisibility(View.GONE);
      }
    }
  }
}
