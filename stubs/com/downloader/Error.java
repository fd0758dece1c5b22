// Stand-in for PRDownloader's error report (see PRDownloader.java).
package com.downloader;

public final class Error {
}
