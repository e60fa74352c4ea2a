// Stand-in for the Aliyun OSS v1 SDK's OSSBucket: where objects go, as a base URL
// (an endpoint without a scheme gets "http://").
package com.alibaba.sdk.android.oss.storage;

public class OSSBucket {
    final String baseUrl;

    public OSSBucket(String endpoint) {
        String url = endpoint.startsWith("http://") || endpoint.startsWith("https://") ? endpoint : "http://" + endpoint;
        this.baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
