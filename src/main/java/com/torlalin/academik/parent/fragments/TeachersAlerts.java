/*
 * Loads one child's teacher alerts from the server and lists them. onCreateView reads the
 * registration, parent and student ids and the child's name from the fragment arguments. If a
 * connection is available, it shows a loading dialog and posts the ids with Volley. The response
 * listener parses the "noti_data" array into TeacherAlertsModel rows, shows a message when that
 * array is empty, and opens DataLoadingIssue and finishes the activity when the body is "0". The
 * ids sit in static fields, which getParams reads when Volley builds the request body.
 */
package com.torlalin.academik.parent.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;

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
import com.torlalin.academik.parent.activities.ShowToast;
import com.torlalin.academik.parent.adapters.TeacherAlertsAdapter;
import com.torlalin.academik.parent.model.TeacherAlertsModel;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachersAlerts extends Fragment
{
    /**
     * These static fields hold the values of the most recently created view; getParams, the
     * listeners and onResume read them afterwards.
     */
    private static ListView lv;
    private static String reg_id = "";
    private static String parent_id = "";
    private static String student_id = "";
    private static String get_student_name = "";

    private TeacherAlertsModel prinsiAlerts;
    private ConstraintLayout layout;
    private Dialog dialog;
    private CheckInternetConnection chkint;
    private ArrayList<TeacherAlertsModel> pam = new ArrayList<>();
    private ParentMainActivity parentMainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu is never invoked, and clearing the menu there is
        // what removes the activity's menu items while this fragment is shown.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_teachers_alerts, container, false);
        parentMainActivity = (ParentMainActivity) getActivity();
        chkint = new CheckInternetConnection(getActivity());
        layout = view.findViewById(R.id.constraint_layout);
        lv = view.findViewById(R.id.teacheralert);

        // Get data from previous Fragment via bundle
        Bundle bundle2 = this.getArguments();
        // getArguments must not be null here or this line throws NullPointerException; a missing
        // key gives a null string, which is then posted and shown as a title.
        reg_id = bundle2.getString("reg_id");
        parent_id = bundle2.getString("parent_id");
        student_id = bundle2.getString("student_id");
        get_student_name = bundle2.getString("child_name");

        // When offline, no dialog or request is made and the list stays empty.
        if(chkint.CheckInternetConnection())
        {
            showDialog();
            parseTeacherAlerts();
        }

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE)
                {
                    parentMainActivity.setFabSpeed(1);
                }
                else
                    {
                        parentMainActivity.setFabSpeed(0);
                    }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        return view;
    }

    /**
     * Builds a new untitled dialog from R.layout.dialog and keeps it in the field so that both
     * Volley listeners can close it; because it is not cancelable, only those listeners dismiss
     * it. A failure to set the transparent background is only printed, and the dialog is still
     * shown.
     */
    private void showDialog()
    {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        try
        {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    //parsing data of teacher alerts from api
    private void parseTeacherAlerts()
    {
        StringRequest strRequest = new StringRequest(Request.Method.POST,
                AppConfig.URL_FETCH_TEACHER_ALERTS, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // The dialog is dismissed before the detach check so the spinner closes even if
                // the fragment has already left its activity; the check then stops any work that
                // needs a context.
                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                }
                if (getActivity() == null) return;

                Log.d("RESPONSESINGLESTUDENT", response);

                // The server reports failure with the literal body "0"; any other body is parsed
                // as JSON.
                if(!response.equals("0"))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("noti_data");

                        if(jsonArray.length() > 0)
                        {
                            // Clearing first keeps a repeated response from duplicating rows in
                            // the instance-wide pam list.
                            pam.clear();
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                prinsiAlerts = new TeacherAlertsModel();

                                // Getting JSON Object at the current index
                                JSONObject obj = jsonArray.getJSONObject(i);

                                // Fetch the particular value from JSON Object.
                                String nid = obj.getString("id");
                                String ntitle = obj.getString("title");

                                String nstamp = obj.getString("tstamp");
                                String tstamp = new AccessDate().getDate(nstamp);

                                // Setting values to the model class
                                prinsiAlerts.setStudent_id(student_id);
                                prinsiAlerts.setId(nid);
                                prinsiAlerts.setTitle(ntitle);
                                prinsiAlerts.setTimeStamp(tstamp);

                                pam.add(prinsiAlerts);
                            }

                            // setting adapter to all the data
                            TeacherAlertsAdapter adapter = new TeacherAlertsAdapter(pam, getActivity());
                            // The adapter is set only after the loop, so a JSONException partway
                            // through, for example an item missing "title", leaves the list
                            // showing none of the parsed rows.
                            lv.setAdapter(adapter);
                        }
                        else
                            {
                                // An empty "noti_data" array leaves the current list contents as
                                // they are.
                                new ShowToast().showMessege(getView(), "No Teacher's Alerts for your child !");
                            }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                    {
                        // Issue in data loading, please try again
                        Intent intent = new Intent(getActivity(), DataLoadingIssue.class);
                        startActivity(intent);
                        // Finishing after startActivity replaces the current activity with
                        // DataLoadingIssue.
                        getActivity().finish();
                    }
            }
        },
        new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                }
                if (getActivity() == null) return;

                VolleyLog.d("ONEFRAGMENt", "Error: " + error.getMessage());
                // Unlike the "0" case, a network or HTTP error keeps the user on this screen with
                // a message and does not retry.
                new ShowToast().showMessege(getView(), "Could not Retrive Data.Please, Try Again Later !");
            }
        }
                ) {
                @Override
                protected Map<String, String> getParams()
                {
                    // Sent as form parameters; parent_id goes under the key "user_id".
                    Log.d("BEFORESEND", reg_id + " " + parent_id + " " + student_id);
                    // Posting parameters to alerts url
                    Map<String, String> params = new HashMap<>();
                    params.put("reg_id", reg_id);
                    params.put("user_id", parent_id);
                    params.put("student_id", student_id);
                    return params;
                }
            };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strRequest, "alerts");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The child's name from the arguments becomes the first title part.
        parentMainActivity.setTitles(get_student_name,"Alerts","");
    }
}
