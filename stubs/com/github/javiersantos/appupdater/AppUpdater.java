// Stand-in for AppUpdater (com.github.javiersantos:appupdater), which asks an app store for the app's latest version
// and offers the update. No store can be reached here: the latest version known is the installed one, so no update
// is ever offered (the store, content and update-button settings have nothing to act on); with showAppUpdated(true)
// it says the app is up to date.
package com.github.javiersantos.appupdater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {
    private final Context context;
    private Display display = Display.DIALOG;
    private boolean showAppUpdated;
    private boolean cancelable = true;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdater setDisplay(Display display) {
        this.display = display;
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(String content) {
        return this;
    }

    public AppUpdater showAppUpdated(Boolean showAppUpdated) {
        this.showAppUpdated = showAppUpdated;
        return this;
    }

    public AppUpdater setButtonUpdateClickListener(DialogInterface.OnClickListener listener) {
        return this;
    }

    public AppUpdater setButtonDismiss(String dismiss) {
        return this;
    }

    public AppUpdater setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** The installed version is the latest one known, so at most "up to date" is shown, as display says. */
    public void start() {
        if (display != Display.DIALOG || !showAppUpdated) return;
        String installedVersion = installedVersion();
        new AlertDialog.Builder(context).setCancelable(cancelable).setTitle("No update available")
                .setMessage("You have the latest version (" + installedVersion + ")")
                .setPositiveButton(android.R.string.ok, null).show();
    }

    private String installedVersion() {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
