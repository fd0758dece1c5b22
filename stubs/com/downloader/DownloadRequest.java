// Stand-in for PRDownloader's download request (see PRDownloader.java): an HTTP GET copied into a file.
package com.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;

public final class DownloadRequest {

    private final DownloadRequestBuilder builder;
    private OnProgressListener progressListener;
    private OnStartOrResumeListener startOrResumeListener;
    private int downloadId;
    private Future<?> future;
    private volatile boolean cancelled;

    DownloadRequest(DownloadRequestBuilder builder) {
        this.builder = builder;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startOrResumeListener = listener;
        return this;
    }

    /** Starts the download and returns its id (never 0). */
    public int start(final OnDownloadListener listener) {
        downloadId = PRDownloader.NEXT_ID.getAndIncrement();
        synchronized (PRDownloader.RUNNING) {
            PRDownloader.RUNNING.put(downloadId, this);
            future = PRDownloader.EXECUTOR.submit(() -> run(listener));
        }
        return downloadId;
    }

    void cancel() {
        cancelled = true;
        future.cancel(true);
    }

    private void run(OnDownloadListener listener) {
        File target = new File(builder.dirPath, builder.fileName);
        File partial = new File(builder.dirPath, builder.fileName + ".part");
        try {
            post(() -> {
                if (startOrResumeListener != null) startOrResumeListener.onStartOrResume();
            });
            HttpURLConnection connection = (HttpURLConnection) new URL(builder.url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + builder.url);
            }
            final long total = connection.getContentLengthLong();
            new File(builder.dirPath).mkdirs();
            long done = 0;
            // Each download starts at byte zero and overwrites any .part file; PRDownloader
            // resumes a paused download from its partial file.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (cancelled) throw new InterruptedIOException();
                    out.write(buffer, 0, n);
                    done += n;
                    final long current = done;
                    post(() -> {
                        if (progressListener != null) progressListener.onProgress(new Progress(current, total));
                    });
                }
            } finally {
                connection.disconnect();
            }
            if (!partial.renameTo(target)) throw new IOException("cannot write " + target);
            post(listener::onDownloadComplete);
        } catch (IOException e) {
            partial.delete();
            // Every failure gives an Error with neither its server nor its connection flag set,
            // while PRDownloader sets the one that fits.
            post(() -> listener.onError(new Error()));
        }
        synchronized (PRDownloader.RUNNING) {
            PRDownloader.RUNNING.remove(downloadId);
        }
    }

    /** Runs on the main thread unless the download was cancelled meanwhile. */
    private void post(Runnable callback) {
        PRDownloader.MAIN.post(() -> {
            if (!cancelled) callback.run();
        });
    }
}
