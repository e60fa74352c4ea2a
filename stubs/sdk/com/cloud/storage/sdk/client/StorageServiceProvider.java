// Stand-in for the Aliyun OSS v1 SDK's OSSServiceProvider under its renamed name
// (com.cloud.storage.sdk.client.StorageServiceProvider): gives the one StorageService.
package com.cloud.storage.sdk.client;

public class StorageServiceProvider {
    private static final StorageService service = new StorageService();

    public static StorageService getService() {
        return service;
    }
}
