/*
 * Shows the current month's attendance percentage for each of a parent's children, one tile per
 * child for up to six, and opens a per-child detail screen when a tile is tapped. onCreateView
 * reads the parent and registration ids from shared preferences and binds and styles the six
 * tiles. It then shows a loading dialog that can't be cancelled and, if a connection is available,
 * posts a request on the app's shared Volley queue. The response handler fills parallel static
 * lists. It picks which tiles and divider views stay visible from the number of children returned,
 * and writes each child's first name and rounded percentage. onClick depends on those lists having
 * been filled, because tile k opens the child whose id is at index k-1.
 */
package com.torlalin.academik.parent.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.AccessDate;
import com.torlalin.academik.parent.activities.DataLoadingIssue;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.activities.SelectedChildAttendanceAct;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener itself so one onClick serves all six tiles, telling them apart by
 * view id.
 */
public class AttendanceChildren extends Fragment implements View.OnClickListener{

    /**
     * Tiles in display order: tile k shows, and on tap opens, the child at list index k-1.
     */
    private LinearLayout attendence_layout1,attendence_layout2,attendence_layout3,attendence_layout4,attendence_layout5,attendence_layout6;

    /**
     * Divider lines between tiles; the response handler shows or hides them depending on how many
     * children came back.
     */
    private View vertical_view1,vertical_view2,vertical_view3,horizontal_view1,horizontal_view2;

    /**
     * Per-tile text views for the rounded percentage and the first name, numbered to match the
     * tiles.
     */
    private TextView percentage1,percentage2,percentage3,percentage4,percentage5,percentage6,
    child_name1,child_name2,child_name3,child_name4,child_name5,child_name6;

    private ConstraintLayout constraintLayout;

    private Typeface sans_bold,sans_light,roboto_light,roboto_medium;

    /**
     * Name of the private preferences file that the parent and registration ids are read from.
     */
    private static final String PREF_NAME = "ACADEMIK_APP";

    private SharedPreferences sharedPreferences;

    private Dialog dialog;

    private CheckInternetConnection chkint;

    private ParentMainActivity parentMainActivity;

    /**
     * parent_id and reg_id are read in onCreateView and sent as request parameters; student_id
     * holds the id of the last tapped child.
     */
    private static String parent_id="",reg_id="",student_id="";

    /**
     * Parallel lists: index i in every list describes the same child, in the order the response
     * array lists them.
     */
    private static List<String> id,student_firstname,student_middlename,student_lastname,student_percentage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onPrepareOptionsMenu, which empties the menu on this
        // screen.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_children, container, false);

        chkint = new CheckInternetConnection(getActivity());
        constraintLayout = (ConstraintLayout)view.findViewById(R.id.constraint_layout);

        sharedPreferences =  getActivity().getSharedPreferences(PREF_NAME, getActivity().MODE_PRIVATE);
        // Missing keys default to empty strings, and those empty values are still sent with the
        // request.
        parent_id = sharedPreferences.getString("parent_id","");
        reg_id = sharedPreferences.getString("registration_id","");

        // Recreated on every view creation, so a rebuilt view starts from empty lists instead of
        // appending to entries from an earlier response.
        id = new ArrayList<>();
        student_firstname = new ArrayList<>();
        student_middlename = new ArrayList<>();
        student_lastname = new ArrayList<>();
        student_percentage = new ArrayList<>();

        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        sans_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondBold.ttf");
        sans_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondLight.ttf");

        vertical_view1  = view.findViewById(R.id.vertical_view1);
        vertical_view2  = view.findViewById(R.id.vertical_view2);
        vertical_view3  = view.findViewById(R.id.vertical_view3);
        horizontal_view1  = view.findViewById(R.id.horizontal_view1);
        horizontal_view2  = view.findViewById(R.id.horizontal_view2);

        percentage1  = (TextView)view.findViewById(R.id.percentage1);
        percentage2  = (TextView)view.findViewById(R.id.percentage2);
        percentage3  = (TextView)view.findViewById(R.id.percentage3);
        percentage4  = (TextView)view.findViewById(R.id.percentage4);
        percentage5  = (TextView)view.findViewById(R.id.percentage5);
        percentage6  = (TextView)view.findViewById(R.id.percentage6);

        child_name1  = (TextView)view.findViewById(R.id.child_name1);
        child_name2  = (TextView)view.findViewById(R.id.child_name2);
        child_name3  = (TextView)view.findViewById(R.id.child_name3);
        child_name4  = (TextView)view.findViewById(R.id.child_name4);
        child_name5  = (TextView)view.findViewById(R.id.child_name5);
        child_name6  = (TextView)view.findViewById(R.id.child_name6);

