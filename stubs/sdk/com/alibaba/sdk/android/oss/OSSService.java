// Stand-in for the Aliyun OSS v1 SDK's OSSService: holds the signer, security token, clock and
// timeouts its objects upload with.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public class OSSService {
    private Context context;
    private TokenGenerator signer;
    private String securityToken;
    private long epochOffsetMillis;
    private ClientConfiguration config = new ClientConfiguration();

    OSSService() {
    }

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    public void setGlobalDefaultTokenGenerator(TokenGenerator signer) {
        this.signer = signer;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /** The server's time in seconds; requests are dated by it. */
    public void setCustomStandardTimeWithEpochSec(long epochSeconds) {
        epochOffsetMillis = epochSeconds * 1000L - System.currentTimeMillis();
    }

    public void setClientConfiguration(ClientConfiguration config) {
        this.config = config;
    }

    /**
     * The argument is used here as the endpoint that objects go under; in the OSS v1 SDK
     * getOssBucket takes a bucket name and the host is set separately.
     */
    public OSSBucket getOssBucket(String endpoint) {
        return new OSSBucket(endpoint);
    }

    public OSSFile getOssFile(OSSBucket target, String objectKey) {
        return new OSSFile(this, target, objectKey);
    }

    public TokenGenerator getSigner() {
        return signer;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis() + epochOffsetMillis;
    }

    public ClientConfiguration getConfig() {
        return config;
    }
}
