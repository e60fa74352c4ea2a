/*
 * Validates the nickname typed into the owner RegisterGuideView. It shows the first failing reason
 * in warningText, or calls onRefreshNewest once all checks pass.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

/**
 * 点击后校验输入的昵称
 * */
class NicknameSaveClickListener implements View.OnClickListener {
    final RegisterGuideView owner;

    NicknameSaveClickListener( RegisterGuideView registerGuideView){
        owner=registerGuideView;
    }
    @Override
    public void onClick(View v) {
        // The warning is hidden first so that a message from an earlier click does not linger
        // after a later valid entry.
        owner.warningText.setVisibility(View.GONE);
        // When nicknameValid is false, the warning is shown with whatever text it already holds.
        if (owner.nicknameValid == false) {
            owner.warningText.setVisibility(View.VISIBLE);
        } else {
            owner.nickname = owner.nicknameEdit.getText().toString();
            if (QuoteUtils.getDisplayWidth(owner.nickname) == 0) {
                owner.warningText.setText("  请输入昵称");
                owner.warningText.setVisibility(View.VISIBLE);
            } else if (owner.nickname.length() < 2) {
                owner.warningText.setText("  昵称长度不能小于2个字符");
                owner.warningText.setVisibility(View.VISIBLE);
            } else if(!RegisterGuideView.checkNickname(owner, owner.nickname)){
                owner.warningText.setText("  昵称格式只支持中英文和数字");
                owner.warningText.setVisibility(View.VISIBLE);
            }else{
                owner.onRefreshNewest();
            }
        }
    }
}
