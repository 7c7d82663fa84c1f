/*
 * Lists the remarks recorded for one child in a vertical RecyclerView, grouped under
 * month-and-year header rows. onCreateView reads the ids from the arguments, shows a blocking
 * dialog and posts a request. The response is parsed and stored in the local SQLite table, then
 * read back by fetchRemarkDates, which builds parallel display lists (month names, years, dates
 * and model objects) indexed by adapter position. CustomAdapter binds each row from those lists
 * and from number_of_total_list_item, so fetchRemarkDates must finish before the adapter is set.
 * Much of this state sits in static fields shared by the fragment, the adapter and the scroll
 * listener, and custom_positions links header rows to the month indexes exchanged with
 * ParentMainActivity.
 */
package com.torlalin.academik.parent.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.AccessDate;
import com.torlalin.academik.parent.activities.CustomTypefaceSpan;
import com.torlalin.academik.parent.activities.DataLoadingIssue;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.activities.SingleRemark;
import com.torlalin.academik.parent.model.RemarksModel;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;
import com.torlalin.academik.util.SQLiteHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the arguments reg_id, parent_id, student_id and child_name; onCreateView calls
 * getArguments() without a null check, so the fragment must be created with that Bundle.
 */
public class Remarks extends Fragment {

    /**
     * Static, so this list view is shared by every instance of the fragment; the response callback
     * sets its adapter through this field.
     */
    private static RecyclerView recyclerView;

    /**
     * cam collects each model parsed from the response, while remark_objects_array is refilled
     * from the database copy and is the source the display rows are drawn from; the adapter also
     * uses its size to decide how many tail rows to hide.
     */
    private ArrayList<RemarksModel> remark_objects_array, cam;
    private static ArrayList<RemarksModel> remarks_array;
    private ArrayList<RemarksModel> remark_objects_to_display;

    private Typeface roboto_light, roboto_medium;
    /**
     * Working lists for grouping: remark_dates holds yyyy-MM-dd strings, month_name_list1 the
     * months of the earliest year, month_name_list2 the months of later years, and the
     * *_to_display lists are aligned by adapter position, with "0" in slots that carry no month or
     * year.
     */
    private static List<String> remark_dates, remark_titles, remark_titles_to_display, remark_dates_to_display, combined_month_name_list, combined_year_name_list,
        year_list, year_list_to_display, month_name_list1, month_name_list2, month_list_to_display;

    /**
     * month_year_list maps a year to its month names; month_date_list maps a key of year, hyphen
     * and month number to the dates in that month. Both are TreeMaps, so their keys iterate in
     * string order.
     */
    private static Map<String,List<String>> month_year_list, month_date_list;

    private static RecyclerView.LayoutManager mLayoutManager;
    /**
     * number_of_total_list_item is the adapter's item count; recyclerview_position holds the
     * target row between setPosition and its delayed scroll.
     */
    private static int number_of_total_list_item, recyclerview_position;
    /**
     * Ids read from the fragment arguments and posted with the request; current_fetched_year is
     * the first year met in the sorted dates and must start empty for each load.
     */
    private static String reg_id = "", parent_id = "", student_id = "", get_student_name = "", current_fetched_year = "";

    /**
     * val is the insertion cursor for the display lists in fetchRemarkDates. onDestroyView resets
     * it and index because the lists are rebuilt on the next onCreateView, and an add at a stale
     * index larger than a fresh list's size would throw.
     */
    int CUSTOM_TYPE= 0, CONTENT_TYPE=1, custom_position_count=0, val=0, index=0;
    /**
     * Adapter positions of the month header rows, in month order, so entry i is the header row for
     * month i of the combined month and year lists.
     */
    private static List<Integer> custom_positions;

    /**
     * One shared loading dialog; several paths reopen or dismiss it, which is why most uses check
     * isShowing first.
     */
    private static Dialog dialog;
    /**
     * Filled from the database in fetchRemarkDates and only logged there.
     */
    private static HashMap<Integer,String> remarks_hash;
    private static RemarksModel remarkinfo;
    private RemarksModel childremarks;
    private ParentMainActivity parentMainActivity;

    private CustomAdapter cus_adapter;
    private CheckInternetConnection chkint;

    public Remarks() {
        // Required empty public constructor
    }

