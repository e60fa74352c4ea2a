// Stand-in for the Aliyun OSS v1 SDK's OSSService under its renamed name
// (com.cloud.storage.sdk.client.StorageService): holds the signer, security token, clock and
// timeouts its objects upload with.
package com.cloud.storage.sdk.client;

import android.content.Context;

import com.a.a.a.a.b.o;
import com.cloud.storage.sdk.client.model.ConnectionConfig;
import com.cloud.storage.sdk.client.object.StorageObject;
import com.cloud.storage.sdk.client.object.UploadTarget;

public class StorageService {
    private Context context;
    private o signer;
    private String securityToken;
    private long epochOffsetMillis;
    private ConnectionConfig config = new ConnectionConfig();

    StorageService() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSigner(o signer) {
        this.signer = signer;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /** The server's time in seconds; requests are dated by it. */
    public void setEpochSeconds(long epochSeconds) {
        epochOffsetMillis = epochSeconds * 1000L - System.currentTimeMillis();
    }

    public void setConfig(ConnectionConfig config) {
        this.config = config;
    }

    public UploadTarget getTarget(String endpoint) {
        return new UploadTarget(endpoint);
    }

    public StorageObject getObject(UploadTarget target, String objectKey) {
        return new StorageObject(this, target, objectKey);
    }

    public o getSigner() {
        return signer;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis() + epochOffsetMillis;
    }

    public ConnectionConfig getConfig() {
        return config;
    }
}
