/*
 * Applies UI changes to a WeakAccountMineLayout on the handler's thread, choosing the change by
 * the message code that the request and parser callbacks post. Those callbacks first write fields
 * such as pending, guessLinkUrl or the global title, and only then send the code, so each case
 * reads state already in place. Every message, whatever its code, also ends a pull-to-refresh when
 * an account exists.
 */
package com.landavan.weakaccount.layout;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

class UiUpdateHandler extends Handler{

    final WeakAccountMineLayout owner;

    UiUpdateHandler(WeakAccountMineLayout weakAccountMineLayout){
        owner=weakAccountMineLayout;

    }

    @Override

    public void handleMessage(Message msg) {
        // This runs before the switch, so even unknown codes close the refresh spinner when
        // hasAccount is true.
        if (AppController.hasAccount && owner.refreshScrollView != null) {
            owner.refreshScrollView.onRefreshComplete();
        }
        switch (msg.what) {
            case -1:
                // Account info is refreshed only for a logged-in user; without an account, message
                // -1 has no effect at all.
                if (AppController.hasAccount) {
                    owner.refreshAccountInfo();
                }

                break;
            case 1:

                owner.refreshIfLoggedIn();
                break;
            case 3:

                owner.notifyHomeUpdate();

                break;
            case 5:
                // When showGuess is false, the card is hidden and its children are left untouched.
                if (owner.showGuess) {
                    owner.mianCaiView.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) owner.mianCaiView
                            .findViewById(R.id.tv_title);
                    textView.setText(owner.guessTitle);
                    owner.mianCaiView
                            .setOnClickListener(new CaiPayClickListener(this));

                    // When pending is true, tv_no_money is shown; otherwise rl_has_joined is shown
                    // with guessLinkUrl, which ActivationCallback filled from the TotalAmount
                    // field, in tv_cai_money.
                    if (owner.pending == true) {
                        owner.mianCaiView.findViewById(R.id.tv_no_money)
                                .setVisibility(View.VISIBLE);
                        owner.mianCaiView.findViewById(R.id.rl_has_joined)
                                .setVisibility(View.GONE);
                    } else {
                        owner.mianCaiView.findViewById(R.id.tv_no_money)
                                .setVisibility(View.GONE);
                        owner.mianCaiView.findViewById(R.id.rl_has_joined)
                                .setVisibility(View.VISIBLE);
                        textView = (TextView) owner.mianCaiView
                                .findViewById(R.id.tv_cai_money);
                        textView.setText(owner.guessLinkUrl);
                    }

                } else {
                    owner.mianCaiView.setVisibility(View.GONE);
                }

                break;

            case 6:

                // Both the view and the value must exist; if either is null, the yield row keeps
                // its current visibility.
                if (owner.yieldView != null && owner.yieldValue != null) {
                    owner.yieldView.setVisibility(View.VISIBLE);
                    owner.yieldText.setText(owner.yieldValue);
                }

                break;

            case 521:

                // Closes the refresh even without an account, unlike the step before the switch.
                if (owner.refreshScrollView != null) {
                    owner.refreshScrollView.onRefreshComplete();
                }

                break;


            case 104008:

                // The title view is looked up once in loginView and cached on the layout for later
                // messages.
                if (null == owner.titleText) {
                    owner.titleText = (TextView) owner.loginView.findViewById(R.id.tv_name);
                }
                owner.titleText.setText(ApplicationGlobal.Mine_Title_Name);

                break;
            case 40134:
                // serverVersion must not be null here; an empty string marks the home config as
                // not loaded.
                if (owner.serverVersion.length() > 0) {
                    owner.homeConfigLoaded = true;
                } else {
                    owner.homeConfigLoaded = false;
                }
                break;
            default:
                break;
        }


    }
}
