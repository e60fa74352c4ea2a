// Stand-in for the Aliyun OSS v1 SDK's TokenGenerator: the app's signer.
// generateToken(method, md5, contentType, date, ossHeaders, resource) gives the Authorization value.
package com.alibaba.sdk.android.oss.model;

public abstract class TokenGenerator {
    public abstract String generateToken(String method, String md5, String contentType, String date,
            String ossHeaders, String resource);
}
