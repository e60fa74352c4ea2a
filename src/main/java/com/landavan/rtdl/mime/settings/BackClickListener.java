/*
 * Forwards a click to the owning PasswordSettingView's onBack; PasswordSettingView attaches it to
 * its title's left image.
 */
package com.landavan.rtdl.mime.settings;

import android.view.View;

class BackClickListener implements View.OnClickListener {
   final PasswordSettingView owner;

   BackClickListener(PasswordSettingView settingView) {
      this.owner = settingView;
   }

   @Override
   public void onClick(View view) {
      this.owner.onBack();
   }
}
