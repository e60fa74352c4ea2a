/*
 * Applies login request outcomes to the page by switching on the message code. The codes cover a
 * one-shot toast, starting the code countdown, login success routing, an inline code error, an
 * error dialog and a post-login jump; other codes are ignored. Success routing depends on
 * loginMode: mode 0 navigates the layout itself, while mode 1, set by attachParent, navigates
 * through parentPage.
 */
package com.landavan.android.simple.config.tabs;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.common.widget.CommonDialog;
import com.landavan.weakaccount.data.UserSession;
import com.landavan.weakaccount.layout.LoginPanel;

import java.util.HashMap;
import java.util.Map;

class LoginMessageHandler extends Handler {
    final WeakLoginLayout owner;

    LoginMessageHandler(WeakLoginLayout owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 104015:
                // The pending toast shows at most once: it is cleared after showing, and
                // requestLogin resets it before each new login.
                if(owner.toastMessage != null){
                    Toast.makeText(AppController.currentActivity, owner.toastMessage, Toast.LENGTH_SHORT).show();
                    owner.toastMessage = null;
                }
                return;
            case 104016:
                //开始倒计时
                owner. countdownTimer.setTextView(owner.codeButton, owner.countdownMillis);
                owner. countdownTimer.start();
                return;
            case 104017://登录成功
                // 记录事件
                Map<String, String> parameter = new HashMap<String, String>();
                parameter.put("unique", AppController.uniqueId);
                parameter.put("khh", UserSession.getPhoneNumber());
                owner.statistics.onEvent(AppController.currentActivity, "login", "弱账户", parameter);
                new NotificationLoginThread().start();
                if (owner.loginMode == 0) {
                    // Mode 0 always stores the entered mobile number and code as the current
                    // account.
                    AppController.accountReady = true;
                    AppController.mobileCode = owner.mobileInput.getText().toString();
                    AppController.checkKey = owner.codeInput.getText().toString();
                    owner.globals.saveMobilePass(owner.getContext(), true);
                    String url = QuoteUtils.readSetting("PARAM_MENU_WeakLogin_URL",true);

                    // A configured post-login URL comes first; otherwise a pending result picks
                    // the next item, where -80 leads to onBack, and with neither the page goes
                    // back.
                    if(!QuoteUtils.isEmptyString(url))
                        owner.openWebPage(url);
                    else if (AppController.hasPendingResult()) {
                        int menu = AppController.takePendingResult(0);
                        if(menu == -80)
                            owner.onBack();
                        else{
                            AppController.clearPendingResult();
                            owner.setItemChecked(menu,false);
                        }
                    } else
                        owner.onBack();

                } else {
                    // In mode 1 the credentials are stored only when no mobile number is known
                    // yet, so an existing one is kept.
                    if (QuoteUtils.isEmptyString(AppController.mobileCode)) {
                        AppController.accountReady = true;
                        AppController.mobileCode = owner.mobileInput.getText().toString();
                        AppController.checkKey = owner.codeInput.getText().toString();
                        owner.globals.saveMobilePass(owner.getContext(), true);
                    }

                    // With fromNextStep set by onRefreshNewest, a user with an account returns to
                    // the parent; otherwise LoginPage.tipsFlag is raised and item 10090 is opened.
                    if (owner.fromNextStep) {
                        if(AppController.hasAccount){
                            owner.parentPage.onBack();
                        }else{
                            LoginPage.tipsFlag = true;
                            owner.parentPage.setItemChecked(10090, false);
                        }

                    } else {

                        String url = QuoteUtils.readSetting("PARAM_MENU_WeakLogin_URL",true);

                        if (!QuoteUtils.isEmptyString(url))
                            owner.openWebPage(url);
                        else if (AppController.hasPendingResult()) {
                            int menu = AppController.takePendingResult(0);
                            // A pending value of 0 or -80 here means return through the parent.
                            if (menu == 0 || menu == -80)
                                owner.parentPage.onBack();
                            else {
                                AppController.clearPendingResult();
                                owner.parentPage.setItemChecked(menu, false);
                            }
                        } else if (!owner.skipCheck && (UserSession.isNameSet() || AppController.userId == null)) {
                            owner.parentPage.onBack();
                        } else {
                            owner.parentPage.setItemChecked(50315, false);
                        }
                    }
                }
                return;
            case 104018:
                // 104018 and 104019 expect msg.obj to be the prompt String; any other type fails
                // the cast.
                String prompt = (String) msg.obj;
                // Shows the prompt inline and paints the code row as wrong.
                owner.codeIcon.setImageResource(R.drawable.weak_ft_mobile_vertification_err);
                owner.codeInput.setTextColor(0xFFE6000F);
                owner.errorTips.setText(prompt);
                owner.mobileErrorLayout.setVisibility(View.VISIBLE);
                return;
            case 104019:
                String prompt1 = (String) msg.obj;
                CommonDialog.showDialog(owner.getContext(),"系统提示", prompt1, true,
                        new LoginDialogCallback(this));
                return;
            case 104020:
                // AppController.initialized copies LoginPanel.smsLoginMode; requestLogin reads it
                // to pick loginFormType 2 for type 3 logins.
                if(LoginPanel.smsLoginMode)
                    AppController.initialized = true;
                else
                    AppController.initialized = false;
                // Item 10092 is opened through the parent in mode 1, otherwise on the layout
                // itself.
                if(owner.loginMode == 1){
                    owner.parentPage.setItemChecked(10092, false);
                }else{
                    owner.setItemChecked(10092, false);
                }
                return;
            default:
                return;


        }

    }


}
