/*
 * Caches the two text views of one account row so recycled rows skip findViewById; the adapter
 * fills them right after construction.
 */
package com.landavan.rtdl.login_oauth;

import android.widget.TextView;

class OauthAccountHolder
{
    public TextView accountTypeView;
    final HtscOauthBindActivity activity;
    public TextView bindStateView;

    OauthAccountHolder(HtscOauthBindActivity activity)
    {
        this.activity = activity;
    }
}
