/*
 * Runnable that shows a short toast of the given text. It reaches the activity through the
 * listener's owner callback and must run on the UI thread.
 */
package com.landavan.rtdl.login_oauth;

import android.widget.Toast;

class ShowMessageToast implements Runnable
{
    final BindResponseListener callback;
    private final String message;

    ShowMessageToast(BindResponseListener callback, String message)
    {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run()
    {
        Toast.makeText(this.callback.owner.activity, message, Toast.LENGTH_SHORT).show();
    }

}
