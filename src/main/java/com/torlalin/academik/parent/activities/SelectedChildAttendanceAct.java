/*
 * Shows one child's attendance for the current month as a grid of numbered circles. onCreate reads
 * the parent and registration ids from shared preferences and the student id from the launching
 * intent, and fills the header from the local SQLite store. It keeps only the holidays that fall
 * in the current month, then POSTs to the attendance endpoint through Volley. The response handler
 * turns the returned absent and present dates into day numbers and builds one cell per grid slot,
 * styling each cell and placing it into rows of six. The running count field is the day number all
 * of these helpers read, so their call order matters.
 */
package com.torlalin.academik.parent.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.dialogs.FiltersDialog;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;
import com.torlalin.academik.util.SQLiteHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectedChildAttendanceAct extends AppCompatActivity {
    /**
     * Tag for this class's log lines; a few log calls use their own literal tags instead.
     */
    private static String TAG = SelectedChildAttendanceAct.class.getSimpleName();
    private ImageView back_icon, downloadIcon;
    private TextView back_text;
    private Typeface sans_bold, sans_light, roboto_light, roboto_regular;
    /**
     * Params0 is the row weight, Params1 gives every day cell zero width and the same weight so
     * cells split a row evenly, and Params2 is the fixed 15 by 15 spacer added after each cell.
     */
    private LinearLayout.LayoutParams Params0, Params1, Params2;
    /**
     * Six grid rows, each holding up to six day cells with their spacers.
     */
    private LinearLayout ll1, ll2, ll3, ll4, ll5, ll6;
    private CircularTextView custom_textview = null;
    private TextView month, student_number, student_name, student_standard_title,
            student_standard, student_classname, present_tv, absent_tv, holidays_tv;
    private Button filters;
    private static final String PREF_NAME = "ACADEMIK_APP";
    private SharedPreferences sharedPreferences;
    private CheckInternetConnection chkint;
    /**
     * Request identity sent in every attendance POST; imageName is what the download icon checks
     * before offering an attachment.
     */
    private static String parent_id = "", reg_id = "", student_id = "", imageName = "";
    private Dialog dialog;
    /**
     * Number of grid slots to build, not the real month length: 30 for months of 28 to 30 days, 36
     * for 31-day months.
     */
    private static int days;
    /**
     * Day number of the cell being built, starting at 1. The placement and styling helpers read it
     * instead of taking a parameter, so it must only advance after a cell is fully handled.
     */
    int count = 1;
    /**
     * Raw date strings from the server response; the day number is taken from the last two
     * characters of each.
     */
    private static List<String> absent_dates, present_dates;
    private static List<String> holiday_dates;
    /**
     * Label text for the current month, and the month key that holiday dates are compared against.
     */
    private static String get_current_month = "", get_current_month2 = "";
    /**
     * Two-character day parts of the holidays in the current month, such as "05"; SetHolidays
     * parses them to compare with count.
     */
    private static List<String> current_month_holidays;
    private LinearLayout linearLayout;
    /**
     * Filled by the date picker callback with the chosen values.
     */
    private int mYear, mMonth, mDay;
    private int mHour;
    private int mMinute;
    /**
     * Text of the last tapped day cell, which is the day number the date picker opens on.
     */
    String selectedDay;

    /**
     * Builds the screen in a fixed order: layout params, then views, then header data, then
     * holidays, then the network request. Later steps read fields set by earlier ones.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_child_attendance);
        linearLayout = (LinearLayout) findViewById(R.id.coordinatorLayout);
        // Recreated on each launch so a new activity starts with empty lists before the response
        // adds to them.
        absent_dates = new ArrayList<>();
        present_dates = new ArrayList<>();
        current_month_holidays = new ArrayList<>();
        this.sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        parent_id = sharedPreferences.getString("parent_id", "");
        reg_id = sharedPreferences.getString("registration_id", "");
        student_id = getIntent().getStringExtra("student_id");
        // Uses the device's current month. For example, a 31-day month becomes 36 slots (six full
        // rows) and a 28-day February becomes 30 slots (five rows), with the extra slots hidden
        // later.
        days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        if (days == 31) {
            days = 36;
        } else if (days == 28 || days == 29) {
            days = 30;
        }
        // Must be built before init(), which applies Params0 to the first five rows.
        Params0 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.2f
        );
        Params1 = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.2f
        );
        Params2 = new LinearLayout.LayoutParams(15, 15);
        // Looks up every view and loads fonts; fetchDataFromDB and the connectivity check below
        // depend on fields it sets.
        init();
        // Blocking progress dialog with no title and no cancel, shown while the attendance request
        // runs and dismissed in both Volley callbacks.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        try {
            // getWindow() can return null, so the transparent background is set inside a try that
            // only logs a failure.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        holiday_dates = new ArrayList<>();
        // Holiday dates come from the local database, not from the attendance response.
        holiday_dates = new SQLiteHandler(SelectedChildAttendanceAct.this).fetchHolidayDates();

        fetchDataFromDB();


        // Keeps a holiday only when the month AccessDate extracts from it matches the current
        // month it reports; the day is then the last two characters, so a holiday string ending in
        // "05" adds "05".
        for (int i = 0; i < holiday_dates.size(); i++) {
            get_current_month2 = new AccessDate().getCurrentMonth2();
            String month = new AccessDate().getMonth(holiday_dates.get(i));

            Log.d("CHECKDATA", get_current_month2 + " " + month + " ");

            if (month.equals(get_current_month2)) {
                String hldy_date = holiday_dates.get(i);
                String date_after_strip = hldy_date.substring(hldy_date.length() - 2, hldy_date.length());
                current_month_holidays.add(date_after_strip);
            }
        }

        Log.d("CURRENTMOTNHABSENTDATES", current_month_holidays.toString());
        // Without a connection the grid is never built and only a message is shown; with one, the
        // progress dialog covers the screen until the response arrives.
        if (chkint.CheckInternetConnection()) {
            dialog.show();
            parseSingleAttendenceData();
        } else {
            new ShowToast().showMessege(linearLayout,
                    getResources().getString(R.string.no_internet));
        }

        ParentMainActivity parentMainActivity = new ParentMainActivity();
        // The download icon is clickable only when ParentMainActivity's storage-permission flag is
        // set.
        if (parentMainActivity.ISEXTERNALSTORAGEPERMISSIONGRANTED) {
            downloadIcon.setEnabled(true);
        } else {
            downloadIcon.setEnabled(false);
        }
        back_icon = (ImageView) findViewById(R.id.back_image);
        back_text = (TextView) findViewById(R.id.back_text);
        back_text.setText("Attendance");
        back_text.setTypeface(sans_bold);
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The layout's back image and "Attendance" text act as the header in place of the action
        // bar.
        getSupportActionBar().hide();
        // Passes the student id to FiltersDialog through its arguments bundle.
        filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiltersDialog dialog = new FiltersDialog();
                Bundle bundle = new Bundle();
                bundle.putString("student_id", student_id);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "filters");
            }
        });

        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offers a download only when imageName is non-empty and not the literal text
                // "null"; otherwise shows a toast.
                if (!imageName.isEmpty() && !imageName.equals("null")) {
                    DownloadAttachment downloadAttachment = new DownloadAttachment();
                    downloadAttachment.downloadFile(SelectedChildAttendanceAct.this,
                            imageName, linearLayout);
                } else {
                    Toast.makeText(SelectedChildAttendanceAct.this,
                            "No Attachment Available!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
    * fetch student's data from local database to display details
    * according to selected child from list
    * - student number
    * - student name
    * - student standard
    * - student classname
    * - current month name  with year
    * */
    private void fetchDataFromDB() {
        // Each lookup is keyed by the student id from the intent, so a missing extra leads to
        // lookups with null.
        SQLiteHandler sqLiteHandler = new SQLiteHandler(SelectedChildAttendanceAct.this);
        String number = sqLiteHandler.fetchSingleStudentRollNo(student_id);
        String name = sqLiteHandler.fetchSingleStudentName(student_id);
        String standard = sqLiteHandler.fetchSingleStudentStandard(student_id);
        String class_name = sqLiteHandler.fetchSingleStudentDivision(student_id);

        student_number.setText(number);
        student_name.setText(name);
        student_standard.setText(standard);
        student_classname.setText("(" + class_name + ")");

        // The grid below also always shows the current month, so this label and the cells agree.
        get_current_month = new AccessDate().getCurrentMonthYear();
        Log.d(TAG, "Cur_Month:" + get_current_month);
        month.setText(get_current_month);
    }

    /*
   * fetching attendence details according to selected child from list
   * (absent and present dates)
   *
   * - create CircularTextViews (for dynamically changing attributes as rach day(number))
   *   at this point, data- attribute changes according to days in month
   * - logic for counting dates ( set/change )
   * - if both absent and present are present according to value
   * - after that verify that for which date - which color to set to represent any type attendence
   * */
    private void parseSingleAttendenceData() {
        // Volley delivers the response on the main thread after onCreate has returned, so the grid
        // is built asynchronously.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                AppConfig.URL_FETCH_SINGLE_CHILD_ATTENDENCE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        Log.d("RESPONSEATTENDENCE", "" + response);

                        // A body of exactly "0" means no data and sends the user to
                        // DataLoadingIssue, which also happens on any network error.
                        if (!response.equals("0")) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // The values are discarded, but getString throws JSONException
                                // when a key is missing, which skips building the grid.
                                object.getString("id");
                                object.getString("first_name");
                                object.getString("middle_name");
                                object.getString("last_name");
                                JSONArray absent = object.getJSONArray("absent_dates");
                                JSONArray present = object.getJSONArray("present_dates");
                                for (int i = 0; i < absent.length(); i++) {
                                    absent_dates.add(absent.get(i).toString());
                                }
                                for (int i = 0; i < present.length(); i++) {
                                    present_dates.add(present.get(i).toString());
                                }
                                // Expects each date to end in two digits; the day number is the
                                // last two characters, so a value ending in "09" becomes "09" and
                                // later parses to 9.
                                List<String> absent1 = new ArrayList<>();
                                for (int i = 0; i < absent_dates.size(); i++) {
                                    String date = absent_dates.get(i);
                                    String date_after_strip = absent_dates.get(i).
                                            substring(date.length() - 2, date.length());
                                    absent1.add(date_after_strip);
                                }
                                List<String> present1 = new ArrayList<>();
                                for (int i = 0; i < present_dates.size(); i++) {
                                    String date = present_dates.get(i);
                                    String date_after_strip = present_dates.get(i).
                                            substring(date.length() - 2, date.length());
                                    present1.add(date_after_strip);
                                }
                                // One pass per grid slot: count runs from 1 to days, and the
                                // branch is chosen by grid size rather than by the real month
                                // length.
                                for (int i = 0; i < days; i++) {
                                    if (days == 30) {
                                        // A 30-slot grid needs only five rows, so the sixth row is
                                        // hidden.
                                        ll6.setVisibility(View.GONE);
                                        final View vi = new View(SelectedChildAttendanceAct.this);
                                        vi.setLayoutParams(Params2);
                                        custom_textview = new CircularTextView(getApplicationContext());
                                        custom_textview.setTypeface(roboto_light);
                                        custom_textview.setTextSize(22);
                                        custom_textview.setText(String.valueOf(count));
                                        custom_textview.setStrokeWidth(1);
                                        custom_textview.setStrokeColor("#79B700");
                                        custom_textview.setSolidColor("#ffffff");
                                        // The four branches set the same default green outline on
                                        // white and differ only in which styling helpers run.
                                        // Because each helper loops over its own list, an empty
                                        // list styles nothing in any branch.
                                        if (absent_dates.size() == 0 && present_dates.size() == 0) {
                                            custom_textview.setStrokeWidth(1);
                                            custom_textview.setStrokeColor("#79B700");
                                            custom_textview.setSolidColor("#ffffff");
                                            custom_textview.setTextColor(Color.parseColor("#79B700"));
                                            SetHolidays(custom_textview);
                                            forThirty(custom_textview, vi);
                                        } else if (present_dates.size() == 0) {
                                            custom_textview.setStrokeWidth(1);
                                            custom_textview.setStrokeColor("#79B700");
                                            custom_textview.setSolidColor("#FFFFFF");
                                            custom_textview.setTextColor(Color.parseColor("#79B700"));
                                            setAbsentDays(custom_textview, absent1);
                                            SetHolidays(custom_textview);
                                            forThirty(custom_textview, vi);
                                        } else if (absent_dates.size() == 0) {
                                            custom_textview.setStrokeWidth(1);
                                            custom_textview.setStrokeColor("#79B700");
                                            custom_textview.setSolidColor("#FFFFFF");
                                            custom_textview.setTextColor(Color.parseColor("#79B700"));
                                            setPresentDays(custom_textview, present1);
                                            SetHolidays(custom_textview);
                                            forThirty(custom_textview, vi);
                                        } else {
                                            custom_textview.setStrokeWidth(1);
                                            custom_textview.setStrokeColor("#79B700");
                                            custom_textview.setSolidColor("#FFFFFF");
                                            custom_textview.setTextColor(Color.parseColor("#79B700"));
                                            // Order sets priority: absent runs first, present
                                            // second and holiday last, so a day in more than one
                                            // list ends up styled by the later call.
                                            setAbsentDays(custom_textview, absent1);
                                            setPresentDays(custom_textview, present1);
                                            SetHolidays(custom_textview);
                                            forThirty(custom_textview, vi);
                                        }

                                        // Tapping a cell reads its day number from its text and
                                        // opens the date picker on that day.
                                        custom_textview.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                TextView selectedTextView = (TextView) v;
                                                selectedDay = selectedTextView.getText().toString();
                                                if (selectedDay != null) {
                                                    showDatePicker();
                                                }
                                            }
                                        });
                                    } else if (days == 36) {
                                        // Same cell setup as the 30-slot case, except no explicit
                                        // stroke width is set here.
                                        final View vi = new View(SelectedChildAttendanceAct.this);
                                        vi.setLayoutParams(Params2);
                                        custom_textview = new CircularTextView(getApplicationContext());
                                        custom_textview.setTypeface(roboto_light);
                                        custom_textview.setTextSize(22);
                                        custom_textview.setText(String.valueOf(count));
                                        if (absent_dates.size() == 0 && present_dates.size() == 0) {
                                            custom_textview.setStrokeColor("#79B700");
                                            custom_textview.setSolidColor("#ffffff");
                                            custom_textview.setTextColor(Color.parseColor("#79B700"));
                                            SetHolidays(custom_textview);
                                            forThirtyOne(custom_textview, vi);
                                        } else if (present_dates.size() == 0) {
                                            custom_textview.setStrokeColor("#79B700");
                                            custom_textview.setSolidColor("#ffffff");
                                            custom_textview.setTextColor(Color.parseColor("#79B700"));
                                            setAbsentDays(custom_textview, absent1);
                                            SetHolidays(custom_textview);
                                            forThirtyOne(custom_textview, vi);
                                        } else if (absent_dates.size() == 0) {
                                            custom_textview.setStrokeColor("#79B700");
                                            custom_textview.setSolidColor("#ffffff");
                                            custom_textview.setTextColor(Color.parseColor("#79B700"));
                                            setPresentDays(custom_textview, present1);
                                            SetHolidays(custom_textview);
                                            forThirtyOne(custom_textview, vi);
                                        } else {
                                            Log.d(TAG, "Present + Absent + Holidays");
                                            custom_textview.setStrokeColor("#79B700");
                                            custom_textview.setSolidColor("#ffffff");
                                            custom_textview.setTextColor(Color.parseColor("#79B700"));
                                            setAbsentDays(custom_textview, absent1);
                                            setPresentDays(custom_textview, present1);
                                            SetHolidays(custom_textview);
                                            forThirtyOne(custom_textview, vi);
                                        }

                                        custom_textview.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                TextView selectedTextView = (TextView) v;
                                                selectedDay = selectedTextView.getText().toString();
                                                if (selectedDay != null) {
                                                    showDatePicker();
                                                }
                                            }
                                        });
                                    }

                                    // Advanced only after styling and placement, since both read
                                    // count as the current day.
                                    count++;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Intent intent = new Intent(SelectedChildAttendanceAct.this,
                                    DataLoadingIssue.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                VolleyLog.d("ONEFRAGMENt", "Error: " + error.getMessage());
                Intent intent = new Intent(SelectedChildAttendanceAct.this, DataLoadingIssue.class);
                startActivity(intent);
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Log.d("BEFORESEND", reg_id + " " + parent_id + " " + student_id + " ");
                Map<String, String> params = new HashMap<String, String>();
                params.put("reg_id", reg_id);
                params.put("user_id", parent_id);
                params.put("student_id", student_id);
                return params;
            }

        };
        // Added to the app-wide Volley queue under the tag "alerts".
        AppController.getInstance().addToRequestQueue(stringRequest,
                "alerts");
    }

    /* this methods arranges attendence box of 31 days
    * according to current month days
    * */
    private void forThirtyOne(CircularTextView custom_textview, View vi) {
        // Every cell shares Params1, so all six cells in a row get equal width.
        custom_textview.setLayoutParams(Params1);
        custom_textview.setGravity(Gravity.CENTER);
        // Six cells per row: count 1 to 6 go to the first row, 7 to 12 to the second, and so on.
        // For example, day 14 lands in the third row.
        if (count <= 6) {
            ll1.addView(custom_textview);
            ll1.addView(vi);
        } else if (count > 6 && count <= 12) {
            ll2.addView(custom_textview);
            ll2.addView(vi);
        } else if (count > 12 && count <= 18) {
            ll3.addView(custom_textview);
            ll3.addView(vi);
        } else if (count > 18 && count <= 24) {
            ll4.addView(custom_textview);
            ll4.addView(vi);
        } else if (count > 24 && count <= 30) {
            ll5.addView(custom_textview);
            ll5.addView(vi);
        } else if (count > 30 && count <= 36) {
            // The sixth row takes slots 31 to 36; slots 32 to 36 are added but invisible, so day
            // 31 keeps the same width as the cells above it.
            if (count > 31)
                custom_textview.setVisibility(View.INVISIBLE);
            ll6.addView(custom_textview);
            ll6.addView(vi);
        }
    }

   /* this methods arranges attendence box of 30 days
    * according to current month days
    * */

    private void forThirty(CircularTextView custom_textview, View vi) {
        custom_textview.setLayoutParams(Params1);
        custom_textview.setGravity(Gravity.CENTER);
        // Same six-per-row split as forThirtyOne, over five rows.
        if (count <= 6) {
            ll1.addView(custom_textview);
            ll1.addView(vi);
        } else if (count > 6 && count <= 12) {
            ll2.addView(custom_textview);
            ll2.addView(vi);
        } else if (count > 12 && count <= 18) {
            ll3.addView(custom_textview);
            ll3.addView(vi);
        } else if (count > 18 && count <= 24) {
            ll4.addView(custom_textview);
            ll4.addView(vi);
        } else if (count > 24 && count <= 30) {
            // Slots past the real month length stay in place but invisible. In a 28-day month,
            // slots 29 and 30 are hidden and the row keeps its spacing.
            if (count > Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH))
                custom_textview.setVisibility(View.INVISIBLE);
            ll5.addView(custom_textview);
            ll5.addView(vi);
        }
    }

    /*
    styles the circularTV as a holiday
    if the current day is a holiday
    */
    private void SetHolidays(CircularTextView custom_textview) {
        // Compares count with every holiday day of the month. A matching cell gets an orange fill
        // and white text, overriding any earlier absent or present styling.
        for (int k = 0; k < current_month_holidays.size(); k++) {
            if (count == (Integer.parseInt(current_month_holidays.get(k)))) {
                custom_textview.setStrokeWidth(1);
                custom_textview.setStrokeColor("#FE9700");
                custom_textview.setSolidColor("#FE9700");
                custom_textview.setTextColor(Color.WHITE);
            }
        }
    }

    /*
    styles the circularTV as absent
    if the current day is an absent day
    */
    private void setAbsentDays(CircularTextView custom_textview, List<String> absent1) {
        // absent1 holds two-character day parts; each is parsed and compared with count, and a
        // match gets a red fill with white text.
        for (int c = 0; c < absent1.size(); c++) {
            String date = absent1.get(c);
            if (count == (Integer.parseInt(date))) {
                custom_textview.setStrokeWidth(1);
                custom_textview.setStrokeColor("#f44336");
                custom_textview.setSolidColor("#f44336");
                custom_textview.setTextColor(Color.WHITE);
            }
        }
    }
    /*
    styles the circularTV as present
    if the current day is a present day
    */

    private void setPresentDays(CircularTextView custom_textview, List<String> present1) {
        // A match here turns the cell blue with white text. It runs after setAbsentDays, so it
        // replaces that style on the same day.
        for (int c = 0; c < present1.size(); c++) {
            String date = present1.get(c);
            if (count == (Integer.parseInt(date))) {
                custom_textview.setStrokeWidth(1);
                custom_textview.setStrokeColor("#29B6F6");
                custom_textview.setSolidColor("#29B6F6");
                custom_textview.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Looks up views and applies the typefaces. It relies on Params0 already existing, and it must
     * run before any code that reads these view fields or chkint.
     */
    private void init() {
        chkint = new CheckInternetConnection(
                SelectedChildAttendanceAct.this);
        // Fonts are loaded from the app's assets folder; a wrong file name makes createFromAsset
        // throw.
        roboto_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        roboto_regular = Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");
        sans_light = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondLight.ttf");

        downloadIcon = (ImageView) findViewById(R.id.download);

        filters = (Button) findViewById(R.id.filters);

        ll1 = (LinearLayout) findViewById(R.id.parent1);
        ll2 = (LinearLayout) findViewById(R.id.parent2);
        ll3 = (LinearLayout) findViewById(R.id.paren3);
        ll4 = (LinearLayout) findViewById(R.id.parent4);
        ll5 = (LinearLayout) findViewById(R.id.parent5);
        ll6 = (LinearLayout) findViewById(R.id.parent6);
        ll1.setLayoutParams(Params0);
        ll2.setLayoutParams(Params0);
        ll3.setLayoutParams(Params0);
        ll4.setLayoutParams(Params0);
        ll5.setLayoutParams(Params0);
        // The sixth row gets its own params instance with the same weight, so changes to it do not
        // affect the shared Params0 used by the other rows.
        ll6.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.2f
        ));

        student_number = findViewById(R.id.student_number);
        student_name = findViewById(R.id.student_name);
        student_standard_title = findViewById(R.id.student_standard_title);
        student_standard = findViewById(R.id.student_standard);
        student_classname = findViewById(R.id.student_classname);
        month = findViewById(R.id.month);
        present_tv = findViewById(R.id.pre_circle_name);
        absent_tv = findViewById(R.id.ab_circle_name);
        holidays_tv = findViewById(R.id.holi_circle_name);

        student_number.setTypeface(roboto_light);
        student_name.setTypeface(roboto_regular);
        student_standard_title.setTypeface(roboto_light);
        student_standard.setTypeface(roboto_light);
        student_classname.setTypeface(roboto_light);
        present_tv.setTypeface(roboto_light);
        absent_tv.setTypeface(roboto_light);
        holidays_tv.setTypeface(roboto_light);
        month.setTypeface(sans_bold);
        filters.setTypeface(sans_bold);
    }

    /**
     * Receives the date chosen in the picker opened from a day cell and stores it in the mYear,
     * mMonth and mDay fields.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            mYear = year;
            mMonth = month + 1;
            mDay = dayOfMonth;
            mMonth = month;
        }
    };

    /**
     * Opens a DatePickerDialog on the current year and month from AccessDate and on the tapped
     * cell's day, parsed from its text.
     */
    private void showDatePicker() {
        Calendar.getInstance();
        int currentYear = Integer.parseInt(new AccessDate().getCurrentYear());
        int currentMonth = Integer.parseInt(new AccessDate().getCurrentMonth());
        // selectedDay is the cell text, which is always the day number set from count, so it
        // parses as an integer.
        int selectedDayOfMonth = Integer.parseInt(String.valueOf(selectedDay));
        DatePickerDialog datePickerDialog = new DatePickerDialog(SelectedChildAttendanceAct.this,
                dateSetListener,
                currentYear, currentMonth, selectedDayOfMonth);
        datePickerDialog.show();
    }

}
