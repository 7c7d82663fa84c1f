/*
 * Lets a teacher record absentees for one class. The standard spinner, filled from the fragment
 * arguments, fills the division spinner. Once both have fired, a Volley POST loads that class's
 * students into index-aligned lists. Typed roll numbers are checked against those lists and shown
 * as removable rows, while the checkbox switches to a mode where no numbers are entered. On
 * confirmation an AsyncTask sends the joined student ids with the mode flag and, on a "1"
 * response, restarts MainActivity; a shared loading dialog covers both calls, and a date found in
 * the local holiday table blocks the screen.
 */
package com.torlalin.academik.teacher.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.AccessDate;
import com.torlalin.academik.parent.activities.DataLoadingIssue;
import com.torlalin.academik.parent.activities.ShowToast;
import com.torlalin.academik.teacher.Activities.MainActivity;
import com.torlalin.academik.teacher.Activities.ParsingData;
import com.torlalin.academik.teacher.model.StandardDiv;
import com.torlalin.academik.teacher.model.StudentInfo;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;
import com.torlalin.academik.util.SQLiteHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeAttendance extends Fragment {

    private static final String TAG = "Take Attendance";

    /**
     * Arguments bundle; it is read without a null check, so the fragment must be created with
     * arguments.
     */
    Bundle b;
    /**
     * Read from shared preferences in onActivityCreated and posted with both the student fetch and
     * the save; null when the key is absent.
     */
    String reg_id;
    String teacher_id;
    private ArrayAdapter<String> ad;
    private ArrayAdapter<String> ad1;

    private LinearLayout linearLayout;
    private EditText editem;
    private ViewGroup mContainerView;
    private ImageView imb;
    private Button submit, clear;
    /**
     * Roll numbers the teacher has added, in entry order; in typed mode, submit refuses to
     * continue while this is empty.
     */
    private ArrayList<String> finallist = new ArrayList<String>();
    /**
     * Cleared before every add, so it holds only the newest roll number, which addItem reads for
     * the row it builds.
     */
    private ArrayList<String> items = new ArrayList<>();
    private ArrayList<String> studNameListAll = new ArrayList<>();
    /**
     * Roll numbers of added students, appended in the same step as idList, so one index finds both
     * a roll number and its student id; the row delete button relies on this pairing.
     */
    private ArrayList<String> tempRollNumberList = new ArrayList<>();
    /**
     * Set to 1 by the standard and division listeners; checkSelection fetches students only when
     * both are 1.
     */
    int stdLoaded = 0;
    int classLoaded = 0;
    private CheckInternetConnection chkint;
    private static ArrayList<String> studLastNameList;
    private ArrayList<String> studLastNameListAll = new ArrayList<>();
    /**
     * Students of the fetched class in server order, index-aligned with studRollNumberList; being
     * static, it is shared by every instance of this fragment and outlives any one view.
     */
    private static ArrayList<StudentInfo> stud = new ArrayList<>();
    /**
     * Each entry pairs a standard with its divisions; the standard listener searches it to fill
     * the division spinner.
     */
    private static ArrayList<StandardDiv> divisionList;
    private String rollnumber_id, stud_fname;
    private String stud_id;
    private String item, finalAbsentIds;
    private ArrayList<String> studNameList = new ArrayList<>();
    /**
     * Roll numbers of the fetched class; the add button accepts only entries found here.
     */
    private static ArrayList<String> studRollNumberList = new ArrayList<>();
    private static ArrayList<String> studLastNameList2;
    private String stdSelected;
    /**
     * Ids of students marked absent, joined with commas into finalAbsentIds on submit.
     */
    private ArrayList<String> idList = new ArrayList<>();
    /**
     * Roll numbers already added; the add button scans it to reject duplicates.
     */
    private static ArrayList<String> checkRollNumberList = new ArrayList<>();
    private ParsingData parsingData;
    String studName;
    private Dialog dialog;
    private Typeface roboto_light,roboto_medium,roboto_regular, sans_bold, sans_light;
    Spinner spinner_class, spin_std;
    private TextView tvstdHead, tvclassHead, tvListHead, tvAllParentsHeading, tvAbsentHead;
    TextView tvHead1, tvHead2, tvHead3;
    RelativeLayout rlhide;
    View vHide;
    LinearLayout linearLayoutAll, llhide;
    CheckBox checkBox;
    private MainActivity mainActivity;
    private List<String> divListnew = new ArrayList<>();
    private String classSelected;
    private static final String PREF_NAME = "ACADEMIK_APP";
    /**
     * Standard names shown in the spinner; keys holds, at the same index, the standard id that is
     * posted to the server.
     */
    private ArrayList<String> stdList;
    private ArrayList<String> keys = new ArrayList<>();
    /**
     * 0 while roll numbers are typed, 1 while the all-students checkbox is ticked; sent as the
     * last argument of the save call.
     */
    int checkedStatus = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onPrepareOptionsMenu to be called, and that method clears the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        b = getArguments();
        parsingData = new ParsingData();
        // These static lists are recreated for every new view, dropping whatever a previous
        // instance left in them.
        studLastNameList = new ArrayList<>();
        studLastNameList2 = new ArrayList<>();
        chkint = new CheckInternetConnection(getActivity());
        // The three argument lists must be present; stdList and keys must also be the same length
        // and in the same order.
        divisionList = b.getParcelableArrayList("newdivisionList");
        stdList = b.getStringArrayList("v");
        keys = b.getStringArrayList("keys");




        // Fonts are loaded once per view and applied to the headings here and to each row in
        // addItem.
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        roboto_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondBold.ttf");
        sans_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondLight.ttf");

        return inflater.inflate(R.layout.fragment_take_attendance,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are found through the activity, so the fragment's layout must already be attached
        // to the activity's view tree.
        mContainerView = (ViewGroup) getActivity().findViewById(R.id.container);
        linearLayout = (LinearLayout) getActivity().findViewById(R.id.linearLayout);
        editem = (EditText) getActivity().findViewById(R.id.absentnum);
        imb = (ImageView) getActivity().findViewById(R.id.additem);
        submit = (Button) getActivity().findViewById(R.id.submit_list);
        clear = (Button) getActivity().findViewById(R.id.clear_listbtn);

        tvstdHead = (TextView) getActivity().findViewById(R.id.tvstdsendnotice);
        tvclassHead = (TextView) getActivity().findViewById(R.id.tvclasssendnotice);
        tvListHead = (TextView) getActivity().findViewById(R.id.tvHedingAbsentNumbers);
        vHide = (View) getActivity().findViewById(R.id.customVHide);
        checkBox = (CheckBox) getActivity().findViewById(R.id.checkAllstudents);
        linearLayoutAll = (LinearLayout) getActivity().findViewById(R.id.linearLayoutAllStudents);
        rlhide = (RelativeLayout) getActivity().findViewById(R.id.rl1);
        llhide = (LinearLayout) getActivity().findViewById(R.id.attandance_proceed_layout);
        tvHead1 = (TextView) getActivity().findViewById(R.id.heading1);
        tvHead2 = (TextView) getActivity().findViewById(R.id.heading2);
        tvHead3 = (TextView) getActivity().findViewById(R.id.heading3);
        tvAllParentsHeading = (TextView) getActivity().findViewById(R.id.tvcheckHeading);
        tvAbsentHead = (TextView) getActivity().findViewById(R.id.textView32);

        spinner_class = (Spinner) getActivity().findViewById(R.id.clsspn);
        spin_std = (Spinner) getActivity().findViewById(R.id.spinnerStd);

        editem.setTypeface(roboto_light);
        tvAbsentHead.setTypeface(roboto_light);
        submit.setTypeface(sans_bold);
        tvclassHead.setTypeface(roboto_light);
        tvListHead.setTypeface(roboto_light);
        clear.setTypeface(sans_bold);
        tvAllParentsHeading.setTypeface(roboto_light);
        tvstdHead.setTypeface(roboto_light);
        tvHead1.setTypeface(roboto_light);
        tvHead2.setTypeface(roboto_light);
        tvHead3.setTypeface(roboto_light);

        SharedPreferences pref = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
         reg_id = pref.getString("registration_id",null);
         teacher_id = pref.getString("teacher_id",null);

        // Once this adapter is set, the spinner reports its first standard, which triggers the
        // standard listener and, through it, the first fetch.
        ad1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                stdList);
        ad1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_std.setAdapter(ad1);

        // Both branches clear the entered roll numbers and their rows, so switching modes always
        // starts empty; checking shows the all-students panel and hides the roll number entry.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    linearLayoutAll.setVisibility(View.VISIBLE);
                    vHide.setVisibility(View.VISIBLE);
                    rlhide.setVisibility(View.GONE);

                    checkedStatus = 1;

                    items.clear();
                    checkRollNumberList.clear();
                    studNameList.clear();
                    idList.clear();
                    studLastNameList.clear();
                    finallist.clear();
                    tempRollNumberList.clear();
                    mContainerView.removeAllViews();
                } else {

                    checkedStatus = 0;

                    linearLayoutAll.setVisibility(View.GONE);
                    vHide.setVisibility(View.GONE);
                    rlhide.setVisibility(View.VISIBLE);

                    items.clear();
                    checkRollNumberList.clear();
                    studNameList.clear();
                    idList.clear();
                    studLastNameList.clear();
                    finallist.clear();
                    tempRollNumberList.clear();
                    mContainerView.removeAllViews();
                }
            }
        });


        // A new division means a different class, so the fetched students (stud,
        // studRollNumberList) are cleared as well, and checkSelection then refetches.
        spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                classLoaded = 1;
                classSelected = parent.getItemAtPosition(position).toString();

                items.clear();
                studNameListAll.clear();
                idList.clear();
                tempRollNumberList.clear();
                studLastNameListAll.clear();
                studLastNameList.clear();
                studRollNumberList.clear();
                checkRollNumberList.clear();
                studNameList.clear();
                finallist.clear();
                stud.clear();

                mContainerView.removeAllViews();

                checkSelection();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        spin_std.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                stdSelected = parent.getItemAtPosition(position).toString();

                // If several standards match, case-insensitively, the last one wins; if none
                // match, divListnew keeps its previous divisions.
                for (int i = 0; i < divisionList.size(); i++) {
                    if (stdSelected.equalsIgnoreCase(divisionList.get(i).getStd())) {
                        divListnew = divisionList.get(i).getDivs();
                        Log.d("CHECKLIST555", divisionList.get(i).getDivs() + " ---");
                    }
                }
                // A fresh adapter for every standard, so the division spinner shows only that
                // standard's divisions.
                ad = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                        divListnew);
                ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_class.setAdapter(ad);
                ad.notifyDataSetChanged();

                stdLoaded = 1;
                // the new divisions select their first one, and the class listener loads the class then
                classLoaded = 0;
                items.clear();
                studRollNumberList.clear();
                checkRollNumberList.clear();
                studNameList.clear();
                stud.clear();
                idList.clear();
                studLastNameListAll.clear();
                studLastNameList.clear();
                finallist.clear();
                tempRollNumberList.clear();
                studNameListAll.clear();
                mContainerView.removeAllViews();

                // With classLoaded just reset to 0, this call fetches nothing; the fetch comes
                // from the division listener.
                checkSelection();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        imb.setOnClickListener(new View.OnClickListener() {
            public boolean isItemExist;

            @Override
            public void onClick(View arg0) {


                // flag: roll number already added; flag1: roll number exists in the fetched list
                int flag = 0, flag1 = 0;

                // Sets flag when the typed text equals a roll number that has already been added.
                if (checkRollNumberList.size() > 0) {
                    for (int i = 0; i < checkRollNumberList.size(); i++) {
                        String item = checkRollNumberList.get(i);
                        if (editem.getText().toString().equals(item)) {
                            flag = 1;
                            break;
                        }
                    }
                }

                // flag1 ends at 1 only when a match breaks the loop; it stays 0 when no students
                // are loaded.
                if (studRollNumberList.size() > 0) {
                    for (int i = 0; i < studRollNumberList.size(); i++) {
                        String item1 = studRollNumberList.get(i);
                        if (editem.getText().toString().equals(item1)) {
                            flag1 = 1;
                            break;
                        } else flag1 = 0;
                    }
                }


                // An entry is accepted only if it belongs to the fetched class and was not added
                // before. For a class with roll numbers 1, 2 and 3, adding "2" works the first
                // time and hits the "Already Added" branch the second time.
                if (flag1 != 0) {

                    if (flag == 0) {
                        item = editem.getText().toString();
                        // Because flag1 matched, item equals some fetched roll number, so it is
                        // empty only if the server sent an empty roll number.
                        if (item != null && !item.isEmpty()) {


                            items.clear();
                            items.add(item);
                            finallist.add(item);
                            checkRollNumberList.add(item);

                            // studRollNumberList and stud were filled in the same loop, so index i
                            // of the matching roll number picks that student's record.
                            for (int i = 0; i < studRollNumberList.size(); i++) {
                                String item1 = studRollNumberList.get(i);

                                if (item1.equals(item)) {

                                    rollnumber_id = stud.get(i).getRollNo();

                                    studName = stud.get(i).getStudentName();
                                    stud_fname = stud.get(i).getLastName();
                                    stud_id = stud.get(i).getId();

                                    idList.add(stud_id);
                                    studNameList.add(studName);
                                    studLastNameList.add(stud_fname);
                                    tempRollNumberList.add(rollnumber_id);


                                    break;

                                } else {
                                }
                            }

                            // addItem reads studName and stud_fname set in the loop above, so it
                            // must run after it.
                            addItem();
                            editem.getText().clear();

                        } else {
                            Toast.makeText(getActivity(), "Enter Absent Number !!!", Toast.LENGTH_SHORT).show();
                        }

                        // Hides the keyboard; getCurrentFocus can return null, and any exception
                        // from that is swallowed.
                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().
                                    getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception ignored) {
                        }


                    } else {
                        editem.setText("");
                        Toast.makeText(getActivity(), "Roll Number Already Added!", Toast.LENGTH_SHORT).show();
                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().
                                    getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception ignored) {
                        }
                    }

                } else {
                    editem.setText("");

                    // An empty roll number list means no class data is loaded, so a different
                    // message is shown.
                    if (!studRollNumberList.isEmpty()) {
                        Toast.makeText(getActivity(), "Roll Number Does Not Exist!", Toast.LENGTH_SHORT).show();

                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().
                                    getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception ignored) {
                        }
                    }else {
                        Toast.makeText(getActivity(), "No Data Found !!", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // Removes only what the teacher entered; the fetched class stays loaded, so numbers can be
        // added again without refetching.
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mContainerView.removeAllViews();
                finallist.clear();
                idList.clear();
                checkRollNumberList.clear();
                items.clear();
                tempRollNumberList.clear();
                studNameList.clear();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DialogInterface.OnClickListener dialogClickListener = null;

                if (checkedStatus == 0){

                    // Typed mode needs at least one roll number before the confirmation dialog
                    // appears.
                    if (finallist.isEmpty() || finallist == null) {
                        Toast.makeText(getActivity(), "Add RollNumbers !!", Toast.LENGTH_SHORT).show();
                        return;
                    }else {

                        dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:

                                        // For example, idList ["17","42"] becomes "17,42". The
                                        // string is built before the lists below are cleared, so
                                        // the request keeps it.
                                        finalAbsentIds = TextUtils.join(",", idList);
                                        createReqForSaveattendance();

                                        mContainerView.removeAllViews();
                                        idList.clear();
                                        finallist.clear();
                                        tempRollNumberList.clear();
                                        studNameList.clear();
                                        checkRollNumberList.clear();
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:

                                        break;
                                }
                            }
                        };
                    }
                }else if (checkedStatus == 1){

                    dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:

                                    finalAbsentIds = TextUtils.join(",", idList);
                                    // All-students mode overwrites the joined ids with a single
                                    // space and sends checkedStatus 1.
                                    finalAbsentIds = " ";
                                    createReqForSaveattendance();

                                    mContainerView.removeAllViews();
                                    idList.clear();
                                    finallist.clear();
                                    tempRollNumberList.clear();
                                    studNameList.clear();
                                    checkRollNumberList.clear();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:

                                    break;
                            }
                        }
                    };
                }

                // The same listener handles both buttons; "No" only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Do You Want To Save The Attendance ?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();

            }
        });

        // A single non-cancelable loading dialog, shown through showDialog and dismissed by each
        // response handler, by checkSelection without network, and by onDestroy.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Holiday dates are compared as plain strings, so AccessDate's format must match the
        // format stored in the local database.
        current_date = new AccessDate().getDateForComparison();


        holiday_dates = new ArrayList<>();
        holiday_dates = new SQLiteHandler(getActivity()).fetchHolidayDates();
        isTodayAHoliday = false;
        for (int i = 0; i < holiday_dates.size(); i++) {
            if (current_date.equals(holiday_dates.get(i))) {
                isTodayAHoliday = true;
                break;
            }
        }

        Log.d("ISTODAYHOLIDAY", "" + isTodayAHoliday);

        // The holiday dialog cannot be cancelled; its only button dismisses it and leaves the
        // screen through onBackPressed.
        if (isTodayAHoliday){

            String festival_name = new SQLiteHandler(getActivity()).fetchFestivalName(current_date);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View promptsView = inflater.inflate(R.layout.display_holiday, null);
            Button btnDis = (Button) promptsView.findViewById(R.id.dismiss);
            TextView tvHead = (TextView) promptsView.findViewById(R.id.festival_name);
            TextView tvHead2 = (TextView) promptsView.findViewById(R.id.you_cant_take);
            tvHead.setText("Today is " + festival_name);
            tvHead.setTypeface(sans_bold);
            tvHead2.setTypeface(roboto_regular);
            btnDis.setTypeface(sans_bold);

            // This local dialog shadows the loading-dialog field, so the loading dialog is not
            // affected.
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(promptsView);
            dialog.setCancelable(false);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.show();
            btnDis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    getActivity().onBackPressed();
                }
            });

        }

    }

    /**
     * The isShowing guard stops a second show when checkSelection and onPreExecute follow each
     * other.
     */
    private void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Runs the save call off the main thread; onPreExecute and onPostExecute, on the main thread,
     * show and dismiss the loading dialog.
     */
    private class SaveAttendence extends AsyncTask<String, String, String>{


        String result = "";

        public SaveAttendence(){
            super();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Arguments arrive in the order given by createReqForSaveattendance: registration id,
            // teacher id, standard id, division, absent ids, mode.
            result = parsingData.saveAttendenceApiCall2(strings[0],strings[1],strings[2],strings[3],strings[4], strings[5]);

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            String response=s;

            // Dismissed before the detachment check, so the dialog closes even when the fragment
            // has left its activity.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            if (getActivity() == null) return;

            Log.d(TAG, "onResponse: "+s);

            JSONObject jObj = null;

            // If the body is not a JSON object, response keeps the raw text; a plain body "0"
            // throws JSONException here and then reaches the failure toast.
            try {
                jObj = new JSONObject(s);
                response = jObj.getString("response");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Check response response
            if (!response.equals("0")) {
                // "1" is success. Any text other than "0" or "1" is shown to the user as it came.
                if(response.equals("1")) {
                    Toast.makeText(getActivity(), "Attendence Saved Successfully!!", Toast.LENGTH_SHORT).show();

                    if (items != null)
                        items.clear();

                    if (studRollNumberList != null)
                        studRollNumberList.clear();

                    if (finallist != null)
                        finallist.clear();

                    if (idList != null)
                        idList.clear();

                    if (studNameList != null)
                        studNameList.clear();

                    if (studLastNameList != null)
                        studLastNameList.clear();

                    if (studLastNameListAll != null)
                        studLastNameListAll.clear();

                    if (stud != null)
                        stud.clear();

                    if (tempRollNumberList != null)
                        tempRollNumberList.clear();

                    if (studNameListAll != null)
                        studNameListAll.clear();

                    if (checkRollNumberList != null)
                        checkRollNumberList.clear();

                    // Spinners are reset to their first entries before MainActivity is started and
                    // this activity finishes.
                    spin_std.setSelection(0);
                    spinner_class.setSelection(0);

                    Intent in = new Intent(getActivity(),MainActivity.class);
                    startActivity(in);
                    getActivity().finish();

                }else
                    Toast.makeText(getActivity(),response,Toast.LENGTH_SHORT).show();


            }
            else {
                Toast.makeText(getActivity(), "Could Not Save Attendence!", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Static holiday state, recomputed on each onActivityCreated.
     */
    private static List<String> holiday_dates;
    private static String current_date="";
    private static boolean isTodayAHoliday=false;

    /**
     * Called by both spinner listeners; it fetches only after both a standard and a division have
     * been reported, and it clears the entered and fetched lists first, so a refetch never appends
     * to old data.
     */
    void checkSelection() {

        if (stdLoaded == 1 && classLoaded == 1) {
            finallist.clear();
            // The dialog is shown before the connectivity check, so the no-internet branch must
            // dismiss it again.
            showDialog();
            idList.clear();
            finallist.clear();
            studNameList.clear();
            studLastNameList.clear();
            studLastNameListAll.clear();
            studNameListAll.clear();
            tempRollNumberList.clear();
            studRollNumberList.clear();
            if (chkint.CheckInternetConnection()){

                createJsonRequestGetStudentInfo();

            }else {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                new ShowToast().showMessege(getView(),getResources().getString(R.string.no_internet));
            }

        }
    }

    /**
     * Posts the selected standard id and division; the response is either "0" or a JSON array of
     * students.
     */
    private void createJsonRequestGetStudentInfo() {

        StringRequest jsonObjectReq = new StringRequest(Request.Method.POST, AppConfig.URL_FETCH_All_STUDENT_INFO,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        // Returns after the dismiss if the fragment is no longer attached, since
                        // an Activity is needed below.
                        if (getActivity() == null) return;

                        // A body of "0" sends the user to DataLoadingIssue and finishes this
                        // activity.
                        if(!response.equals("0")){

                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // Each student is appended to stud and to the three lists in the
                                // same pass, keeping their indexes aligned. A JSONException stops
                                // the loop and keeps the students parsed before it.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    StudentInfo studinfo = new StudentInfo();
                                    studinfo.setId(jsonObject.getString("id"));
                                    studinfo.setStudentName(jsonObject.getString("first_name"));
                                    studinfo.setMiddlename(jsonObject.getString("middle_name"));
                                    studinfo.setLastName(jsonObject.getString("last_name"));
                                    studinfo.setRollNo(jsonObject.getString("enrolment_no"));
                                    studinfo.setDivision(jsonObject.getString("division"));
                                    studinfo.setStandard(jsonObject.getString("standard"));
                                    studinfo.setParentId(jsonObject.getString("parent_id"));


                                    studRollNumberList.add(jsonObject.getString("enrolment_no"));
                                    studNameListAll.add(jsonObject.getString("first_name"));
                                    studLastNameListAll.add(jsonObject.getString("last_name"));

                                    stud.add(studinfo);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {

                            Intent in = new Intent(getActivity(), DataLoadingIssue.class);
                            startActivity(in);
                            getActivity().finish();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The try also covers getActivity() returning null after detachment, which would
                // throw on startActivity or finish.
                try {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();

                    VolleyLog.d("MAINACTIVITY", "Error: " + error.getMessage());

                    Intent in = new Intent(getActivity(), DataLoadingIssue.class);
                    startActivity(in);
                    getActivity().finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {

            // Volley calls this when it builds the request body, so the standard and division are
            // read at that time.
            @Override
            protected Map<String, String> getParams() {

                // Posting parameters to url
                int position = stdList.indexOf(stdSelected);
                // keys is indexed like stdList; if stdSelected is not in stdList, indexOf gives -1
                // and get throws.
                String stdId = keys.get(position);

                Map<String, String> params = new HashMap<String, String>();
                params.put("reg_id", reg_id);
                params.put("user_id", teacher_id);
                params.put("standard", stdId);
                params.put("division", classSelected);

                return params;
            }
        };

        // The tag "alerts" groups this request in the app's shared queue.
        AppController.getInstance().addToRequestQueue(jsonObjectReq, "alerts");

    }

    /**
     * A dialog still showing when its activity is destroyed would leak its window, so it is closed
     * here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Same standard-to-id lookup as getParams: stdSelected must be an entry of stdList.
     */
    private void createReqForSaveattendance(){

        int position = stdList.indexOf(stdSelected);
        String stdId = keys.get(position);

        (new SaveAttendence()).execute(reg_id,teacher_id,stdId,classSelected,finalAbsentIds, String.valueOf(checkedStatus));
    }



    /**
     * Builds one removable row for the newest roll number and puts it at the top of the list.
     */
    private void addItem() {

        final ViewGroup newView = (ViewGroup) LayoutInflater.from(getActivity())
                .inflate(R.layout.list_item_take_attendance, mContainerView, false);

        String[] mStringArray = new String[items.size()]; mStringArray = items.toArray(mStringArray);

        TextView tv = (TextView) newView.findViewById(R.id.student_number);
        TextView tvname = (TextView) newView.findViewById(R.id.tvtxtname);
        tv.setTypeface(roboto_light);
        tvname.setTypeface(roboto_light);

        tvname.setTextColor(Color.parseColor("#5800DD"));
        tv.setTextColor(Color.parseColor("#6A4AF0"));

        // items holds exactly one element here, so Math.random() * 1 truncates to 0 (for example,
        // 0.73 becomes 0) and the row shows the roll number just added.
        tv.setText(items.get((int) (Math.random() * items.size())));
        tvname.setText(studName + " "+ stud_fname);

        newView.setTag(items.get((int) (Math.random() * items.size())));//set any tag as you want
        // names of the student shown in this row, kept for its delete button
        final String rowStudName = studName;
        final String rowStudLastName = stud_fname;
        // The delete button undoes one add: it reads the row's roll number and removes it from
        // every list that the add button appended to.
        newView.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv1 = (TextView) newView.findViewById(R.id.student_number);
                TextView tvnew = (TextView) newView.findViewById(R.id.tvtxtname);
                String result = tv1.getText().toString();
                String result1 = tvnew.getText().toString();
                finallist.remove(result);
                // The index is taken before tempRollNumberList.remove below, because idList is
                // removed by position and that position is only valid while both lists are still
                // aligned.
                int pos = tempRollNumberList.indexOf(result);
                idList.remove(pos);
                items.remove(result);
                checkRollNumberList.remove(result);
                // remove(Object) drops the first equal name, which may belong to another row when
                // two students share a name.
                studNameList.remove(rowStudName);
                studLastNameList.remove(rowStudLastName);
                tempRollNumberList.remove(result);
                mContainerView.removeView(newView);
            }
        });

        // Index 0 puts the newest entry at the top.
        mContainerView.addView(newView, 0);

    }

    /**
     * Formats the current time as "yyyy-MM-dd HH:mm:ss", converts it with AccessDate, and passes
     * it to setTitles along with the two title words.
     */
    @Override
    public void onResume() {
        super.onResume();

        mainActivity = new MainActivity();
        Calendar calendar;

        calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = dateFormat.format(calendar.getTime());

        AccessDate date = new AccessDate();
        String revisedDate = date.getDateTakeAttendence(datetime);

        mainActivity.setTitles("Take", "Attendence", revisedDate); // set the titles
    }

    /**
     * Clears every menu item on each menu preparation, so this screen shows no options menu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
    }


}
