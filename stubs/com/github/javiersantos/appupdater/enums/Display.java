// Stand-in for AppUpdater's Display (com.github.javiersantos:appupdater, an app-store update check): how an update is offered.
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG
}
