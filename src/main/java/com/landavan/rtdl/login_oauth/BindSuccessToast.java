/*
 * Runs on the UI thread after a successful bind response and shows the success toast only when the
 * result is "1".
 */
package com.landavan.rtdl.login_oauth;

import android.widget.Toast;

class BindSuccessToast implements Runnable
{
    /**
     * 为 "1" 时提示绑定成功
     */
    private final String bindResult;
    final BindResponseListener callback;

    BindSuccessToast(BindResponseListener listener, String action)
    {
        this.callback = listener;
        this.bindResult = action;
    }

    @Override
    public void run()
    {
        if ("1".equals(bindResult))
        {
            Toast.makeText(this.callback.owner.activity, String.format("%s", "绑定成功"), Toast.LENGTH_SHORT).show();
        }

        // The account list is reloaded for any result, not only "1".
        this.callback.owner.activity.loadAccountList();
    }
}
