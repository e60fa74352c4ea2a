// Stand-in for the Aliyun OSS v1 SDK's OSSException under its renamed name
// (com.cloud.storage.sdk.client.model.UploadRecord); the obfuscated com.a.a.a.a.b.f is this type.
// a() is the object key, b() the server's reply: a() its error code, c() request id, d() HTTP status
// (-1 and empty texts when no reply came).
package com.cloud.storage.sdk.client.model;

public class UploadRecord extends Exception {
    private final String objectKey;
    private final Reply reply;

    public UploadRecord(String objectKey, String message, Throwable cause, Reply reply) {
        super(message, cause);
        this.objectKey = objectKey;
        this.reply = reply;
    }

    public String a() {
        return objectKey;
    }

    public Reply b() {
        return reply;
    }

    public static class Reply {
        private final int statusCode;
        private final String code;
        private final String requestId;

        public Reply(int statusCode, String code, String requestId) {
            this.statusCode = statusCode;
            this.code = code;
            this.requestId = requestId;
        }

        public String a() {
            return code;
        }

        public String c() {
            return requestId;
        }

        public int d() {
            return statusCode;
        }
    }
}
