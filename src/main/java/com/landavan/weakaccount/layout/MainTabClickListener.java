/*
 * Routes clicks on a login panel's header: back calls the panel's onBack, two tab buttons move its
 * pager to page 0 or 1, and the online service button opens a screen through the app navigator.
 * Any other id is ignored.
 */
package com.landavan.weakaccount.layout;

import android.content.Intent;
import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;

/*package*/ class MainTabClickListener implements View.OnClickListener {

    /*package*/ MainTabClickListener(LoginPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                owner.onBack();
                break;
            case R.id.online_service:
                // Nothing opens when no navigator is set; otherwise intent 10320 carries type "2"
                // and is started from AppController.currentActivity.
                if (AppController.appState.getNavigator() != null) {
                    Intent intent = AppController.appState.getNavigator().createIntent(10320, null);
                    intent.putExtra("type", "2");
                    if (intent != null) {
                        AppController.currentActivity.startActivity(intent);
                    }
                }
                break;
            case R.id.trading_user:
                owner.viewPager.setCurrentItem(0);
                break;
            case R.id.registering_user:
                owner.viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    final LoginPanel owner;

}
