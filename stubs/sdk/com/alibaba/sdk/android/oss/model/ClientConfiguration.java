// Stand-in for the Aliyun OSS v1 SDK's ClientConfiguration: timeouts in milliseconds.
package com.alibaba.sdk.android.oss.model;

public class ClientConfiguration {
    public int connectTimeout = 30000;
    public int socketTimeout = 30000;
    public int maxConnections = 1;

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }
}
