/*
 * Forwards a click on the back button to the owning RegisterGuideView's onBack and holds no state
 * of its own.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

/**
 * 返回按钮的事件响应
 * */
class BackClickListener implements View.OnClickListener {
    final RegisterGuideView owner;

    BackClickListener(RegisterGuideView registerGuideView){
        owner=registerGuideView;
    }

    @Override
    public void onClick(View v) {
          owner.onBack();
    }
}
