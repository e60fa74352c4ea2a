package com.landavan.android.simple.config.tabs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.tztEditText;

/**
 * Watches one login field. Only the account field triggers any action.
 */
class ClearOnTextChangedWatcher implements TextWatcher
{
  private final tztEditText editText;
  final LoginPage page;
  
  ClearOnTextChangedWatcher(LoginPage paramPage, tztEditText paramEditText)
  {
    this.page = paramPage;
    this.editText = paramEditText;
  }
  
  @Override
  public void afterTextChanged(Editable paramEditable) {}
  
  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    String str1 = "";
    String str2 = "";
    String str3 = "";
    tztEditText localtztEditText;
    // Clearing the account also clears the password fields
    if (this.editText == this.page.accountEdit)
    {
      localtztEditText = this.page.accountEdit;
      // Runs on every change, but acts only once the account is empty.
      if (QuoteUtils.isEmptyString(localtztEditText.getText().toString()))
      {
        this.page.commPwdEdit.setText(str1);
        this.page.tradePwdEdit.setText(str2);
        this.page.dynamicPwdEdit.setText(str3);
        // The dynamic-password option is also unchecked and hidden, not just its field cleared.
        this.page.dynamicCheckBox.setChecked(false);
        this.page.dynamicLayout.setVisibility(View.GONE);
      }
    }
  }
}
