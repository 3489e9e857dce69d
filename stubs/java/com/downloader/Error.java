/* Part of the stand-in for PRDownloader (not served here); see PRDownloader. Handed to
 * OnDownloadListener.onError when the server answers an error or cannot be reached. */
package com.downloader;

public class Error {
}
