/*
 * Shows a child's daily attendance alert as a dialog sized to 90% of the screen width.
 * onCreateView reads the child name, date, standard, division, roll number and message from the
 * arguments. It loads fonts from assets and fills the text views, passing the date through
 * AccessDate.getDailyAlertDate2 before display. onStart then resizes the dialog's window, which
 * exists by that point.
 */
package com.torlalin.academik.parent.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.AccessDate;

public class DailyAlertDialog extends DialogFragment {

    private Typeface roboto_light, roboto_regular, roboto_medium;
    private Typeface sans_bold;
    private TextView child_name, date,standard_title,standard,classname,roll_number_title,roll_number,msg1,msg2,msg3;
    private Bundle args;
    private String get_child_name="",get_date="",get_standard="",get_division="",get_roll_nmber="",get_message="";

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // For example, a 1080-pixel-wide screen gives 972 pixels; the height wraps the
            // content.
            int width = (int) (getScreenWidth(getActivity()) * 0.90);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Returns the width in pixels of the activity's default display.
     */
    public static int getScreenWidth(Activity context) {
        Point size = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_daily_alert_dialog, container, false);

        // The transparent window background means only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // getting the fonts from the assets folder
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        roboto_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        roboto_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

        // getting the arguments
        args = this.getArguments();
        get_child_name = args.getString("child_name");
        get_date = args.getString("date");
        get_standard = args.getString("standard");
        get_division = args.getString("division");
        get_roll_nmber = args.getString("roll_number");
        get_message = args.getString("message");

        sans_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondBold.ttf");

        // getting the id for the tetxview present in the app
        child_name = (TextView) rootView.findViewById(R.id.child_name);
        date = (TextView) rootView.findViewById(R.id.date);
        standard_title = (TextView) rootView.findViewById(R.id.standard_title);
        standard = (TextView) rootView.findViewById(R.id.standard);
        classname = (TextView) rootView.findViewById(R.id.classname);
        roll_number_title = (TextView) rootView.findViewById(R.id.roll_no_title);
        roll_number = (TextView) rootView.findViewById(R.id.roll_number);
        msg1 = (TextView) rootView.findViewById(R.id.msg1);
        msg2 = (TextView) rootView.findViewById(R.id.msg2);
        msg3 = (TextView) rootView.findViewById(R.id.msg3);

        // setting the typeface top the textview
        child_name.setTypeface(roboto_medium);
        date.setTypeface(roboto_light);
        standard_title.setTypeface(roboto_regular);
        standard.setTypeface(roboto_regular);
        classname.setTypeface(roboto_regular);
        roll_number_title.setTypeface(roboto_light);
        roll_number.setTypeface(roboto_light);
        msg1.setTypeface(roboto_light);
        msg2.setTypeface(roboto_regular);
        msg3.setTypeface(roboto_light);

        // setting values to the view
        child_name.setText(get_child_name);

        // for getting the formatted date
        date.setText(new AccessDate().getDailyAlertDate2(get_date));

        standard.setText(get_standard);
        // The division is wrapped in parentheses, so "B" shows as "(B)".
        classname.setText("("+get_division+")");

        roll_number.setText(get_roll_nmber);
        // Only a message of "a" or "A" shows Absent; any other value, including an empty string,
        // shows Present.
        if (get_message.equalsIgnoreCase("a")) {
            msg2.setText("Absent");
        } else {
            msg2.setText("Present");
        }

        return rootView;
    }
}
