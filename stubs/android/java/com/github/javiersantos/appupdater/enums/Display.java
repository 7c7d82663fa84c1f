// Stand-in for AppUpdater (update-check library, not available here): how to announce a newer version.
package com.github.javiersantos.appupdater.enums;

/**
 * Only DIALOG here; the library also offers SNACKBAR and NOTIFICATION.
 */
public enum Display {
    DIALOG
}
