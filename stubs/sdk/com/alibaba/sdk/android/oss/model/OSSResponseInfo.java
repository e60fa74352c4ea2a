// Stand-in for the Aliyun OSS v1 SDK's OSSResponseInfo: the server's reply to a failed request.
// getCode() its error code, getRequestId() the request id, getStatusCode() the HTTP status (-1 and
// empty texts when no reply came).
package com.alibaba.sdk.android.oss.model;

public class OSSResponseInfo {
    private final int statusCode;
    private final String code;
    private final String requestId;

    public OSSResponseInfo(int statusCode, String code, String requestId) {
        this.statusCode = statusCode;
        this.code = code;
        this.requestId = requestId;
    }

    public String getCode() {
        return code;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
