/*
 * Dispatches clicks on the weak-login page: the get-code button, the login button, the agreement
 * link and four third-party login buttons. The first three are matched by identity against the
 * layout's fields, the rest by view id. Each third-party button starts HtscOauthActivity for
 * result with request code 888, which WeakLoginLayout.onActivityResult picks up to run a type 2
 * login.
 */
package com.landavan.android.simple.config.tabs;

import android.content.Intent;
import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.rtdl.login_oauth.HtscOauthActivity;

class LoginClickListener implements View.OnClickListener {
    final WeakLoginLayout owner;

    LoginClickListener(WeakLoginLayout owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View view) {
        if (view == owner.codeButton) {
            String mobileno = owner.mobileInput.getText().toString();
            // A number failing isValidMobile marks the mobile row red and shows the tip instead of
            // requesting a code.
            if (!owner.isValidMobile(mobileno)) {
                owner.errorTips.setText("请输入正确的手机号");
                owner.mobileIcon.setImageResource(R.drawable.weak_ft_mobile_err);
                owner.mobileInput.setTextColor(0xffec0000);
                owner.mobileErrorLayout.setVisibility(View.VISIBLE);
            } else {
                //发送验证码
                owner.requestCheckCode();
            }
        } else if (view == owner.loginButton) {
            // Debounce: a click within 2000 ms of the last accepted one is dropped, and only
            // accepted clicks move the timestamp; e.g. accepted at 10000, a click at 11500 is
            // ignored and one at 12001 goes through.
            if (System.currentTimeMillis() - owner.lastClickTime2 > 2000) {
                owner.lastClickTime2 = System.currentTimeMillis();
                String mobileno = owner.mobileInput.getText().toString();
                if (!owner.isValidMobile(mobileno)) {
                    owner.errorTips.setText("请输入正确的手机号");
                    owner.mobileIcon.setImageResource(R.drawable.weak_ft_mobile_err);
                    owner.mobileInput.setTextColor(0xffec0000);
                    owner.mobileErrorLayout.setVisibility(View.VISIBLE);
                } else {

                    String code = owner.codeInput.getText().toString();
                    // An empty code shows the tip without recolouring the code row.
                    if (code == null || code.length() <= 0) {
                        owner.errorTips.setText("请输入验证码");
                        owner.mobileErrorLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Any loading shown is hidden before the request. With no stored
                        // third-party account this is a type 1 mobile-and-code login; otherwise
                        // type 3 sends the code together with the account fields stored by
                        // onActivityResult.
                        owner.dismissProgress();
                        if (AppController.accountCode == null)
                            owner.requestLogin(1, owner.mobileInput.getText().toString(), code, null, null, null);
                        else
                            owner.requestLogin(3, owner.mobileInput.getText().toString(), code, AppController.accountCode, AppController.accountNo, AppController.accountToken);
                    }
                }
            }
        } else if (view == owner.protocolText) {
            // The agreement opens the way openWebPage does: the parameter string is stored under
            // PARAM_HTTPSERVER_PARAM and item 10061 is checked, here with true as the second
            // argument.
            String url = "fullscreen=1&&type=9&&url=/zlcftajax/information/agreement.htm";
            QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", url);
            owner.setItemChecked(10061, true);
        } else if (view.getId() == R.id.login_tencent) {
            // WeakLoginLayout.activity is a static field set by the layout's constructor; the
            // result returns under 888.
            Intent intent = new Intent(WeakLoginLayout.activity, HtscOauthActivity.class);
            intent.putExtra("WHICH_LOGIN", "qq");
            WeakLoginLayout.activity.startActivityForResult(intent, 888);
        } else if (view.getId() == R.id.login_huawei) {
            Intent intent = new Intent(WeakLoginLayout.activity, HtscOauthActivity.class);
            intent.putExtra("WHICH_LOGIN", "huawei");
            WeakLoginLayout.activity.startActivityForResult(intent, 888);
        } else if (view.getId() == R.id.login_sina) {
            Intent intent = new Intent(WeakLoginLayout.activity, HtscOauthActivity.class);
            intent.putExtra("WHICH_LOGIN", "weibo");
            WeakLoginLayout.activity.startActivityForResult(intent, 888);
        } else if (view.getId() == R.id.login_wechat) {
            Intent intent = new Intent(WeakLoginLayout.activity, HtscOauthActivity.class);
            intent.putExtra("WHICH_LOGIN", "weixin");
            WeakLoginLayout.activity.startActivityForResult(intent, 888);
        }

    }
}
