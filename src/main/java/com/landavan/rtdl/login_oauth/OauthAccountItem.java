/*
 * Holds one OAuth account row. Every string field starts as an empty string rather than null, so
 * callers can compare with equals without null checks.
 */
package com.landavan.rtdl.login_oauth;

class OauthAccountItem
{
    public String accountName;
    public String bindState;

    public String iconUrl;
    public String loginType;

    public String token;
    final HtscOauthBindActivity activity;

    OauthAccountItem(HtscOauthBindActivity activity)
    {
        this.activity = activity;

        this.loginType = "";
        this.bindState = "";
        this.iconUrl = "";
        this.accountName = "";
        this.token = "";
    }
}
