/*
 * Shows one student's attendance for a chosen date range. It reads the range and the student from
 * the launching Intent and fills the header from the local SQLite store. It then posts the range
 * to the filtered-attendance endpoint through the shared Volley queue. A parsed response fills the
 * present percentage, the absence count and a list of absent days grouped by month. A body of "0"
 * or a network error opens DataLoadingIssue and closes this screen. The absent dates sit in a
 * static list that the summary row's click handler later passes to PopupDialogFragment. init must
 * run first, because every later step uses the views and the connection checker it sets up.
 */
package com.torlalin.academik.parent.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.adapters.Customadapter;
import com.torlalin.academik.parent.dialogs.FiltersDialog;
import com.torlalin.academik.parent.dialogs.PopupDialogFragment;
import com.torlalin.academik.parent.model.CustomModel;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;
import com.torlalin.academik.util.SQLiteHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AfterFilterReults extends AppCompatActivity {

    /**
     * Root layout, handed to DownloadAttachment as the anchor view for its snackbar messages.
     */
    private ConstraintLayout constraintLayout;
    private ImageView back_icon;
    private TextView back_text;

    private TextView student_number,student_name,student_standard_title,student_standard, student_classname, tvfromdate,tvtodate,tvPercentage,tvNumbers,
            absent_title,present_title;

    private Button filters;

    /**
     * Copied from the launching Intent's extras in onCreate; from and to are the raw dates posted
     * as from_date and to_date, and they are also reformatted for the header.
     */
    int diff;
    String from,to, att;

    private Typeface sans_bold, roboto_regular, roboto_light;
    private RelativeLayout rl;

    /** Check Internet Connection Class */
    private CheckInternetConnection chkint;

    /**
     * Static, so it outlives a single instance of this screen; it stays null until a response
     * parses, and each parse replaces it with a new ArrayList.
     */
    private static List<String> absent_dates;

    /**
     * Rebuilt on every response, with one CustomModel per month key.
     */
    ArrayList<CustomModel> list;

    private ListView absent_present_list;

    /** Shared Preference specific variables */
    private static final String PREF_NAME = "ACADEMIK_APP";

    private SharedPreferences sharedPreferences;

    /** Variables which will contain the values of user_id and registration_id */
    private static String parent_id = "", reg_id = "", student_id = "", imageName="";

    /** Variable declaration for Custom Progress Dialog */
    private Dialog dialog;

    /**
     * Enabled only when the storage-permission flag read in onCreate is true.
     */
    private ImageView download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_filter_reults);

        init();

        // Reads the storage-permission flag held by ParentMainActivity; while it is false the
        // download button stays disabled and its click handler cannot fire.
        ParentMainActivity mainActivity = new ParentMainActivity();
        boolean externalStorge =  mainActivity.ISEXTERNALSTORAGEPERMISSIONGRANTED;

        if(externalStorge){
            download.setEnabled(true);
        }else{
            download.setEnabled(false);
        }

        back_icon = (ImageView) findViewById(R.id.back_image);
        back_text=(TextView)findViewById(R.id.back_text);
        back_text.setText("Attendance");
        back_text.setTypeface(sans_bold);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getSupportActionBar().hide();

        // The extras must carry from, to and att as strings, because from.isEmpty() and
        // to.isEmpty() below dereference them; getInt yields 0 when diff is absent.
        Bundle bundle = getIntent().getExtras();
        diff=bundle.getInt("diff");
        from=bundle.getString("from");
        to=bundle.getString("to");
        att=bundle.getString("att");

        String currentDate="", oldDate="";

        // An empty date leaves its header part as an empty string; otherwise AccessDate.getDate3
        // converts the raw value for display.
        if(!from.isEmpty()){
            AccessDate accessdate = new AccessDate();
            oldDate = accessdate.getDate3(from);
        }

        if(!to.isEmpty()){
            AccessDate accessdate2 = new AccessDate();
            currentDate = accessdate2.getDate3(to);
        }

        /** Declaration of the object from Shared Preferences Class */
        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        /**
         * get parent_id and registration_id from the shared preference file
         */
        parent_id = sharedPreferences.getString("parent_id", "");
        reg_id = sharedPreferences.getString("registration_id", "");
        // Key for the SQLite lookups, the request parameters and the filters dialog.
        student_id = getIntent().getStringExtra("student_id");

        // Custom progress dialog with no title that the user cannot cancel; both Volley callbacks
        // dismiss it.
        dialog = new Dialog(AfterFilterReults.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        // A transparent window background leaves only the dialog layout visible; a failure here is
        // only logged.
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
        }catch (Exception e){
            e.printStackTrace();
        }

        /** Fetch data for a particular student from the student table */
        fetchDataFromDB();

        // With no connection nothing is requested and the dialog never shows, so the percentage,
        // the count and the list keep their layout defaults.
        if(chkint.CheckInternetConnection()){
            dialog.show();
            parseFilteredData();
        }

        // The trailing "  -" and the leading spaces make the two views read as one range, "<from>
        // -  <to>".
        tvfromdate.setText(oldDate+"  -");
        tvtodate.setText("  "+currentDate);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a response arrives, or when the student has no absences in the range, a
                // tap only shows a toast.
                if (absent_dates != null && !absent_dates.isEmpty()) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    PopupDialogFragment popupDialog = new PopupDialogFragment();
                    Bundle args = new Bundle();
                    // This cast holds because parseFilteredData always assigns an ArrayList.
                    args.putStringArrayList("absent_dates", (ArrayList<String>) absent_dates);
                    popupDialog.setArguments(args);
                    popupDialog.show(getSupportFragmentManager(), "popup");
                } else {
                    Toast.makeText(AfterFilterReults.this, "No Absent Dates Available!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Here the "from" key carries the tag "afterFilterResult" rather than a date,
                // passed along with the student id.
                args.putString("from", "afterFilterResult");
                args.putString("student_id", student_id);
                FiltersDialog filtersDialog = new FiltersDialog();
                filtersDialog.setArguments(args);
                filtersDialog.show(getSupportFragmentManager(), "filters");
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects both an empty name and the literal text "null"; only then does
                // DownloadAttachment fetch the file, with the root layout as the snackbar anchor.
                if (!imageName.isEmpty() && !imageName.equals("null")) {
                    new DownloadAttachment().downloadFile(AfterFilterReults.this, imageName, constraintLayout);
                } else {
                    Toast.makeText(AfterFilterReults.this, "No Attachment Available!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the header from four SQLite lookups keyed by student_id, then maps the stored standard
     * id to its display label. The mapping uses two parallel strings from preferences,
     * standard_keys1 and standard_values1, both split on ';' and matched by index. The string sets
     * standard_keys and standard_values only gate the mapping: both must exist and be non-empty,
     * or the raw standard is shown. Example: keys "1;2;3", values "I;II;III" and standard "2" give
     * position 1 and the label "II".
     */
    private void fetchDataFromDB() {
        SQLiteHandler sqLiteHandler = new SQLiteHandler(AfterFilterReults.this);
        String student_roll_no = sqLiteHandler.fetchSingleStudentRollNo(student_id);
        String student_full_name = sqLiteHandler.fetchSingleStudentName(student_id);
        String student_std = sqLiteHandler.fetchSingleStudentStandard(student_id);
        String student_division = sqLiteHandler.fetchSingleStudentDivision(student_id);

        String standard_value = student_std;
        Set<String> myStringSetKeys = sharedPreferences.getStringSet("standard_keys", null);
        Set<String> myStringSetValues = sharedPreferences.getStringSet("standard_values", null);

        if (myStringSetKeys != null && !myStringSetKeys.isEmpty()
                && myStringSetValues != null && !myStringSetValues.isEmpty()) {

            String stanIds = sharedPreferences.getString("standard_keys1", "");
            List<String> stringKeys = new ArrayList<String>();
            if (!stanIds.isEmpty()) {
                stringKeys = new ArrayList<String>(Arrays.asList(stanIds.split(";")));
            }

            String stanVal = sharedPreferences.getString("standard_values1", "");
            List<String> stringValues = new ArrayList<String>();
            if (!stanVal.isEmpty()) {
                stringValues = new ArrayList<String>(Arrays.asList(stanVal.split(";")));
            }

            // If no key matches, position stays 0 and the first label is shown.
            int position = 0;
            for (int k = 0; k < stringKeys.size(); k++) {
                if (!student_std.isEmpty()) {
                    if (student_std != null && !student_std.equals("")) {
                        if (student_std.equals(stringKeys.get(k))) {
                            position = k;
                            break;
                        }
                    }
                }
            }

            // Reads by the matched index, so the values string needs an entry at every position
            // the keys string has.
            standard_value = stringValues.get(position);

        }

        Log.d("Standard:", ">"+student_std);
        Log.d("Division:", ">"+student_division);

        student_number.setText(student_roll_no);
        student_name.setText(student_full_name);
        student_standard.setText(standard_value);
        // The division is shown in brackets, e.g. "A" becomes "(A)".
        student_classname.setText("("+student_division+")");
    }

    /**
     * Posts reg_id, user_id, student_id, from_date and to_date as form parameters to
     * AppConfig.URL_FETCH_FILTER_ATTENDANCE. Volley delivers both callbacks on the main thread, so
     * they can update views directly, and each callback dismisses the progress dialog first.
     */
    private void parseFilteredData() {

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_FETCH_FILTER_ATTENDANCE, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                dialog.dismiss();
                Log.d("RESPONSETIMETABLE", response);

                // A body of exactly "0" means no data. Finishing after starting DataLoadingIssue
                // keeps Back from returning to this empty screen.
                if(!response.equals("0")){

                    JSONObject jsonObject = null;

                    try{
                        jsonObject = new JSONObject(response);

                        // Each getString throws JSONException when its key is missing, and these
                        // reads come before any view update, so one missing key leaves the whole
                        // screen unfilled; the exception is only printed.
                        String id = jsonObject.getString("id");
                        String object = jsonObject.getString("first_name");
                        String first_name = jsonObject.getString("first_name");
                        String last_name = jsonObject.getString("last_name");

                        JSONArray absentdates = jsonObject.getJSONArray("absent_dates");
                        absent_dates = new ArrayList<>();
                        for (int i = 0; i < absentdates.length(); i++) {
                            // String.valueOf keeps each entry whether the server sends it as text
                            // or as a number.
                            absent_dates.add(String.valueOf(absentdates.get(i)));
                        }

                        // These come in as strings, and an empty string is shown as "-" below.
                        String absents = jsonObject.getString("absents");
                        String present_precentage = jsonObject.getString("present_precentage");
                        String absent_precentage = jsonObject.getString("absent_percentage");

                        list = new ArrayList<>();

                        // Groups absent days by month: AccessDate.getDate4 gives the month key and
                        // getDate5 gives the day label. A day is added to its month's existing
                        // list, or a new one-item list is stored. For example, two dates in one
                        // month and one in the next give two keys, the first holding two day
                        // labels in server order.
                        Map<String, List<String>> mapDates = new HashMap<String, List<String>>();
                        boolean added = false;
                        for (int i = 0; i < absent_dates.size(); i++) {
                            List<String> monthDates = new ArrayList<>();
                            String day = absent_dates.get(i);
                            AccessDate monthDate = new AccessDate();
                            String month = monthDate.getDate4(day);
                            AccessDate dayDate = new AccessDate();
                            String dayOfMonth = dayDate.getDate5(day);
                            monthDates.add(dayOfMonth);
                            // containsKey does not depend on j, so the inner loop amounts to one
                            // lookup: append on a hit, otherwise store the new list.
                            if (mapDates.size() != 0) {
                                for (int j = 0; j < mapDates.size(); j++) {
                                    if (mapDates.containsKey(month)) {
                                        monthDates = mapDates.get(month);
                                        monthDates.add(dayOfMonth);
                                        mapDates.put(month, monthDates);
                                        added = true;
                                        break;
                                    } else {
                                        added = false;
                                    }
                                }
                                if (!added) {
                                    mapDates.put(month, monthDates);
                                }
                            } else {
                                mapDates.put(month, monthDates);
                            }
                        }

                        // HashMap key order is unspecified, so months can reach the list in any
                        // order, not calendar order.
                        Set<String> keys = mapDates.keySet();
                        List<String> list_keys = new ArrayList<>(keys);
                        for (int i = 0; i < keys.size(); i++) {
                            CustomModel customModel = new CustomModel();
                            customModel.setDate(mapDates.get(list_keys.get(i)));
                            customModel.setMonthName(list_keys.get(i));
                            list.add(customModel);
                        }

                        // A new adapter replaces the old one on each response.
                        Customadapter customadapter = new Customadapter(list, AfterFilterReults.this);
                        absent_present_list.setAdapter(customadapter);

                        if(present_precentage.isEmpty()){
                            tvPercentage.setText("-");
                        }
                        else{
                            // For example, "85" is shown as "85 %".
                            tvPercentage.setText(present_precentage+" %");
                        }

                        if(absents.isEmpty()){
                            tvNumbers.setText("-");
                        }
                        else{
                            tvNumbers.setText(absents);
                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }
                else {
                    Intent data_loading = new Intent(AfterFilterReults.this, DataLoadingIssue.class);
                    startActivity(data_loading);
                    AfterFilterReults.this.finish();
                }

            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure, whether timeout, HTTP error or no route, ends on the same
                // DataLoadingIssue screen and closes this one.
                dialog.dismiss();
                VolleyLog.d("ONEFRAGMENt", "Error: " + error.getMessage());
                Intent data_loading = new Intent(AfterFilterReults.this, DataLoadingIssue.class);
                startActivity(data_loading);
                AfterFilterReults.this.finish();

            }
        }) {

            /**
             * to pass the request parameters to the server
             * */

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, so it reads the field values at send
                // time; onCreate sets them before the request is queued.
                Map<String, String> params = new HashMap<>();
                Log.d("BEFORESEND", reg_id+"  "+parent_id+" "+student_id+" "+from+" "+to);

                params.put("reg_id", reg_id);

                params.put("user_id", parent_id);

                params.put("student_id", student_id);

                params.put("from_date",from);

                params.put("to_date",to);

                return params;
            }
        };

        // Queued on the app-wide request queue under the tag "alerts".
        AppController.getInstance().addToRequestQueue(jsonObjReq, "alerts");
    }

    /**
     * Binds every view field, creates the connection checker and loads three typefaces from the
     * assets folder; createFromAsset throws if a font file is missing.
     */
    private void init() {
        download = findViewById(R.id.download);

        constraintLayout = (ConstraintLayout) findViewById(R.id.constraint_layout);
        chkint = new CheckInternetConnection(AfterFilterReults.this);
        roboto_light= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        roboto_regular= Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold= Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");
        student_number = findViewById(R.id.student_number);
        student_name = findViewById(R.id.student_name);
        student_standard_title = findViewById(R.id.student_standard_title);
        student_standard = findViewById(R.id.student_standard);
        student_classname = findViewById(R.id.student_classname);
        tvfromdate = findViewById(R.id.tv_from_date);
        tvtodate = findViewById(R.id.tv_to_date);
        tvPercentage = findViewById(R.id.tv_Percentage);
        tvNumbers = findViewById(R.id.tv_absent_num);
        absent_title = findViewById(R.id.absent_title);
        present_title = findViewById(R.id.present_title);
        filters = findViewById(R.id.filters);
        rl = findViewById(R.id.popRel);
        absent_present_list = findViewById(R.id.absent_present_list);

        student_number.setTypeface(roboto_light);
        student_name.setTypeface(roboto_regular);
        student_standard_title.setTypeface(roboto_light);
        student_standard.setTypeface(roboto_light);
        student_classname.setTypeface(roboto_light);
        tvfromdate.setTypeface(roboto_regular);
        tvtodate.setTypeface(roboto_regular);
        tvPercentage.setTypeface(sans_bold);
        tvNumbers.setTypeface(sans_bold);
        present_title.setTypeface(roboto_light);
        absent_title.setTypeface(roboto_light);
        filters.setTypeface(sans_bold);
    }
}
