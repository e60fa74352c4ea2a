// Stand-in for the Aliyun OSS v1 SDK's OSSBucket under its renamed name
// (com.cloud.storage.sdk.client.object.UploadTarget): where objects go, as a base URL
// (an endpoint without a scheme gets "http://").
package com.cloud.storage.sdk.client.object;

public class UploadTarget {
    final String baseUrl;

    public UploadTarget(String endpoint) {
        String url = endpoint.startsWith("http://") || endpoint.startsWith("https://") ? endpoint : "http://" + endpoint;
        this.baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
