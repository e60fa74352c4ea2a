/*
 * Callbacks for a file download: completion, byte progress, failure.
 */
package com.landavan.common.share;

public interface DownloadListener {

    void onSuccess();

    void onProgress(long currentLength, long totalLength);

    void onFailure();
}
