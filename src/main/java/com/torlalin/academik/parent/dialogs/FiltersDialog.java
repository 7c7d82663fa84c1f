/*
 * Lets the user pick a from date, a to date and an attendance choice, then opens AfterFilterReults
 * with them. Each date field opens its own picker dialog with this fragment as target: the to
 * field uses CreateDatePickerDialog, answered by onDateChosen, and the from field uses
 * CreateDatePickerDialog1, answered by onDateChosen1. Both answers write a zero-padded yyyy-MM-dd
 * string into their field. The search button parses both fields in that format, counts the months
 * they span with monthsBetween and passes everything on as intent extras.
 */
package com.torlalin.academik.parent.dialogs;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.AfterFilterReults;
import com.torlalin.academik.parent.activities.ShowToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FiltersDialog extends DialogFragment implements CreateDatePickerDialog.OnDateChosenListener, CreateDatePickerDialog1.OnDateChosenListener1 {

    /**
     * Static, so the value from an earlier instance remains when a new one gets no arguments.
     */
    private static String student_id = "";
    private static String startedFrom = "";
    private EditText et_to_date, et_from_date;
    private Typeface sans_bold, roboto_medium, roboto_light, sans_light, roboto_regular;
    private TextView filters_title, attendence_title, select_date_title;
    private RadioGroup rg;
    private RadioButton rb_absent, rb_present;
    private Button search;
    private String selectedAttendanece;
    private FrameLayout frameLayout;


    private String edFromtext, edTotext;


    private String month, year;
    private RelativeLayout rl, rl1;
    /**
     * Request code given to both picker dialogs; the callbacks are told apart by interface method,
     * not by this code.
     */
    public static final int DATEPICKER_FRAGMENT = 0;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which is why it sits in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        final View v = inflater.inflate(R.layout.fragment_filters_dialog, container, false);
        frameLayout = (FrameLayout) v.findViewById(R.id.frameLayout);
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            // "from" tells where the dialog was opened; it is checked after search to decide
            // whether to finish the host activity.
            startedFrom = bundle.getString("from");

            student_id = bundle.getString("student_id");
        }
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        roboto_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondBold.ttf");
        sans_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondLight.ttf");


        filters_title = (TextView) v.findViewById(R.id.filters_title);
        attendence_title = (TextView) v.findViewById(R.id.attendence_title);
        select_date_title = (TextView) v.findViewById(R.id.select_date_title);
        et_to_date = (EditText) v.findViewById(R.id.selectToMonth);
        et_from_date = (EditText) v.findViewById(R.id.selectFromMonth);
        search = (Button) v.findViewById(R.id.searchFilter);

        rg = (RadioGroup) v.findViewById(R.id.rg);
        rb_absent = (RadioButton) v.findViewById(R.id.rb_absent);
        rb_present = (RadioButton) v.findViewById(R.id.rb_present);
        filters_title.setTypeface(sans_bold);
        attendence_title.setTypeface(roboto_light);
        select_date_title.setTypeface(roboto_light);
        rb_absent.setTypeface(roboto_light);
        rb_present.setTypeface(roboto_light);
        et_from_date.setTypeface(roboto_light);
        et_to_date.setTypeface(roboto_light);
        search.setTypeface(sans_bold);
        et_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateDatePickerDialog dialog = new CreateDatePickerDialog();
                // The picker reads this fragment as its listener in its own onCreate, so the
                // target must be set before show.
                dialog.setTargetFragment(FiltersDialog.this, DATEPICKER_FRAGMENT);
                dialog.show(getFragmentManager(), "MonthYearPickerDialog");
            }
        });
        et_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateDatePickerDialog1 dialog = new CreateDatePickerDialog1();
                dialog.setTargetFragment(FiltersDialog.this, DATEPICKER_FRAGMENT);
                dialog.show(getFragmentManager(), "MonthYearPickerDialog");
            }
        });

        // Runs once when the view is built, so it reflects the radio group's state from the
        // layout, not a later user choice; the value used for search is read again on click.
        if (rg.getCheckedRadioButtonId() == -1) {
            new ShowToast().showMessege(frameLayout, "Please select Gender");
        } else {
            selectedAttendanece = rb_absent.getText().toString();
            if (rb_present.isChecked())
                selectedAttendanece = rb_present.getText().toString();


        }


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setGravity(Gravity.CENTER);


    }

    @Override
    public void onDateChosen(String date, String months, String year) {

        // Pads single digits so that, for example, day "7" and month "3" become "07" and "03",
        // giving a string the yyyy-MM-dd parser in the search handler accepts.
        if (date.length() == 1) {
            date = "0" + date;

        }
        if (months.length() == 1) {
            months = "0" + months;
        }
        // The to field takes the value from CreateDatePickerDialog.
        et_to_date.setText(year + "-" + months + "-" + date);
        passMethod();
    }

    private void passMethod1() {

        edTotext = et_to_date.getText().toString();

    }

    @Override
    public void onDateChosen1(String date1, String months1, String year1) {
        if (date1.length() == 1) {
            date1 = "0" + date1;

        }
        if (months1.length() == 1) {
            months1 = "0" + months1;
        }
        // The from field takes the value from CreateDatePickerDialog1.
        et_from_date.setText(year1 + "-" + months1 + "-" + date1);


        passMethod();
    }

    /**
     * Copies both field texts into fields after either date changes.
     */
    private void passMethod() {
        edFromtext = et_from_date.getText().toString();
        edTotext = et_to_date.getText().toString();


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here because onActivityCreated runs after onCreateView has bound the search button.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int monthCount = 0;

                // Both dates are needed; otherwise a message is shown and the dialog stays open.
                if (!et_from_date.getText().toString().isEmpty() && !et_to_date.getText().toString().isEmpty()) {
                    getDialog().dismiss();
                    try {

                        Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(et_from_date.getText().toString());
                        Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(et_to_date.getText().toString());

                        monthCount = monthsBetween(date1, date2);


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Reads the text of whichever radio button is checked at click time.
                    selectedAttendanece = ((RadioButton) rg.findViewById(rg.getCheckedRadioButtonId())).getText().toString();
                    Intent intent = new Intent(getActivity(), AfterFilterReults.class);
                    intent.putExtra("diff", monthCount);
                    intent.putExtra("from", et_from_date.getText().toString());
                    intent.putExtra("to", et_to_date.getText().toString());
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("att", selectedAttendanece);


                    startActivity(intent);

                    // When opened from the results screen, that activity is finished after the new
                    // one starts, so only the fresh results remain on the stack.
                    if (startedFrom != null) {
                        if (startedFrom.equalsIgnoreCase("afterFilterResult")) {
                            getActivity().finish();

                        }
                    }


                } else {
                    new ShowToast().showMessege(frameLayout, "Select Date!");
                }


            }


        });


    }

    /**
     * Counts the calendar months covered by two dates, in either order. It steps the earlier date
     * forward one month at a time while it is still before the later one, then adds one. For
     * example, day 15 of one month to day 10 two months later steps twice (to day 15 of the next
     * month, then of the one after, which is no longer before) and returns 3. Equal dates return
     * 1.
     */
    static int monthsBetween(Date a, Date b) {
        Calendar cala = Calendar.getInstance(), calb = Calendar.getInstance();
        if (a.before(b)) {
            cala.setTime(a);
            calb.setTime(b);
        } else {
            cala.setTime(b);

            calb.setTime(a);
        }
        int c = 0;
        while (cala.getTime().before(calb.getTime())) {
            cala.add(Calendar.MONTH, 1);
            c++;
        }
        c = c + 1;
        return c;

    }

}
