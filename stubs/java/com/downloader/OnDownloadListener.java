/* Part of the stand-in for PRDownloader (not served here); see PRDownloader. */
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
