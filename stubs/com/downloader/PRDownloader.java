// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): downloads a URL over HTTP into
// dirPath/fileName on a background thread and reports start, progress, completion and errors on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    static final Map<Integer, DownloadRequest> RUNNING = new HashMap<>();

    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops the download with this id; its listener hears nothing more. */
    public static void cancel(int downloadId) {
        DownloadRequest running;
        synchronized (RUNNING) {
            running = RUNNING.remove(downloadId);
        }
        if (running != null) running.cancel();
    }

    public static void cancelAll() {
        synchronized (RUNNING) {
            for (DownloadRequest running : RUNNING.values()) running.cancel();
            RUNNING.clear();
        }
    }
}
