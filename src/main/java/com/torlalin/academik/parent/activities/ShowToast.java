/*
 * Shows a long snackbar anchored to the given view, with its text centred horizontally.
 */
package com.torlalin.academik.parent.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.torlalin.academik.R;

public class ShowToast {

    public void showMessege(View view, String msg){

        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        View snack = snackbar.getView();

        // Reaches the snackbar's own text view by the material library's id; the cast assumes that
        // view exists.
        TextView tv = (TextView) snack.findViewById(R.id.snackbar_text);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbar.show();

    }

}
