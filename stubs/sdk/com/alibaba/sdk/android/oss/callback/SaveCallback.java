// Stand-in for the Aliyun OSS v1 SDK's SaveCallback: onProgress(key, sent, total) progress,
// onSuccess(key) saved, onFailure(key, error) failed.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public abstract class SaveCallback {
    public abstract void onProgress(String objectKey, int byteCount, int totalSize);

    public abstract void onSuccess(String objectKey);

    public abstract void onFailure(String objectKey, OSSException error);
}
