// Stand-in for PRDownloader's request priority (see PRDownloader.java); every download here starts at once.
package com.downloader;

public enum Priority {
    IMMEDIATE
}
