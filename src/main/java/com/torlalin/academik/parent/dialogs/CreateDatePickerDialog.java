/*
 * Shows a day, month and year chooser in an alert dialog and reports the chosen values as strings
 * to the fragment that opened it. onCreate takes the target fragment as the listener, so the
 * caller must call setTargetFragment before showing the dialog. onCreateDialog fills the three
 * NumberPickers from today's date and wires followMonthLength, so the day range tracks the chosen
 * month and year. Pressing Ok passes the picker values, unpadded, to onDateChosen; Cancel closes
 * without a callback.
 */
package com.torlalin.academik.parent.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.torlalin.academik.R;

import java.util.Calendar;

public class CreateDatePickerDialog extends DialogFragment {


    private OnDateChosenListener callback;

    /**
     * Receives plain numbers as text, for example "7", "3" and the year; any zero padding is left
     * to the receiver.
     */
    public interface OnDateChosenListener {
        void onDateChosen(String date, String month, String year);

    }

    private static final int MAX_YEAR = 2099;

    /**
     * Not read anywhere in this class.
     */
    private int resultCode = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The target fragment must implement the callback interface
        try {
            // The target fragment is set by the caller with setTargetFragment; a fragment that
            // does not implement the interface fails here, when the dialog is created rather than
            // when Ok is pressed.
            callback = (OnDateChosenListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement OnDateChosenListener");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        final Calendar cal = Calendar.getInstance();
        View view = inflater.inflate(R.layout.fragment_create_date_picker_dialog, null);

        final NumberPicker datePicker = (NumberPicker) view.findViewById(R.id.picker_date);
        final NumberPicker monthPicker = (NumberPicker) view.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = (NumberPicker) view.findViewById(R.id.picker_year);

        datePicker.setMinValue(1);
        // The first upper bound is the length of the current month; followMonthLength changes it
        // later when the month or year picker moves.
        datePicker.setMaxValue(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        datePicker.setValue(cal.get(Calendar.DAY_OF_MONTH));

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar months run 0 to 11, so one is added to match the picker's 1 to 12 range.
        monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

        int year = cal.get(Calendar.YEAR);
        // The year range starts one year before the current year and ends at MAX_YEAR.
        yearPicker.setMinValue(year - 1);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(year);

        followMonthLength(datePicker, monthPicker, yearPicker);

        builder.setView(view)
                // Add action buttons
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Values are read when Ok is pressed, so they reflect the last scroll of
                        // each picker.
                        callback.onDateChosen(String.valueOf(datePicker.getValue()), String.valueOf(monthPicker.getValue()), String.valueOf(yearPicker.getValue()));
                        CreateDatePickerDialog.this.getDialog().dismiss();

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        CreateDatePickerDialog.this.getDialog().cancel();
                    }
                });

        return builder.create();
    }

    /** Keeps the day picker to the days of the chosen month and year (also for CreateDatePickerDialog1). */
    static void followMonthLength(final NumberPicker datePicker, final NumberPicker monthPicker, final NumberPicker yearPicker) {
        NumberPicker.OnValueChangeListener daysOfMonth = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar chosen = Calendar.getInstance();
                // Day 1 is used so the set itself cannot roll over into the next month before the
                // length is read.
                chosen.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                datePicker.setMaxValue(chosen.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        monthPicker.setOnValueChangedListener(daysOfMonth);
        yearPicker.setOnValueChangedListener(daysOfMonth);
    }
}
