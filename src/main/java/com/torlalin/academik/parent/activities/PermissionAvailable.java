/*
 * Checks whether the app holds the external-storage read and write permissions. Each method
 * returns its answer and also stores it in the static flag of the same name, so later code can
 * read the last result without a Context.
 */
package com.torlalin.academik.parent.activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionAvailable {

    public static boolean isReadPermissionAvailable;
    public static boolean isWritePermissionAvailable;

    public boolean isReadPermissionAvailable(Context context) {

        int result = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);

        // Only the read permission decides this result.
        isReadPermissionAvailable = result == PackageManager.PERMISSION_GRANTED;

        return isReadPermissionAvailable;
    }

    public boolean isWritePermissionAvailable(Context context) {

        int result1 = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);

        isWritePermissionAvailable = result1 == PackageManager.PERMISSION_GRANTED;

        return isWritePermissionAvailable;
    }
}