        // Percentages use the bold condensed face and names use the light face, for every tile
        // whether or not it ends up visible.
        percentage1.setTypeface(sans_bold);
        percentage2.setTypeface(sans_bold);
        percentage3.setTypeface(sans_bold);
        percentage4.setTypeface(sans_bold);
        percentage5.setTypeface(sans_bold);
        percentage6.setTypeface(sans_bold);

        child_name1.setTypeface(roboto_light);
        child_name2.setTypeface(roboto_light);
        child_name3.setTypeface(roboto_light);
        child_name4.setTypeface(roboto_light);
        child_name5.setTypeface(roboto_light);
        child_name6.setTypeface(roboto_light);

        attendence_layout1 = (LinearLayout)view.findViewById(R.id.attendence_layout_one);
        attendence_layout2 = (LinearLayout)view.findViewById(R.id.attendence_layout_two);
        attendence_layout3 = (LinearLayout)view.findViewById(R.id.attendence_layout_three);
        attendence_layout4 = (LinearLayout)view.findViewById(R.id.attendence_layout_four);
        attendence_layout5 = (LinearLayout)view.findViewById(R.id.attendence_layout_five);
        attendence_layout6 = (LinearLayout)view.findViewById(R.id.attendence_layout_six);

        // All six tiles share this fragment as listener; onClick dispatches on the view id.
        attendence_layout1.setOnClickListener(this);
        attendence_layout2.setOnClickListener(this);
        attendence_layout3.setOnClickListener(this);
        attendence_layout4.setOnClickListener(this);
        attendence_layout5.setOnClickListener(this);
        attendence_layout6.setOnClickListener(this);

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        // Not cancellable, so the user can't dismiss it and interact with empty tiles before the
        // response or error handler dismisses it.
        dialog.setCancelable(false);
        // Wrapped so that a failure setting the transparent background still lets the dialog show.
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e){
            e.printStackTrace();
        }
        dialog.show();

        // Without a connection the dialog is dismissed and no request is made, so the tiles keep
        // the text and visibility set in the layout.
        if(chkint.CheckInternetConnection())
        {
            createJsonRequest();
        }
        else
        {
            dialog.dismiss();
        }


        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Removes every menu item, including any added by the host activity, while this fragment
        // is shown.
        menu.clear();
    }

    /**
     * Posts reg_id and user_id to the attendance URL. The reply is either the string "0" or a JSON
     * array with one object per child.
     */
    private void createJsonRequest(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppConfig.URL_FETCH_THIS_MONTH_ATTENDENCE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("THIS_MONTH_ATTENDENCE", response);
                // Dismissed before the detached check so the dialog never stays on screen after
                // the reply arrives.
                dialog.dismiss();
                // The fragment may already be detached when the reply arrives; returning here
                // avoids touching views or starting activities without a host.
                if (getActivity() == null) return;
                // A reply of exactly "0" is treated as a failure and leads to the error screen,
                // like a network error.
                if(!response.equals("0")){
                JSONArray jsonArray1;
                try {
                    jsonArray1 = new JSONArray(response);
                    // Each object must hold id, first_name, middle_name, last_name and
                    // present_precentage. getString throws JSONException on a missing key, which
                    // stops the loop and skips the layout step, leaving the lists partly filled.
                    for(int i=0;i<jsonArray1.length();i++){
                        JSONObject jsonObjectChild = jsonArray1.getJSONObject(i);
                            id.add(jsonObjectChild.getString("id"));
                            student_firstname.add(jsonObjectChild.getString("first_name"));
                            student_middlename.add(jsonObjectChild.getString("middle_name"));
                            student_lastname.add(jsonObjectChild.getString("last_name"));
                            student_percentage.add(jsonObjectChild.getString("present_precentage"));
                    }

                    // Branches on the child count. INVISIBLE keeps each hidden tile's space, so
                    // the remaining tiles stay in their grid positions. For example, with 3
                    // children tiles 1 to 3 are filled, tiles 4 to 6 are hidden, and only
                    // vertical_view1 and horizontal_view1 stay visible. An empty array or more
                    // than 6 entries matches no branch, so the layout defaults stay.
                    if(jsonArray1.length()==1){
                        vertical_view1.setVisibility(View.INVISIBLE);
                        vertical_view2.setVisibility(View.INVISIBLE);
                        vertical_view3.setVisibility(View.INVISIBLE);
                        horizontal_view1.setVisibility(View.INVISIBLE);
                        horizontal_view2.setVisibility(View.INVISIBLE);
                        attendence_layout2.setVisibility(View.INVISIBLE);
                        attendence_layout3.setVisibility(View.INVISIBLE);
                        attendence_layout4.setVisibility(View.INVISIBLE);
                        attendence_layout5.setVisibility(View.INVISIBLE);
                        attendence_layout6.setVisibility(View.INVISIBLE);

                        child_name1.setText(student_firstname.get(0));
                        // RoundVal rounds to a whole number, for example "87.6" becomes "88 %";
                        // text that isn't a number shows as "- %".
                        percentage1.setText(RoundVal(student_percentage.get(0))+" %");
                    }else if(jsonArray1.length()==2){
                        vertical_view1.setVisibility(View.VISIBLE);
                        vertical_view2.setVisibility(View.INVISIBLE);
                        vertical_view3.setVisibility(View.INVISIBLE);
                        horizontal_view1.setVisibility(View.INVISIBLE);
                        horizontal_view2.setVisibility(View.INVISIBLE);

                        child_name1.setText(student_firstname.get(0));
                        percentage1.setText(RoundVal(student_percentage.get(0))+" %");
                        child_name2.setText(student_firstname.get(1));
                        percentage2.setText(RoundVal(student_percentage.get(1))+" %");

                        attendence_layout3.setVisibility(View.INVISIBLE);
                        attendence_layout4.setVisibility(View.INVISIBLE);
                        attendence_layout5.setVisibility(View.INVISIBLE);
                        attendence_layout6.setVisibility(View.INVISIBLE);
                    }else if(jsonArray1.length()==3){
                        vertical_view1.setVisibility(View.VISIBLE);
                        vertical_view2.setVisibility(View.INVISIBLE);
                        vertical_view3.setVisibility(View.INVISIBLE);
                        horizontal_view1.setVisibility(View.VISIBLE);
                        horizontal_view2.setVisibility(View.INVISIBLE);

                        child_name1.setText(student_firstname.get(0));
                        percentage1.setText(RoundVal(student_percentage.get(0))+" %");
                        child_name2.setText(student_firstname.get(1));
                        percentage2.setText(RoundVal(student_percentage.get(1))+" %");
                        child_name3.setText(student_firstname.get(2));
                        percentage3.setText(RoundVal(student_percentage.get(2))+" %");

                        attendence_layout4.setVisibility(View.INVISIBLE);
                        attendence_layout5.setVisibility(View.INVISIBLE);
                        attendence_layout6.setVisibility(View.INVISIBLE);
                    }else if(jsonArray1.length()==4){
                        vertical_view1.setVisibility(View.VISIBLE);
                        vertical_view2.setVisibility(View.VISIBLE);
                        vertical_view3.setVisibility(View.INVISIBLE);
                        horizontal_view1.setVisibility(View.VISIBLE);
                        horizontal_view2.setVisibility(View.INVISIBLE);

                        child_name1.setText(student_firstname.get(0));
                        percentage1.setText(RoundVal(student_percentage.get(0))+" %");

                        child_name2.setText(student_firstname.get(1));
                        percentage2.setText(RoundVal(student_percentage.get(1))+" %");

                        child_name3.setText(student_firstname.get(2));
                        percentage3.setText(RoundVal(student_percentage.get(2))+" %");

                        child_name4.setText(student_firstname.get(3));
                        percentage4.setText(RoundVal(student_percentage.get(3))+" %");

                        attendence_layout5.setVisibility(View.INVISIBLE);
                        attendence_layout6.setVisibility(View.INVISIBLE);
                    }else if(jsonArray1.length()==5){
                        vertical_view1.setVisibility(View.VISIBLE);
                        vertical_view2.setVisibility(View.VISIBLE);
                        vertical_view3.setVisibility(View.INVISIBLE);

                        child_name1.setText(student_firstname.get(0));
                        percentage1.setText(RoundVal(student_percentage.get(0))+" %");

                        child_name2.setText(student_firstname.get(1));
                        percentage2.setText(RoundVal(student_percentage.get(1))+" %");

                        child_name3.setText(student_firstname.get(2));
                        percentage3.setText(RoundVal(student_percentage.get(2))+" %");

                        child_name4.setText(student_firstname.get(3));
                        percentage4.setText(RoundVal(student_percentage.get(3))+" %");

                        child_name5.setText(student_firstname.get(4));
                        percentage5.setText(RoundVal(student_percentage.get(4))+" %");

                        attendence_layout6.setVisibility(View.INVISIBLE);
                    }else if(jsonArray1.length()==6){

                        child_name1.setText(student_firstname.get(0));
                        percentage1.setText(RoundVal(student_percentage.get(0))+" %");

                        child_name2.setText(student_firstname.get(1));
                        percentage2.setText(RoundVal(student_percentage.get(1))+" %");

                        child_name3.setText(student_firstname.get(2));
                        percentage3.setText(RoundVal(student_percentage.get(2))+" %");

                        child_name4.setText(student_firstname.get(3));
                        percentage4.setText(RoundVal(student_percentage.get(3))+" %");

                        child_name5.setText(student_firstname.get(4));
                        percentage5.setText(RoundVal(student_percentage.get(4))+" %");

                        child_name6.setText(student_firstname.get(5));
                        percentage6.setText(RoundVal(student_percentage.get(5))+" %");
                    }
                } catch (JSONException e) {
                    // On a parse error the dialog is already dismissed and the tiles keep whatever
                    // text they had, with no redirect.
                    e.printStackTrace();
                }

            }
            else
            {
                // Replaces the host activity with the data-loading-issue screen; finishing the
                // host removes it from the back stack.
                Intent intent = new Intent(getActivity(), DataLoadingIssue.class);
                startActivity(intent);
                getActivity().finish();

            }
        }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, whether timeout, no connection or server error status, takes
                // the same path to the error screen after the dialog closes.
                dialog.dismiss();
                if (getActivity() == null) return;
                VolleyLog.d("ONEFRAGMENt", "Error: " + error.getMessage());
                Intent intent = new Intent(getActivity(), DataLoadingIssue.class);
                startActivity(intent);
                getActivity().finish();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Log.d("BEFORESENDAGAIN",reg_id+" "+parent_id);
                Map<String, String> params=new HashMap<>();
                params.put("reg_id",reg_id);
                params.put("user_id",parent_id);
                return params;
            }
        };

        // Queued on the app-wide Volley queue under the "alerts" tag.
        AppController.getInstance().addToRequestQueue(stringRequest,"alerts");

    }

    /**
     * Parses the value as a double and rounds it with Math.round, which rounds halves up: "92.5"
     * gives "93" and "0.4" gives "0". If parsing throws NumberFormatException, the initial "-" is
     * returned instead.
     */
    private String RoundVal(String value){
        String rounded_string = "-";
        try {
            rounded_string = String.valueOf(Math.round(Double.parseDouble(value)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return rounded_string;
    }

    @Override
    public void onClick(View v) {

        // Tile k reads the id at index k-1, so it needs the response to have filled at least k
        // entries. Tiles set to INVISIBLE don't receive taps.
        switch (v.getId()){
            case R.id.attendence_layout_one:
                Intent intent_child1= new Intent(getActivity(),SelectedChildAttendanceAct.class);
                student_id = id.get(0);
                // The detail activity receives the selected child's id as the "student_id" extra.
                intent_child1.putExtra("student_id",student_id);
                startActivity(intent_child1);
                break;
            case R.id.attendence_layout_two:
                Intent intent_child2= new Intent(getActivity(),SelectedChildAttendanceAct.class);
                student_id = id.get(1);
                intent_child2.putExtra("student_id",student_id);
                startActivity(intent_child2);
                break;
            case R.id.attendence_layout_three:
                Intent intent_child3= new Intent(getActivity(),SelectedChildAttendanceAct.class);
                student_id = id.get(2);
                intent_child3.putExtra("student_id",student_id);
                startActivity(intent_child3);
                break;
            case R.id.attendence_layout_four:
                Intent intent_child4= new Intent(getActivity(),SelectedChildAttendanceAct.class);
                student_id = id.get(3);
                intent_child4.putExtra("student_id",student_id);
                startActivity(intent_child4);
                break;
            case R.id.attendence_layout_five:
                Intent intent_child5= new Intent(getActivity(),SelectedChildAttendanceAct.class);
                student_id = id.get(4);
                intent_child5.putExtra("student_id",student_id);
                startActivity(intent_child5);
                break;
            case R.id.attendence_layout_six:
                Intent intent_child6= new Intent(getActivity(),SelectedChildAttendanceAct.class);
                student_id = id.get(5);
                intent_child6.putExtra("student_id",student_id);
                startActivity(intent_child6);
                break;
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, including a return from a child's detail screen, so the header
        // shows the current month and year.
        super.onResume();
        parentMainActivity = new ParentMainActivity();
        AccessDate accessDate = new AccessDate();
        String this_month_year = accessDate.getCurrentMonthYear();

        // Sets the title and subtitle to the fixed labels, with the month and year string from
        // AccessDate as the third value.
        parentMainActivity.setTitles("This Month","Attendance",this_month_year);

    }
}
