/* Part of the stand-in for PRDownloader (not served here); see PRDownloader. */
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
