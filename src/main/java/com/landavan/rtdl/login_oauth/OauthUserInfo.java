/*
 * Carries the profile returned by an OAuth login, with valid marking whether it holds a usable
 * result.
 */
package com.landavan.rtdl.login_oauth;

public class OauthUserInfo
{
    public String imageUrl;
    public String nickName;
    public String openId;
    public String token;
    public boolean valid;

    /**
     * The no-argument form leaves all strings null while still marking the object valid.
     */
    public OauthUserInfo()
    {
        this.valid = true;
    }

    public OauthUserInfo(String nickName, String imageUrl, String openId, String token)
    {
        this.valid = true;
        this.nickName = nickName;
        this.imageUrl = imageUrl;
        this.token = token;
        this.openId = openId;

    }

    /**
     * Builds the marker for a failed login: valid is false and every field is left null.
     */
    public static OauthUserInfo createInvalid()
    {
        OauthUserInfo u = new OauthUserInfo();
        u.valid = false;
        return u;
    }

    @Override
    public String toString()
    {
        return "mNickName = " + this.nickName + ", mImageUrl = " + this.imageUrl + ", mOpenId = " + this.openId + ", mTokn = " + this.token;
    }
}
