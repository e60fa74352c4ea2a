// Stand-in for the Aliyun OSS v1 SDK's OSSException: why an upload failed. getObjectKey() is the object
// key, getOssRespInfo() the server's reply (an OSSResponseInfo).
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {
    private final String objectKey;
    private final OSSResponseInfo reply;

    public OSSException(String objectKey, String message, Throwable cause, OSSResponseInfo reply) {
        super(message, cause);
        this.objectKey = objectKey;
        this.reply = reply;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public OSSResponseInfo getOssRespInfo() {
        return reply;
    }
}
