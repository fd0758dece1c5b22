// Stand-in for AppUpdater (com.github.javiersantos:appupdater), which asks an app store for the app's latest version
// and offers the update. No store can be reached here: the latest version known is the installed one, so no update
// is offered; with showAppUpdated(true) it says the app is up to date.
package com.github.javiersantos.appupdater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {
    private final Context context;
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    private Display display = Display.DIALOG;
    private String content = "A new version is available.", dismiss = "Dismiss";
    private boolean showAppUpdated, cancelable = true;
    private DialogInterface.OnClickListener updateListener;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdater setDisplay(Display display) {
        this.display = display;
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(String content) {
        this.content = content;
        return this;
    }

    public AppUpdater showAppUpdated(Boolean showAppUpdated) {
        this.showAppUpdated = showAppUpdated;
        return this;
    }

    public AppUpdater setButtonUpdateClickListener(DialogInterface.OnClickListener listener) {
        this.updateListener = listener;
        return this;
    }

    public AppUpdater setButtonDismiss(String dismiss) {
        this.dismiss = dismiss;
        return this;
    }

    public AppUpdater setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Compares the installed version with the one the store (updateFrom) lists, and shows the result as display says. */
    public void start() {
        String installed = installedVersion(), latest = installed; // the only version this stand-in's store knows
        if (display != Display.DIALOG) return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (!latest.equals(installed)) {
            dialog.setTitle("Update available").setMessage(content).setPositiveButton("Update", updateListener)
                    .setNegativeButton(dismiss, null).show();
        } else if (showAppUpdated) {
            dialog.setTitle("No update available").setMessage("You have the latest version (" + installed + ")")
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    private String installedVersion() {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