    /**
     * Each call recreates every list, so a recreated view regroups the remarks from scratch. The
     * layout manager and scroll listener are attached right away, while the response arrives later
     * on the main thread and sets the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_remarks, container, false);

        //get custom fonts
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

        //initializing
        parentMainActivity = new ParentMainActivity();
        chkint = new CheckInternetConnection(getActivity());
        recyclerView=(RecyclerView) view.findViewById(R.id.remarks_list);

        //getting registration, parents & student id
        reg_id = getArguments().getString("reg_id");
        parent_id = getArguments().getString("parent_id");
        student_id = getArguments().getString("student_id");

        //getting selected student name
        get_student_name = getArguments().getString("child_name");

        //initializing arraylist & hashmaps
        remarks_hash = new HashMap<>();
        remark_dates = new ArrayList<>();
        remark_titles = new ArrayList<>();
        remark_dates_to_display = new ArrayList<>();
        remarks_array = new ArrayList<>();
        cam = new ArrayList<>();
        remark_objects_to_display = new ArrayList<>();
        remark_objects_array = new ArrayList<>();
        remark_titles_to_display = new ArrayList<>();
        year_list = new ArrayList<>();
        month_name_list1 = new ArrayList<>();
        month_name_list2 = new ArrayList<>();
        month_year_list = new TreeMap<>();
        month_list_to_display = new ArrayList<>();
        year_list_to_display = new ArrayList<>();
        combined_month_name_list = new ArrayList<>();
        combined_year_name_list = new ArrayList<>();
        month_date_list = new TreeMap<>();
        custom_positions = new ArrayList<>();
        // Must start empty so the year split in fetchRemarkDates takes the earliest fetched year.
        current_fetched_year = "";

        //clear month-year arraylists
        parentMainActivity.clearMonthYearlist();

        //check internet connection & fetch remarks
        if(chkint.CheckInternetConnection()) {
            // showDialog already shows the dialog; the check below only shows it again if it has
            // been closed in between.
            showDialog();
            if(dialog != null && !dialog.isShowing())
                dialog.show();

            fetchChildRemarks();
        }

        //layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());

        //sets orientation
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);

        //sets layout manager
        recyclerView.setLayoutManager(mLayoutManager);

        //sets animation
        recyclerView.setItemAnimator( new DefaultItemAnimator());

        //scroll listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When a month header becomes the first visible row, its index in custom_positions
                // is that month's ordinal, which is reported to the activity; other rows change
                // nothing. Example: with headers at [0, 3], scrolling until row 3 is first reports
                // 1.
                int position = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

                if(custom_positions.contains(position)) {
                    int index = custom_positions.indexOf(position);
                    parentMainActivity.setRSelectedItem(index);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Sends 1 when scrolling stops and 0 while the list is moving.
                if(newState == RecyclerView.SCROLL_STATE_IDLE)
                    parentMainActivity.setFabSpeed(1);

                else
                    parentMainActivity.setFabSpeed(0);
            }
        });

        return view;
    }

    /**
     * Runs on every resume, so the titles are set again whenever the fragment returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        //set toolbar and navbar title
        parentMainActivity.setTitles(get_student_name, "Remarks", "");
    }

    /**
     * Scrolls to the header of month _pos, where _pos indexes custom_positions in the same order
     * as the month lists passed to adaptRemarkData. It does nothing before any dialog exists or
     * while the dialog is showing; otherwise the dialog stays up for 500 ms, then the header is
     * placed 20 pixels below the top of the list.
     */
    public void setPosition(int _pos, String month_name, String year_name){
        if(dialog != null && !dialog.isShowing()) {
            dialog.show();

            // Throws IndexOutOfBoundsException unless _pos is below the number of header rows.
            recyclerview_position = custom_positions.get(_pos);

            if(recyclerView != null) {
                // A Handler built with no arguments uses the calling thread's Looper, so this
                // method must be called from a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(recyclerview_position, 20);
                        dialog.dismiss();
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        val=0;
        index=0;
    }

    /**
     * Builds a new untitled dialog from R.layout.dialog that cannot be cancelled, replaces the
     * static reference and shows it at once; the transparent window background leaves only the
     * layout's own content visible.
     */
    private void showDialog(){
        Log.d("New Dialog","Created !!");
        dialog= new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);

        try{
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        dialog.show();
    }

    /* Fetching Remarks  */
    private void fetchChildRemarks()
    {
        // Clears the stored remarks before the request, so the table that fetchRemarkDates reads
        // back holds only rows from this response.
        final SQLiteHandler db = new SQLiteHandler(getActivity());
        db.clearRemarks();
        try {
            // Tag used to cancel the request
            String cancel_req_tag = "remarks";
            // POSTs the ids to AppConfig.URL_GET_REMARKS; the reply is either the text "0" or a
            // JSON object whose remarks array holds string-valued fields.
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    AppConfig.URL_GET_REMARKS, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // The dialog is closed before the activity check so it does not stay up after
                    // the fragment has been detached.
                    if(dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    // getActivity() returns null once the fragment is detached; the code below
                    // needs it for the database, toasts and intents.
                    if (getActivity() == null) return;

                    Log.d("RESPONSE-Remarks", response);

                    // A body of exactly "0" opens DataLoadingIssue and finishes the host activity,
                    // while an empty remarks array only shows a toast.
                    if(!response.equals("0")) {
                        try {
                            Log.d("INRESPONEIF", response);
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray=jsonObject.getJSONArray("remarks");
                            if(jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    RemarksModel childremarks = new RemarksModel();
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    Log.d("jsonObject", json.toString());

                                    // Numeric fields arrive as strings and go through
                                    // Integer.parseInt, so non-numeric text raises
                                    // NumberFormatException, not JSONException.
                                    Integer premarkDataId= Integer.parseInt(json.getString("premark_data_id"));
                                    Integer remarkId = Integer.parseInt(json.getString("remark_id"));
                                    Integer remarkType = Integer.parseInt(json.getString("remark_type"));
                                    String title= json.getString("title");
                                    String description= json.getString("description");
                                    String attachment= json.getString("attachment");
                                    Integer ackStatus= Integer.parseInt(json.getString("ack_status"));
                                    String teacherName = json.getString("teacher_name");
                                    String tstamp= json.getString("tstamp");
                                    new AccessDate().getDate(tstamp);

                                    try{
                                        childremarks.SetPremark_data_id(premarkDataId);
                                        childremarks.SetRemark_id(remarkId);
                                        childremarks.SetRemark_type(remarkType);
                                        childremarks.SetTitle(title);
                                        childremarks.SetDescription(description);
                                        childremarks.SetAttachment(attachment);
                                        childremarks.SetAck_status(ackStatus);
                                        childremarks.SetTeacher_name(teacherName);
                                        childremarks.SetTstamp(tstamp);

                                        Log.d("childremarks object", childremarks.GetTitle());
                                        Log.d("childremarksobj_atchmnt", childremarks.GetAttachment());

                                        // Each model is kept in memory and also written to SQLite;
                                        // the display is built from the SQLite copy, not from cam.
                                        cam.add(childremarks);

                                        // The argument order differs from the setters: remarkType
                                        // comes after attachment and before ackStatus.
                                        db.addRemarks(premarkDataId, remarkId, title, description, attachment,
                                                        remarkType, ackStatus, tstamp, teacherName);
                                    }
                                    catch(Exception e){
                                        Log.d("Remark Insert", e.toString());
                                    }

                                    Log.d("InsertTitle", cam.get(0).GetTitle());
                                }

                                // Runs once, after every record is stored, because it rebuilds all
                                // grouping from the table.
                                fetchRemarkDates();
                                //adapeter values
                                parentMainActivity.adaptRemarkData(combined_month_name_list, combined_year_name_list);

                                // The adapter must be set after fetchRemarkDates because
                                // getItemCount reads number_of_total_list_item and binding reads
                                // the lists it fills.
                                recyclerView.setAdapter(new CustomAdapter(remark_dates_to_display,remark_objects_to_display));

                                // fetchRemarkDates shows the dialog again when dates exist, so it
                                // is closed here once the adapter is in place.
                                dialog.dismiss();
                            }

                            else
                                Toast.makeText(getActivity(),"No Remarks for your Child!",Toast.LENGTH_SHORT).show();
                        }
                        catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                    else {
                        Log.d("InELSE", "Last");
                        Intent intent = new Intent(getActivity(), DataLoadingIssue.class);
                        startActivity(intent);
                        getActivity().finish();
                    } //RESPONSE ZERO
            }
            }, new Response.ErrorListener() {
                // Any network or server error is handled like a "0" reply: the dialog closes and
                // the host activity is replaced by DataLoadingIssue.
                @Override
                public void onErrorResponse(VolleyError error) {

                    if(dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    if (getActivity() == null) return;

                    VolleyLog.d("ONEFRAGMENt", "Error: " + error.getMessage());
                    Intent intent = new Intent(getActivity(), DataLoadingIssue.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }) {
                // Volley calls this when it builds the request body, so the static ids are read at
                // send time; user_id carries parent_id, child_id carries student_id, and
                // section_type is always "0".
                @Override
                protected Map<String, String> getParams() {
                    Log.d("BEFORESEND", reg_id+" "+parent_id+" "+student_id);
                    // Posting parameters
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("reg_id", reg_id);
                    params.put("user_id", parent_id);
                    params.put("child_id", student_id);
                    params.put("section_type","0");

                    return params;
                }
            };
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, cancel_req_tag);
        }

        catch(Exception e){
            Log.e("RESPONSEEXCEPTION", e.toString());
        }
    }

    /**
     * Builds the display lists from the stored remarks in four steps: collect and sort the dates,
     * split months by year, create year-month keys, then lay out header, remark and blank rows by
     * position. It appends to lists created in onCreateView, so calling it twice without resetting
     * them would add every row again. An empty table only shows a toast and leaves the count at
     * zero.
     */
    private void fetchRemarkDates(){

        SQLiteHandler db = new SQLiteHandler(getActivity());
        ArrayList<RemarksModel> remark_ary = db.fetchRemarks_array();
        remarks_hash = db.fetchRemarkDateshash();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        /*MARK: Extracting Remark Dates*/
        Log.d("RemarkDateshash", "Value" +remarks_hash.toString());
        try {
            for(int k=0;k<remark_ary.size();k++){
                // SimpleDateFormat.parse reads from the start of the string and ignores trailing
                // text, so a timestamp with a time part is reduced to its yyyy-MM-dd date by
                // format. A timestamp that fails to parse ends the loop through the catch, which
                // leaves out the dates after it.
                Date date = simpleDateFormat.parse(remark_ary.get(k).GetTstamp());
                String RemarkDate_string = simpleDateFormat.format(date);
                Log.d("RemarksaryDateVal","Value"+RemarkDate_string);
                remark_dates.add(RemarkDate_string);
            }
            Log.d("RemarkDatesSize","Value"+remark_dates.size());
            Log.d("RemarkDates","Value"+remark_dates.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*Add custom position to display list values:  0(_)*/
        number_of_total_list_item = remark_dates.size();
        Log.d("dates-size","Value"+number_of_total_list_item);
        if(number_of_total_list_item > 0) {
            if (dialog != null && !dialog.isShowing())
                dialog.show();


            /*adding dummy dates value for composing list series logically*/
            String last_date = remark_dates.get(remark_dates.size() - 1);
            Log.d("last_date", "Value" + last_date);
            String dummy_date = "";
            // The extra date takes the year and month of the last date in database order, since
            // sorting comes later, with the number from getDate5 plus one. Extra dates add to the
            // row count, and the adapter hides that many rows at the tail.
            int dummy_value = Integer.parseInt(new AccessDate().getDate5(last_date)) + 1;
            dummy_date = new AccessDate().getYear(last_date)+"-"+
                    new AccessDate().getMonth(last_date)+"-"+String.valueOf(dummy_value);
            Log.d("dummy_date", "Value" + dummy_date);
            Log.d("remark_ary", "Value" + remark_ary.size());

            remark_dates.add(dummy_date);

            // A second extra date is added when there are more than 8 remarks, matching the two
            // tail rows the adapter hides in that case.
            if (remark_ary.size() > 8) {
                remark_dates.add(dummy_date);
            }

            Log.d("remark_dates:bfrcomp", "Value" + remark_dates);


            // Orders yyyy-MM-dd strings by parsing them into dates; a string that fails to parse
            // compares as equal to the other.
            class StringDateComparator implements Comparator<String> {

                private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                @Override
                public int compare(String lhsStr, String rhsStr) {
                    try {
                        return dateFormat.parse(lhsStr).compareTo(dateFormat.parse(rhsStr));
                    }
                    catch(ParseException e) {
                        e.printStackTrace();
                        return 0;
                    }
                }
            }

            Collections.sort(remark_dates, new StringDateComparator());

            /*Picking up Month & Year for main list items*/
            for(int i = 0;i < remark_dates.size();i++) {
                Log.d("Collection:remark_dates", "Value" + remark_dates.get(i));
                String rYear = new AccessDate().getYear(remark_dates.get(i));
                String rMonth = new AccessDate().getMonthName(remark_dates.get(i));
                Log.d("Collections:rdateym", "Y/M" + rYear + "/" + rMonth);

                // The first sorted, and so earliest, year becomes the split point: its months go
                // to month_name_list1, and the months of every later year go to month_name_list2.
                if(current_fetched_year.isEmpty()) {
                    Log.d("current_fetched_year", current_fetched_year);
                    Log.d("year", rYear);
                    current_fetched_year = rYear;
                }

                // Each distinct month of the first year is added once, and combined_year_name_list
                // gets one year per month entry, in the same order as the month lists.
                if(rYear.equals(current_fetched_year)) {
                    if(!month_name_list1.contains(rMonth)) {
                        Log.d("month_name_list1", "IN");
                        Log.d("month", rMonth);
                        Log.d("year", rYear);

                        month_name_list1.add(rMonth);
                        combined_year_name_list.add(rYear);
                    }

                } else {
                    // For later years a month is added when it is new to the list, differs from
                    // the last month added, or its year differs from the last year recorded.
                    // Example: later dates in January, January, then January of the following year
                    // add January twice, once for each year, and skip the repeated same-year
                    // January.
                    if (!month_name_list2.contains(rMonth) || !month_name_list2.get(month_name_list2.size() - 1).equals(rMonth)
                            || !combined_year_name_list.get(combined_year_name_list.size() - 1).equals(rYear)) {
                        month_name_list2.add(rMonth);
                        combined_year_name_list.add(rYear);
                    }
                }

                Log.d("Iss_cmbined_yr_nm_list", "Value" + combined_year_name_list);
                Log.d("Issue>month_name_list1", "Value" + month_name_list1);
                Log.d("Issue>month_name_list2", "Value" + month_name_list2);

                // Recomputed on each pass; the final value is the number of dates, extra ones
                // included, plus the month entries. Example: 3 remarks over 2 months with one
                // extra date give 4 + 2 = 6 rows.
                number_of_total_list_item = remark_dates.size() + month_name_list1.size() + month_name_list2.size();
                Log.d("no_of_total_list_item", "Value" + number_of_total_list_item);

                // Distinct years in sorted order, so index 0 equals current_fetched_year.
                if(!year_list.contains(rYear)) {
                    year_list.add(rYear);
                }
            }

            Log.d("no_tli", "Value" + number_of_total_list_item);
            Log.d("Count_month_name_list1", "Value" + month_name_list1);
            Log.d("Count_month_name_list2", "Value" + month_name_list2);

            try {
                for (int b = 0; b < remark_ary.size(); b++) {
                    Log.d("remark_ary-itrator", "Title-Value" + remark_ary.get(b).GetTitle());
                    remark_objects_array.add(remark_ary.get(b));
                }
            }
            catch(Exception e){
                Log.e("Exception","Value"+e.toString());
                e.printStackTrace();
            }

            // Every pass stores the same mapping, so the net result is a single entry from the
            // first year to month_name_list1, made only when that list is not empty.
            for(int p = 0;p < month_name_list1.size(); p++) {
                month_year_list.put(year_list.get(0),month_name_list1);
            }

            // month_name_list2 is filled only after a second year has been seen, so year_list has
            // an index 1 whenever this loop runs; the months of all later years sit under that
            // second year.
            for(int q = 0;q < month_name_list2.size(); q++) {
                month_year_list.put(year_list.get(1),month_name_list2);
            }

            int tot_size = month_name_list1.size() + month_name_list2.size();
            Log.d("tot_size", String.valueOf(tot_size));


            int t = 0;
            // Creates one empty entry per month entry, keyed by year, hyphen and month number.
            // First-year months use year_list.get(0); later months take the year at the same index
            // j of combined_year_name_list, which holds one year per month entry in matching
            // order, while t walks month_name_list2.
            for (int j = 0; j < tot_size; j++) {
                if (j < month_name_list1.size()) {
                    String month_num = new AccessDate().getMonthNumber(month_name_list1.get(j));
                    month_date_list.put(year_list.get(0) + "-" + month_num, new ArrayList<String>());

                    Log.d("for-totzise", "Value >" + year_list.get(0) + "-" + month_num);
                }

                else {
                    String month_num = new AccessDate().getMonthNumber(month_name_list2.get(t));
                    month_date_list.put(combined_year_name_list.get(j) + "-" + month_num, new ArrayList<String>());

                    t++;
                    Log.d("ELSEfor-totzise", "Value >" + combined_year_name_list.get(j) + "-" + month_num);
                }
            }

            Log.d("month_date_list", "Value" + month_date_list);
            // Concatenated in the same order as combined_year_name_list, so index i pairs a month
            // name with its year and with header i.
            combined_month_name_list.addAll(month_name_list1);
            combined_month_name_list.addAll(month_name_list2);
            Log.d("combined_mname_list", "Value" + combined_month_name_list);

            // A snapshot of the keys in TreeMap order; replacing the values below does not change
            // it.
            List<String> m_keys = new ArrayList<>(month_date_list.keySet());

            Log.d("mdate_list_val", "Value" + month_date_list);
            Log.d("mdate_list_size", "Value" + month_date_list.size());

            /*adding the months-year lists for displaying */
            try {
                // Lays out each month as a header, then its remarks, then a blank row, all
                // inserted at val. The next header is inserted at the blank's index and pushes it
                // back, so all blanks collect at the end. Example: month A with two remarks and
                // month B with one give header A, A1, A2, header B, B1, blank, blank, with
                // custom_positions [0, 3].
                for (int i = 0; i < month_date_list.size(); i++) {
                    Log.d("Loop:month_date_list", "Val>" + val);
                    custom_positions.add(val);
                    month_list_to_display.add(val, combined_month_name_list.get(i));
                    year_list_to_display.add(val, combined_year_name_list.get(i));
                    // Unlike the other lists, this one gets no entry for blank rows; because the
                    // blanks end up after every header and remark, its positions still match the
                    // others.
                    remark_dates_to_display.add(val, "0"); //0(_)
                    add_blank_remarkobj(val);

                    String m_key = m_keys.get(i);
                    Log.d("Loop:Single Key", m_key);

                    List<String> single_month_dates_list = new ArrayList<String>();

                    for (int j = 0; j < remark_objects_array.size(); j++) {
                        // A remark joins this month only when the first seven characters of its
                        // timestamp, the yyyy-MM part, equal the key exactly, so the key's month
                        // number must use the same two-digit form.
                        if (m_key.equals(remark_objects_array.get(j).GetTstamp().substring(0, 7))) {
                            Log.d("Remark ObjArray Val", remark_objects_array.get(j).GetTitle());
                            String m_dates = simpleDateFormat.format(simpleDateFormat.parse(remark_objects_array.get(j).GetTstamp())); //yyyy-MM-dd
                            Log.d("m_date_val", "Value" + m_dates);

                            single_month_dates_list.add(m_dates);
                            custom_position_count++;

                            val++;
                            month_list_to_display.add(val, "0"); //0(_)
                            year_list_to_display.add(val, "0"); //0(_)
                            remark_dates_to_display.add(val, remark_objects_array.get(j).GetTstamp());
                            remark_objects_to_display.add(val,remark_objects_array.get(j));
                            index++;
                        }
                    }

                    val++;
                    month_list_to_display.add(val, "0"); //0(_)
                    year_list_to_display.add(val, "0"); //0(_)
                    add_blank_remarkobj(val);

                    month_date_list.put(m_key, single_month_dates_list);

                    Log.d("month_list_to_display", "Value" + month_list_to_display.toString());
                    Log.d("year_list_to_display", "Value" + year_list_to_display.toString());
                    Log.d("month_date_list", "Value" + month_date_list);
                }

                // With a single month one more blank row is appended, giving two blanks after the
                // remarks.
                if(month_date_list.size() == 1){
                    month_list_to_display.add(val+1, "0"); //0(_)
                    year_list_to_display.add(val+1, "0"); //0(_)
                    add_blank_remarkobj(val+1);
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        } //dates_Size>0

        else
            Toast.makeText(getActivity().getApplicationContext(), "No Remarks !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Inserts a placeholder model at position and shifts later entries. Both header rows and blank
     * rows use it, because onBindViewHolder shows remark type 9 as a month label row, and the
     * blanks past the real rows are the ones hidden at the tail.
     */
    public void add_blank_remarkobj(int position){
        try{
            RemarksModel blnk_remarkobj = new RemarksModel();
            // A random id from 0 to 999, with no guarantee that two placeholders differ.
            int _id = new Random().nextInt(1000);
            blnk_remarkobj.SetPremark_data_id(_id);
            blnk_remarkobj.SetRemark_id(0);
            blnk_remarkobj.SetRemark_type(9);
            blnk_remarkobj.SetTitle("Blank");
            blnk_remarkobj.SetDescription("No Data");
            blnk_remarkobj.SetAttachment("No Attachment");
            blnk_remarkobj.SetTeacher_name("Principal");
            blnk_remarkobj.SetAck_status(9);
            blnk_remarkobj.SetTstamp("0000-00-00");

            Log.d("BlankRemark object", blnk_remarkobj.GetTitle());
            remark_objects_to_display.add(position,blnk_remarkobj);
            Log.d("Blank robjd", remark_objects_to_display.get(0).GetTitle());
        }

        catch(Exception e){
            Log.d("Blank Remark Insert", e.toString());
        }
    }

    /*MARK: Remarks Adapter class*/
    private class CustomAdapter extends RecyclerView.Adapter<MyViewHolder> {

        /**
         * The adapter keeps references to the lists passed in, not copies, and reads
         * month_list_to_display and year_list_to_display directly from the fragment's static
         * fields.
         */
        private List<String> remark_dates_to_display;
        private ArrayList<RemarksModel> remarks_arrary;
        private MyViewHolder myViewHolder;

        SimpleDateFormat DF= new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String date="", day="", month="",year="";
        String current_date="", current_month="", current_year="";

        public CustomAdapter(List<String> remark_dates, ArrayList<RemarksModel> remarks_array){

            this.remark_dates_to_display = remark_dates;
            this.remarks_arrary = remarks_array;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the inflater ignores the layout_ attributes on the
            // item's root element.
            View view = getLayoutInflater().inflate(R.layout.remarks_list_item, null);
            myViewHolder = new MyViewHolder(view);

            current_date = new AccessDate().getCurrentDate();
            current_month = new AccessDate().getCurrentMonth();

            /*Added +1 to choose month correctly*/
            current_month = String.valueOf(Integer.parseInt(current_month) + 1);
            current_year =  new AccessDate().getCurrentYear();

            return myViewHolder;
        }

        /**
         * Binds a row by position from the aligned lists: placeholder rows (type 9) show the month
         * and year label, other rows show the remark. Rows at the tail are then hidden, and each
         * row gets a click listener. Any exception is logged, and the row keeps whatever was bound
         * before it.
         */
        @Override
        public void onBindViewHolder(MyViewHolder viewholder, final int position) {
            try {
                /*blank remark object*/
                Integer remark_type = remarks_arrary.get(position).GetRemark_type();

                Log.d("Remark_tle", "Value"+remarks_arrary.get(position).GetTitle());
                Log.d("Blank_remark_type_val", "Value"+remark_type);
                if(remark_type.equals(9) || remark_type == 9){
                    viewholder.parent2.setVisibility(View.VISIBLE);
                    viewholder.parent1.setVisibility(View.GONE);
                    viewholder.parent3.setVisibility(View.GONE);

                    Log.d("blnkremarks_position", "Value"+position);
                    //for view holder 2
                    String strDate = " " + month_list_to_display.get(position) + " " + year_list_to_display.get(position);

                    // Styles only the year part: grey, superscript, light font and 80 percent
                    // size. The range starts at the first occurrence of the year text in strDate,
                    // so for a month name followed by a four-digit year it covers just those
                    // digits; for blank rows the label is " 0 0" and the span covers the first
                    // "0".
                    SuperscriptSpan superscriptSpan = new SuperscriptSpan();
                    SpannableStringBuilder mSSBuilder= new SpannableStringBuilder(strDate);
                    mSSBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), strDate.indexOf(year_list_to_display.get(position)), strDate.indexOf(year_list_to_display.get(position)) + String.valueOf(year_list_to_display.get(position)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSSBuilder.setSpan(superscriptSpan,strDate.indexOf(year_list_to_display.get(position)),strDate.indexOf(year_list_to_display.get(position)) + String.valueOf(year_list_to_display.get(position)).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSSBuilder.setSpan(new CustomTypefaceSpan("", roboto_light), strDate.indexOf(year_list_to_display.get(position)), strDate.indexOf(year_list_to_display.get(position)) + String.valueOf(year_list_to_display.get(position)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSSBuilder.setSpan(new RelativeSizeSpan((float) 0.8), strDate.indexOf(year_list_to_display.get(position)), strDate.indexOf(year_list_to_display.get(position)) + String.valueOf(year_list_to_display.get(position)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Log.d("mSSBuilder", "Value"+mSSBuilder);
                    viewholder.tv_month_name.setText(mSSBuilder);
                }

                else{
                    // Content row: only parent1 is shown. Visibility is set on every bind because
                    // holders are reused between header and remark rows.
                    viewholder.parent2.setVisibility(View.GONE);
                    viewholder.parent3.setVisibility(View.GONE);
                    viewholder.parent1.setVisibility(View.VISIBLE);

                    // getting date,year,day,month from dates list
                    date = new AccessDate().getDate5(remark_dates_to_display.get(position));
                    day= new AccessDate().getDayOfWeek(remark_dates_to_display.get(position));
                    month= new AccessDate().getMonth(remark_dates_to_display.get(position));
                    year= new AccessDate().getYear(remark_dates_to_display.get(position));

                    Log.d("remarks_position", "Value"+position);
                    Log.d("remarks_arrary", "Value"+remarks_arrary.get(position).GetTitle());
                    Log.d("remarks_arrary", "Attach-file"+remarks_arrary.get(position).GetAttachment());

                    // fetching remark Title
                    viewholder.remark_title.setText(remarks_arrary.get(position).GetTitle());

                    // fetching date and time.
                    String strtime_date= remarks_arrary.get(position).GetTstamp();
                    // DF expects a time part with 12-hour hh; a timestamp without it throws
                    // ParseException, which the method's catch logs.
                    Date parsedDate = DF.parse(strtime_date);

                    Log.d("Parced_Date", "Value"+parsedDate);
                    // Reformats as two-digit day, short month name, two-digit year, then 12-hour
                    // time with an AM/PM marker.
                    SimpleDateFormat convertedTime_Date = new SimpleDateFormat("dd-MMM-yy hh:mm a");
                    String remark_datetime = convertedTime_Date.format(parsedDate);

                    Log.d("Remarks_Date", "Value"+remark_datetime);
                    viewholder.remark_datetime.setText(remark_datetime );

                    // Adding Color For Title
                    viewholder.remark_title.setTextColor(getResources().getColor(R.color.current_title));
                    viewholder.remark_datetime.setTextColor(getResources().getColor(R.color.current_date));

                    Bitmap bitmap = null;
                    Integer remark_type_value = remarks_arrary.get(position).GetRemark_type();
                    Log.d("Remark_type", "Color Value"+remark_type_value);

                    // Type 0 gets the complaint icon and type 1 the remark icon; for any other
                    // type the image is not set here.
                    if(remark_type_value.equals(0)) {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_complaint);
                        viewholder.img_remark_type.setImageBitmap(bitmap);
                    }

                    if(remark_type_value.equals(1)) {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_remark);
                        viewholder.img_remark_type.setImageBitmap(bitmap);
                    }
                }

                Log.d("position_cus", "Value"+position);
                Log.d("no_of_totalitem", "Value"+number_of_total_list_item);
                Log.d("remarks_arrary_size", "Value"+remarks_arrary.size());
                // The tail rows to hide match the extra dates from fetchRemarkDates: two when
                // there are more than 8 remarks, one otherwise. INVISIBLE keeps their space in the
                // layout, unlike GONE.
                if (remark_objects_array.size() > 8) {
                    if (position == (number_of_total_list_item - 1)  || position == (number_of_total_list_item - 2)) {
                        Log.d("in_pos_cond", "pos Value"+position);
                        viewholder.remark_title.setVisibility(View.INVISIBLE);
                        viewholder.remark_datetime.setVisibility(View.INVISIBLE);
                        viewholder.img_remark_type.setVisibility(View.INVISIBLE);
                        viewholder.line.setVisibility(View.INVISIBLE);
                        // Tail rows are blank placeholders, so their " 0 0" label in parent2 is
                        // hidden as well.
                        viewholder.parent2.setVisibility(View.INVISIBLE);
                    } else {
                        Log.d("ELSEin_pos_cond", "pos Value"+position);
                        // Rows outside the tail restore visibility because a recycled holder may
                        // have been hidden as a tail row earlier.
                        viewholder.parent3.setVisibility(View.GONE);
                        viewholder.remark_title.setVisibility(View.VISIBLE);
                        viewholder.remark_datetime.setVisibility(View.VISIBLE);
                        viewholder.img_remark_type.setVisibility(View.VISIBLE);
                        viewholder.line.setVisibility(View.VISIBLE);
                    }
                }

                else{
                    if (position == (number_of_total_list_item - 1)) {
                        Log.d("ELSEIFin_pos_cond", "pos Value"+position);
                        viewholder.remark_title.setVisibility(View.INVISIBLE);
                        viewholder.remark_datetime.setVisibility(View.INVISIBLE);
                        viewholder.img_remark_type.setVisibility(View.INVISIBLE);
                        viewholder.line.setVisibility(View.INVISIBLE);
                        viewholder.parent2.setVisibility(View.INVISIBLE);
                    } else {
                        Log.d("ELSE_IFELSEin_pos_cond", "pos Value"+position);
                        viewholder.parent3.setVisibility(View.GONE);
                        viewholder.remark_title.setVisibility(View.VISIBLE);
                        viewholder.remark_datetime.setVisibility(View.VISIBLE);
                        viewholder.img_remark_type.setVisibility(View.VISIBLE);
                        viewholder.line.setVisibility(View.VISIBLE);
                    }
                }

                //Remark LinearLayout click listener
                viewholder.parent1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Sends the whole model as an extra, which requires RemarksModel to be
                        // Serializable or Parcelable. parent1 is GONE for placeholder rows, so
                        // only remark rows receive this click.
                        Intent intent= new Intent(getActivity(), SingleRemark.class);
                        intent.putExtra("remark_data", remarks_arrary.get(position));
                        intent.putExtra("student_id", student_id);
                        intent.putExtra("fromNotification", false);

                        startActivity(intent);
                    }
                });
            }
            catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        }

        /**
         * One view type for every row; header and remark rows are told apart by visibility inside
         * the same layout.
         */
        @Override
        public int getItemViewType(int position) {
            return CONTENT_TYPE;
        }

        /**
         * Returns the static count set by fetchRemarkDates rather than a list size; the display
         * lists can hold more entries than this count.
         */
        @Override
        public int getItemCount() {
            return number_of_total_list_item;
        }

        /**
         * Returns the position itself as the item id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * Holds the views of one list row; the same layout carries the remark view (parent1), the
     * month label (parent2) and parent3, which binding only ever hides.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView remark_title, remark_datetime, tv_month_name, tv_year_name;
        private LinearLayout parent, parent1;
        private RelativeLayout parent2, parent3;
        private View line;
        private ImageView img_remark_type;

        public MyViewHolder(View view) {
            super(view);

            parent1 = (LinearLayout) view.findViewById(R.id.parent1);
            parent2 = (RelativeLayout) view.findViewById(R.id.parent2);
            parent3 = (RelativeLayout) view.findViewById(R.id.parent3);
            parent = (LinearLayout) view.findViewById(R.id.parent);
            remark_title = (TextView) view.findViewById(R.id.remark_title);
            remark_datetime = (TextView) view.findViewById(R.id.remark_datetime);
            tv_month_name = (TextView) view.findViewById(R.id.tv_month_name);
            tv_year_name = (TextView) view.findViewById(R.id.tv_year_name);
            img_remark_type = (ImageView) view.findViewById(R.id.img_remark_complaint);
            line = view.findViewById(R.id.line);

            //Setting fonts
            remark_title.setTypeface(roboto_light);
            // Fonts come from the fragment's fields, so holders must be created after onCreateView
            // has loaded them.
            remark_datetime.setTypeface(roboto_medium);
            tv_month_name.setTypeface(roboto_medium);
            tv_year_name.setTypeface(roboto_light);

            // Gives the inner parent view full width, content height and centred gravity.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;

            /*Main content parent*/
            parent.setLayoutParams(params);
        }
    }
}
