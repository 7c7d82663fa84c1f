/*
 * Checks whether the device has a connected active network. When there is no active network at
 * all, it shows a dialog that lets the user close the screen or open system settings.
 */
package com.torlalin.academik.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;

import com.torlalin.academik.R;

public class CheckInternetConnection{

    private NetworkInfo networkInfo;
    private ConnectivityManager connectivityManager;
    private Context ctx;

    public CheckInternetConnection(Context ctx) {

        this.ctx = ctx;
        this.connectivityManager = ((ConnectivityManager)this.ctx.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /**
     * Returns true only for the CONNECTED state, so a network that is still connecting returns
     * false without any dialog. With no active network the dialog is shown and false is returned
     * at once, without waiting for a button press.
     */
    public Boolean CheckInternetConnection() {

        Boolean connection = false;
        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null)
            connection = networkInfo.getState() == NetworkInfo.State.CONNECTED;
        else {

            AlertDialog.Builder builder = new AlertDialog.Builder(ctx, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

            builder.setTitle("No Internet Connection");

            builder.setIcon(R.mipmap.ic_launcher);

            builder.setMessage("Do You Want To Connect To The Internet ?");

            // The dialog cannot be dismissed with back, so the user must pick one of the two
            // buttons.
            builder.setCancelable(false);

            // Both buttons cast ctx to Activity, so the constructor must be given an Activity
            // context.
            builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ((Activity)ctx).finish();

                }
            });

            builder.setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Waits two seconds, then opens system settings and finishes the current
                    // activity.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            ctx.startActivity(new Intent(Settings.ACTION_SETTINGS));
                            ((Activity)ctx).finish();
                        }
                    },2000);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        }
        return connection;
    }
}
