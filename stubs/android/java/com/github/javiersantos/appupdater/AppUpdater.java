// Stand-in for AppUpdater (update-check library, not available here). Plain stand-in: the setters only keep the
// settings, and start() is the Play-store check, which here never finds a version newer than the installed one,
// so it shows nothing.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.DialogInterface;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {

    private final Context context;
    private UpdateFrom updateFrom;
    private Display display;
    private Boolean showAppUpdated;
    private String titleUpdate;
    private String contentUpdate;
    private String buttonUpdate;
    private DialogInterface.OnClickListener buttonUpdateClickListener;
    private String buttonDismiss;
    private DialogInterface.OnClickListener buttonDismissClickListener;
    private String buttonDoNotShowAgain;
    private int icon;
    private Boolean cancelable;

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

    public AppUpdater showAppUpdated(Boolean showAppUpdated) {
        this.showAppUpdated = showAppUpdated;
        return this;
    }

    public AppUpdater setTitleOnUpdateAvailable(String title) {
        this.titleUpdate = title;
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(String content) {
        this.contentUpdate = content;
        return this;
    }

    public AppUpdater setButtonUpdate(String text) {
        this.buttonUpdate = text;
        return this;
    }

    public AppUpdater setButtonUpdateClickListener(DialogInterface.OnClickListener listener) {
        this.buttonUpdateClickListener = listener;
        return this;
    }

    public AppUpdater setButtonDismiss(String text) {
        this.buttonDismiss = text;
        return this;
    }

    public AppUpdater setButtonDismissClickListener(DialogInterface.OnClickListener listener) {
        this.buttonDismissClickListener = listener;
        return this;
    }

    public AppUpdater setButtonDoNotShowAgain(String text) {
        this.buttonDoNotShowAgain = text;
        return this;
    }

    public AppUpdater setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public AppUpdater setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void start() {
        // The installed version is the latest one on the store here: no dialog to show
        // (showAppUpdated would only matter when it is true).
    }
}
