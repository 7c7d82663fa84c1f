// Stand-in for AppUpdater (update-check library, not available here): where to look for a newer version.
package com.github.javiersantos.appupdater.enums;

/**
 * Only GOOGLE_PLAY here; the library can check other sources too.
 */
public enum UpdateFrom {
    GOOGLE_PLAY
}
