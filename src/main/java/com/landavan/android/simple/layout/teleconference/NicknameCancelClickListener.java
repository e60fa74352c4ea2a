/*
 * Closes the nickname dialog held by the profile layout, reached through the edit listener that
 * created this one.
 */
package com.landavan.android.simple.layout.teleconference;

import android.view.View;

class NicknameCancelClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        owner.owner.editDialog.dismiss();
    }

    NicknameCancelClickListener(NicknameEditClickListener editListener)
    {
        owner =editListener;
    }

    final NicknameEditClickListener owner;
}
