// Stand-in for the Aliyun OSS v1 SDK's OSSException under its obfuscated name (com.a.a.a.a.b.f): why an
// upload failed.
package com.a.a.a.a.b;

import com.cloud.storage.sdk.client.model.UploadRecord;

public class f extends UploadRecord {

    public f(String objectKey, String message, Throwable cause, UploadRecord.Reply reply) {
        super(objectKey, message, cause, reply);
    }
}
