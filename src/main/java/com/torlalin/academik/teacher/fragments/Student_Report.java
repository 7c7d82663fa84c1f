/*
 * Loads and shows a monthly attendance report for one school class. onCreateView reads the
 * standard keys, display names and divisions from the fragment arguments and binds the views.
 * onActivityCreated works out a default standard, division, academic year and month from the
 * stored teacher class and the current date, then makes the first request.
 * createJsonRequestForStudentReport posts those defaults and fills the header and list from the
 * JSON reply, and FilterData replaces the defaults and requests again. The request state, the
 * views and the adapter are static fields, so every instance of this fragment shares them.
 */
package com.torlalin.academik.teacher.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.AccessDate;
import com.torlalin.academik.parent.activities.ShowToast;
import com.torlalin.academik.teacher.Activities.MainActivity;
import com.torlalin.academik.teacher.adapter.StudentReportAdapter;
import com.torlalin.academik.teacher.model.StudentAttendanceReport;
import com.torlalin.academik.teacher.model.StudentReportInfo;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;
import com.torlalin.academik.util.SQLiteHandler;
import com.torlalin.academik.util.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Student_Report extends Fragment {

    private View global_view;
    private static final String TAG = "Student_Report";
    private static final String PREF_NAME = "ACADEMIK_APP";
    /**
     * Both IDs are read from the ACADEMIK_APP preferences in onActivityCreated and sent with each
     * request by getParams; either is null if the preference is missing.
     */
    private static String teacher_id;
    private static String reg_id;
    private SessionManager sessionManager;
    private static MainActivity mParentActivity;
    private static ListView student_report_list;
    private static StudentReportAdapter studentReportAdapter;
    /**
     * keys and values are parallel lists from the arguments: the entry at index i in values is the
     * display name for the standard key at index i in keys.
     */
    private static ArrayList<String> keys = new ArrayList<String>();
    private static ArrayList<String> values = new ArrayList<String>();
    private static ArrayList<String> devision_list = new ArrayList<String>();
    private MainActivity mainActivity;
    private EditText et_search_student;
    private static LinearLayout data_layout, search_layout;
    /**
     * These four defaults are the request filter: getParams reads them when the request body is
     * built, and the response handler reads them to label the header.
     */
    private static String defaultStd;
    private static String defaultDivision;
    private static String defaultYear = "";
    private static String defaultMonth = "";
    private static Dialog dialog;
    private static String standard_name;
    private static TextView no_data_found, report_class, report_standard, month, year, working_days;
    private TextView working_days_title;
    private Typeface roboto_bold, roboto_light;
    private CheckInternetConnection chkint;
    private String user_id;
    /**
     * Both flags are set from each successful response and together decide whether the list or the
     * no-data message is shown.
     */
    private static boolean isStudentDataAvailable = false;
    private static boolean isTotalWorkindDaysAvailable = false;
    private static String get_class_teacher;

    StudentAttendanceReport studentAttendanceReport;
    StudentReportInfo studentReportInfo;
    List<StudentReportInfo> studentReportInfos;

    SQLiteHandler sqLiteHandler;

    public Student_Report() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_student_report, container, false);
        global_view = view;
        roboto_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        // The argument keys "v", "keys", "user_id" and "divisionList" must be supplied by whoever
        // creates this fragment; getArguments() returning null would throw here.
        values = getArguments().getStringArrayList("v");
        keys = getArguments().getStringArrayList("keys");
        user_id = getArguments().getString("user_id", "");
        devision_list = getArguments().getStringArrayList("divisionList");

        sessionManager = new SessionManager(getActivity());
        sqLiteHandler = new SQLiteHandler(getActivity());
        chkint = new CheckInternetConnection(getActivity());

        no_data_found = (TextView) view.findViewById(R.id.no_data_found);
        et_search_student = (EditText) view.findViewById(R.id.et_search_student);
        data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
        search_layout = (LinearLayout) view.findViewById(R.id.search_layout);
        report_class = (TextView) view.findViewById(R.id.report_class);
        report_standard = (TextView) view.findViewById(R.id.report_standard);
        month = (TextView) view.findViewById(R.id.month);
        year = (TextView) view.findViewById(R.id.year);
        working_days = (TextView) view.findViewById(R.id.working_days);
        working_days_title = (TextView) view.findViewById(R.id.working_days_title);
        student_report_list = (ListView) view.findViewById(R.id.student_report_list);

        month.setTypeface(roboto_light);
        year.setTypeface(roboto_light);
        working_days.setTypeface(roboto_bold);
        working_days_title.setTypeface(roboto_light);
        et_search_student.setTypeface(roboto_light);

        report_standard.setTypeface(roboto_bold);
        report_class.setTypeface(roboto_light);

        report_class.setAllCaps(true);
        report_standard.setAllCaps(true);

        // Filters the current adapter on each edit; the null check covers typing before the first
        // response has created an adapter.
        et_search_student.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (studentReportAdapter != null)
                    studentReportAdapter.filter(text);
            }
        });

        // Treats a tap on the left compound drawable of the search box as closing the search: it
        // switches back to the data layout, clears the filter and hides the keyboard.
        et_search_student.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                final int left = 0;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 0 of getCompoundDrawables() is the left drawable, and getRawX is a
                    // screen coordinate, so this counts as a hit only when the finger lifts within
                    // that drawable's width from the screen's left edge.
                    if (event.getRawX() <= et_search_student.getCompoundDrawables()[left].getBounds().width()) {
                        showDataLayout();
                        if (studentReportAdapter != null)
                            studentReportAdapter.filter("");
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        // Returning true consumes the tap so the EditText does not also act on it;
                        // other touches return false and keep normal editing.
                        return true;
                    }
                }
                return false;
            }
        });

        return view;
    }

    /**
     * The data and search layouts are shown one at a time, and this pair of methods switches
     * between them.
     */
    public void hideDataLayout() {
        data_layout.setVisibility(View.GONE);
        search_layout.setVisibility(View.VISIBLE);
    }

    public void showDataLayout() {
        data_layout.setVisibility(View.VISIBLE);
        search_layout.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps a static reference to the host activity for the dialog, the adapter and the icon
        // calls; if the host is not a MainActivity and no reference is held yet, it falls back to
        // MainActivity.getInstance().
        if (activity instanceof MainActivity) {
            mParentActivity = (MainActivity) activity;
        }
        if (mParentActivity == null) {
            mParentActivity = MainActivity.getInstance();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivity = new MainActivity();
        // Turns the current date and time into a report date with AccessDate.getReportDate and
        // passes it with the two title words to setTitles.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(calendar.getTime());
        AccessDate ac = new AccessDate();
        String date = ac.getReportDate(currentDateandTime);
        mainActivity.setTitles("Student's", "Report", date);
        // Paired with hideIcons in onDestroy, so the host's icons are visible only while this
        // fragment is in use.
        mParentActivity.showIcons();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This method relies on sessionManager, sqLiteHandler, chkint, keys and values, all of
        // which onCreateView sets, so it must run after onCreateView.
        SharedPreferences pref = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        reg_id = pref.getString("registration_id", null);
        teacher_id = pref.getString("teacher_id", null);

        // Only a teacher session looks up its class; otherwise get_class_teacher keeps whatever
        // earlier value the static field holds.
        if (sessionManager.isTeacher()) {
            get_class_teacher = sqLiteHandler.fetchUserClass(teacher_id);
            Log.d(TAG, "" + get_class_teacher);
        }
        // The stored class is split on "_" into a standard key and a division; for example "5_A"
        // gives defaultStd "5" and defaultDivision "A".
        if (get_class_teacher != null) {
            String[] split_class_teacher = get_class_teacher.split("_");
            if (split_class_teacher.length == 0) {
                student_report_list.setVisibility(View.GONE);
                no_data_found.setText("Please, Select Search options \nto check Student's Report.");
                no_data_found.setVisibility(View.VISIBLE);
                defaultStd = "";
                defaultDivision = "";
            } else {
                // The standard is kept only if it appears among the standard keys passed in;
                // otherwise both defaults become "NA".
                if (keys.contains(split_class_teacher[0])) {
                    int get_index = keys.indexOf(split_class_teacher[0]);
                    String temp = values.get(get_index);
                    defaultStd = split_class_teacher[0];
                    defaultDivision = split_class_teacher[1];
                } else {
                    defaultStd = "NA";
                    defaultDivision = "NA";
                }
            }
        } else {
            defaultStd = "NA";
            defaultDivision = "NA";
        }

        String year = new AccessDate().getCurrentYear();
        // The academic year is the current year joined to the next one, so a current year of
        // "2025" gives "2025-2026".
        defaultYear = year + "-" + String.valueOf(Integer.parseInt(year) + 1);
        // One is added to the value from getCurrentMonth, and the response handler maps the result
        // "1" to "12" to a month label.
        defaultMonth = String.valueOf(Integer.parseInt(new AccessDate().getCurrentMonth()) + 1);

        // The first request is made only when a connection is available; otherwise a toast is
        // shown and the view keeps its initial content.
        if (chkint.CheckInternetConnection()) {
            createJsonRequestForStudentReport();
        } else {
            new ShowToast().showMessege(getView(), getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Replaces all four filter values and sends a new request straight away; unlike
     * onActivityCreated, it does not check the connection first.
     */
    public void FilterData(String std, String division, String year, String month) {
        defaultStd = std;
        standard_name = std;
        defaultDivision = division;
        defaultYear = year;
        defaultMonth = month;

        createJsonRequestForStudentReport();
    }


    private void showDialog() {
        // The dialog is non-cancelable, so only the success or error listener closes it; each call
        // builds a new one and overwrites the static reference.
        dialog = new Dialog(mParentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);

        dialog.setCancelable(false);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    private void createJsonRequestForStudentReport() {

        // Sends a POST to the report endpoint. A body of exactly "0" only closes the dialog and
        // leaves the screen unchanged; any other body is parsed as a JSON report.
        StringRequest jsonReq = new StringRequest(Request.Method.POST, AppConfig.URL_FETCH_STUDENT_REPORT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both listeners close the progress dialog first, so it closes even if parsing
                // then fails.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                Log.d("RESPONSESTUDENTREPORT", response);
                if (!response.equals("0")) {
                    String month;
                    try {
                        // Looks up the display name for the current standard key; if there is no
                        // match, standard_name keeps its earlier value, which FilterData may have
                        // set to the raw key.
                        for (int i = 0; i < keys.size(); i++) {
                            if (defaultStd.equals(keys.get(i))) {
                                standard_name = values.get(i);
                                break;
                            }
                        }

                        studentAttendanceReport = new StudentAttendanceReport();
                        studentReportInfos = new ArrayList<StudentReportInfo>();

                        JSONObject jsonObject = new JSONObject(response);

                        studentAttendanceReport.setFrom_date(jsonObject.getString("from_date"));
                        studentAttendanceReport.setTo_date(jsonObject.getString("to_date"));
                        String totalWorkingDays = jsonObject.getString("twd");
                        Log.d("TOTALWORKINGDAYS", "" + totalWorkingDays);
                        // A twd value of "0" marks the month as having no working days; the last
                        // visibility block then hides the list.
                        isTotalWorkindDaysAvailable = !totalWorkingDays.equals("0");
                        studentAttendanceReport.setTwd(jsonObject.getString("twd"));
                        JSONArray jsonArray = jsonObject.getJSONArray("student_info");
                        // Any missing field in a student entry throws JSONException, which ends
                        // the whole update, so the header and list keep their earlier content.
                        isStudentDataAvailable = !(jsonArray.length() == 0);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject json = jsonArray.getJSONObject(i);
                            studentReportInfo = new StudentReportInfo();
                            studentReportInfo.setId(json.getString("id"));
                            studentReportInfo.setEnrolment_no(json.getString("enrolment_no"));
                            studentReportInfo.setFirst_name(json.getString("first_name"));
                            studentReportInfo.setMiddle_name(json.getString("middle_name"));
                            studentReportInfo.setLast_name(json.getString("last_name"));
                            studentReportInfo.setStandard(json.getString("standard"));
                            studentReportInfo.setDivision(json.getString("division"));
                            studentReportInfo.setAbsent_count(json.getString("absent_count"));

                            studentReportInfos.add(studentReportInfo);
                        }
                        studentAttendanceReport.setStudentInfoList(studentReportInfos);

                        // Maps the month number to a label; any value outside "1" to "12" gives an
                        // empty label.
                        if (defaultMonth.equals("1")) {
                            month = "Jan";
                        } else if (defaultMonth.equals("2")) {
                            month = "Feb";
                        } else if (defaultMonth.equals("3")) {
                            month = "Mar";
                        } else if (defaultMonth.equals("4")) {
                            month = "Apr";
                        } else if (defaultMonth.equals("5")) {
                            month = "May";
                        } else if (defaultMonth.equals("6")) {
                            month = "June";
                        } else if (defaultMonth.equals("7")) {
                            month = "July";
                        } else if (defaultMonth.equals("8")) {
                            month = "Aug";
                        } else if (defaultMonth.equals("9")) {
                            month = "Sep";
                        } else if (defaultMonth.equals("10")) {
                            month = "Oct";
                        } else if (defaultMonth.equals("11")) {
                            month = "Nov";
                        } else if (defaultMonth.equals("12")) {
                            month = "Dec";
                        } else
                            month = "";

                        for (int i = 0; i < keys.size(); i++) {
                            if (defaultStd.equals(keys.get(i))) {
                                standard_name = values.get(i);
                                break;
                            }
                        }
                        report_standard.setText(standard_name);
                        report_class.setText(defaultDivision);
                        Student_Report.month.setText(month);
                        // Skip characters 6 and 7 to shorten the second year, e.g. "2023-2024" -> "2023-24"
                        String y = "";
                        // Splitting on the empty string gives one string per character, and the
                        // loop rebuilds the year without two of them.
                        String[] s = defaultYear.split("");
                        for (int i = 0; i < s.length; i++) {
                            if (i == 6 || i == 7)
                                continue;
                            y += s[i];
                        }

                        Student_Report.year.setText(y);
                        working_days.setText(studentAttendanceReport.getTwd());

                        // A new adapter is built on every response, so the search filter always
                        // runs on the latest data.
                        studentReportAdapter = new StudentReportAdapter(studentAttendanceReport, mParentActivity);
                        if (isStudentDataAvailable) {
                            student_report_list.setVisibility(View.VISIBLE);
                            student_report_list.setAdapter(studentReportAdapter);
                            no_data_found.setVisibility(View.GONE);
                        } else {
                            student_report_list.setVisibility(View.GONE);
                            no_data_found.setVisibility(View.VISIBLE);
                        }
                        // This block runs after the student-data block and overrides it: a twd of
                        // "0" hides the list and shows "Student Data Unavailable." even when
                        // students were returned, and a nonzero twd shows the list even if it is
                        // empty.
                        if (isTotalWorkindDaysAvailable) {
                            student_report_list.setVisibility(View.VISIBLE);
                            student_report_list.setAdapter(studentReportAdapter);
                            no_data_found.setVisibility(View.GONE);
                        } else {
                            student_report_list.setVisibility(View.GONE);
                            no_data_found.setText("Student Data Unavailable.");
                            no_data_found.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Any network or server error gives only a toast; the defaults and the views keep
                // their previous values.
                new ShowToast().showMessege(global_view, "Could not Retrive Data.Please, Try Again Later !");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so the values sent are those
                // in the static fields at that time, not when the request was created.
                Map<String, String> params = new HashMap<String, String>();
                params.put("reg_id", reg_id);
                params.put("user_id", teacher_id);
                params.put("standard", defaultStd);
                params.put("division", defaultDivision);
                params.put("year", defaultYear);
                params.put("month", defaultMonth);
                return params;
            }
        };
        //Adding request to request queue
        showDialog();
        // The dialog is shown before the request is queued so it is already open when either
        // listener runs and closes it.
        AppController.getInstance().addToRequestQueue(jsonReq, "alerts");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on mParentActivity having been set in onAttach; this hides the icons that
        // onResume showed.
        mParentActivity.hideIcons();
    }
}
