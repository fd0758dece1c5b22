// Stand-in for PRDownloader's progress report (see PRDownloader.java): bytes so far and in all (-1 when unknown).
package com.downloader;

public final class Progress {
    public final long currentBytes;
    public final long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
