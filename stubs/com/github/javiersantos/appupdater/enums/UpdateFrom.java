// Stand-in for AppUpdater's UpdateFrom (com.github.javiersantos:appupdater, an app-store update check): the store asked.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
