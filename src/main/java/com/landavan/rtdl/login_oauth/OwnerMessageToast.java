/*
 * Runnable posted to the UI thread that shows a short toast of the given message over the activity
 * held by its BindResultCallback.
 */
package com.landavan.rtdl.login_oauth;

import android.widget.Toast;

class OwnerMessageToast implements Runnable
{
    final BindResultCallback owner;
    private final String message;

    OwnerMessageToast(BindResultCallback owner, String message)
    {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run()
    {
        Toast.makeText(this.owner.activity, this.message, Toast.LENGTH_SHORT).show();
    }
}
