// Stand-in for the Aliyun OSS v1 SDK's OSSException under its renamed name
// (com.cloud.storage.sdk.client.model.UploadRecord); the obfuscated com.a.a.a.a.b.f is this type.
package com.cloud.storage.sdk.client.model;

public class UploadRecord extends Exception {

    public UploadRecord(String message, Throwable cause) {
        super(message, cause);
    }
}
