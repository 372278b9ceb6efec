/*
 * Stand-in for PRDownloader (com.downloader, not served to Maven): fetches a URL (http: or file:)
 * with java.net into a folder, off the main thread, and reports on the main thread.
 */
package com.downloader;

import android.content.Context;

public final class PRDownloader {
    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    public static void initialize(Context context, PRDownloaderConfig config) {
        PRDownloader.config = config;
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }
}
