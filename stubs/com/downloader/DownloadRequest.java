/* Stand-in, see PRDownloader: one download, started by start(). */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger lastId = new AtomicInteger();
    private final Builder builder;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    private DownloadRequest(Builder builder) {
        this.builder = builder;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** Nothing here pauses or cancels a download, so these listeners are never called. */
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

    /** Starts the download on its own thread and returns its id. */
    public int start(OnDownloadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            if (onStartOrResumeListener != null) {
                main.post(onStartOrResumeListener::onStartOrResume);
            }
            try {
                URLConnection connection = new URL(builder.url).openConnection();
                connection.setConnectTimeout(PRDownloader.config.connectTimeout);
                connection.setReadTimeout(PRDownloader.config.readTimeout);
                long totalBytes = connection.getContentLengthLong();
                new File(builder.dirPath).mkdirs();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(new File(builder.dirPath, builder.fileName))) {
                    byte[] buffer = new byte[8192];
                    long currentBytes = 0;
                    for (int count; (count = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, count);
                        Progress progress = new Progress(currentBytes += count, totalBytes);
                        if (onProgressListener != null) {
                            main.post(() -> onProgressListener.onProgress(progress));
                        }
                    }
                }
                main.post(listener::onDownloadComplete);
            } catch (IOException e) {
                main.post(() -> listener.onError(new Error()));
            }
        }).start();
        // Ids here count up by one per call, unlike PRDownloader, which derives the id from the
        // URL, folder and file name, so the same download there gets the same id again.
        return lastId.incrementAndGet();
    }

    public static class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }

    public interface OnStartOrResumeListener {
        void onStartOrResume();
    }

    public interface OnPauseListener {
        void onPause();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnProgressListener {
        void onProgress(Progress progress);
    }
}
