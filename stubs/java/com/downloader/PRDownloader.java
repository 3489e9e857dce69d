/*
 * Stand-in for the PRDownloader library, which no registry here serves. It does the real work:
 * download(url, dirPath, fileName).build() gives a request whose start() fetches the url over
 * HTTP on a background thread into dirPath/fileName, calling its listeners on the main thread.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PRDownloader {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static class DownloadRequestBuilder {
        private final String url, dirPath, fileName;

        DownloadRequestBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }

    public static class DownloadRequest {
        private final String url, dirPath, fileName;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private OnStartOrResumeListener onStartOrResumeListener;
        private OnProgressListener onProgressListener;

        DownloadRequest(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
            onStartOrResumeListener = listener;
            return this;
        }

        /** Nothing pauses or cancels a request here, so these listeners are never called. */
        public DownloadRequest setOnPauseListener(OnPauseListener listener) {
            return this;
        }

        public DownloadRequest setOnCancelListener(OnCancelListener listener) {
            return this;
        }

        public DownloadRequest setOnProgressListener(OnProgressListener listener) {
            onProgressListener = listener;
            return this;
        }

        public int start(OnDownloadListener listener) {
            EXECUTOR.execute(() -> run(listener));
            // The id here is a running count from 1, unlike the library, which derives it from the
            // url, folder and file name so the same file gets the same id.
            return NEXT_ID.getAndIncrement();
        }

        private void run(OnDownloadListener listener) {
            mainHandler.post(() -> {
                if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
            });
            File target = new File(dirPath, fileName);
            File temp = new File(dirPath, fileName + ".temp");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() >= 400) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                long total = connection.getContentLengthLong();
                target.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[16384];
                    long current = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        current += read;
                        Progress progress = new Progress(current, total > 0 ? total : current);
                        mainHandler.post(() -> {
                            if (onProgressListener != null) onProgressListener.onProgress(progress);
                        });
                    }
                }
                if (!temp.renameTo(target)) {
                    throw new java.io.IOException("Cannot write " + target);
                }
                mainHandler.post(listener::onDownloadComplete);
            } catch (Exception e) {
                // A failed download deletes its partial file and hands over an Error with no
                // details, unlike the library, which keeps the partial file to resume from and
                // tells a server error from a connection error.
                temp.delete();
                mainHandler.post(() -> listener.onError(new Error()));
            }
        }
    }
}
