/*
 * Shows a parent the daily attendance alerts for their children. When its view is created, the
 * fragment shows a blocking progress dialog and, if online, POSTs the stored registration and
 * parent ids to the daily-alert endpoint. The response handler parses the "daily_alerts" array
 * into five parallel static lists: child id, child name from local SQLite, an "A"/"P" mark, a
 * display date and the raw date. It then hands those lists to a RecyclerView adapter. Tapping a
 * row opens a DailyAlertDialog with extra details looked up in SQLite. Scroll state drives the
 * activity's fab speed, and each resume resets the titles and clears notifications.
 */
package com.torlalin.academik.parent.fragments;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import com.torlalin.academik.parent.activities.CircularTextView;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.activities.ShowToast;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;
import com.torlalin.academik.util.SQLiteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is both the screen and the owner of the lists, typefaces and SQLite handler that
 * its inner view holder and adapter reach into.
 */
public class DailyAlerts extends Fragment {

    /**
     * Name of the private shared-preferences file holding "registration_id" and "parent_id".
     */
    private static final String PREF_NAME = "ACADEMIK_APP";
    private FragmentManager fm;
    /**
     * These five static lists are parallel: index i in each describes the same alert, because
     * every loop pass in the response handler appends exactly once to each. They are recreated in
     * onCreateView, so a new view starts from empty lists rather than appending to old data.
     */
    private static List<String> daily_alert_child_ids;
    private static List<String> daily_alert_child_names;
    private static List<String> daily_alert_absent_present_list;
    private static List<String> daily_alert_date_list;
    private static List<String> daily_alert_actual_format_date_list;

    //data read from the fragment's arguments
    private List<String> get_date = new ArrayList<String>();
    private List<String> get_child_id = new ArrayList<String>();
    private List<String> get_parent_id = new ArrayList<String>();
    private List<Integer> get_is_absent = new ArrayList<Integer>();
    private List<String> get_title = new ArrayList<String>();
    private List<String> get_message = new ArrayList<String>();
    //--------------------------------------------

    private CheckInternetConnection chkint;
    private ParentMainActivity parentMainActivity;
    private SQLiteHandler sqLiteHandler;
    private Typeface roboto_light, roboto_medium, roboto_bold;

    private Bundle args;

    private SharedPreferences sharedPreferences;
    /**
     * Both ids default to an empty string when the preference is missing, and are sent as POST
     * parameters by getParams.
     */
    private static String reg_id = "";
    private static String user_id = "";

    /**
     * Non-cancelable progress dialog, dismissed by the success handler, the error handler, or at
     * once when there is no connection.
     */
    private static Dialog dialog;

    private static RecyclerView recyclerView;
    /**
     * Replaced with a new DailyAlertDialog on every row tap.
     */
    private DailyAlertDialog dailyAlertDialog;
    private static LinearLayoutManager mLayoutManager;


    public DailyAlerts() {

        // Required empty public constructor
    }

    /**
     * Order matters here: the lists are allocated before the request is queued so the response
     * appends into fresh lists. Volley delivers callbacks on the main thread after this method
     * returns, so recyclerView and args are assigned by the time the response handler uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_daily_alerts, container, false);

        // Both values read here are cached in the static fields for the request parameters.
        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        reg_id = sharedPreferences.getString("registration_id", "");
        user_id = sharedPreferences.getString("parent_id", "");

        Log.d("CHECKDATA", "onCreateView: "+user_id+" "+"123");

        // The three fonts are loaded once per view; AlertsViewHolder applies light and bold to
        // every row.
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        roboto_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");

        fm = getActivity().getSupportFragmentManager();

        parentMainActivity = (ParentMainActivity) getActivity();

        sqLiteHandler = new SQLiteHandler(getActivity());

        chkint = new CheckInternetConnection(getActivity());

        daily_alert_child_ids = new ArrayList<>();
        daily_alert_child_names = new ArrayList<>();
        daily_alert_absent_present_list = new ArrayList<>();
        daily_alert_date_list = new ArrayList<>();
        daily_alert_actual_format_date_list = new ArrayList<>();

        // The dialog is built from the layout R.layout.dialog with no title bar, and the user
        // cannot dismiss it by back press or an outside tap.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);

        try {
            // The window background is made transparent so only the layout's own content shows; a
            // failure here is only logged and the dialog still shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        // Offline case: the dialog is closed, no request is sent and the list never gets an
        // adapter, so it stays empty.
        if (chkint.CheckInternetConnection()) {

            createJsonRequestGetStudentDailyAlert();

        } else {
            dialog.dismiss();
        }

       //arguments passed to this fragment
        args = getArguments();

        // RecyclerView Initialize
        recyclerView = (RecyclerView) view.findViewById(R.id.daily_alert_list);
        // A vertical linear list; items are laid out one per row from top to bottom.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // fab speed follows the list's scroll state
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the list rests, the activity's fab speed is set to 1; during any drag or
                // fling it is set to 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    parentMainActivity.setFabSpeed(1);

                } else {
                    parentMainActivity.setFabSpeed(0);
                }
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this fragment restores its "Daily" / "Alerts"
        // titles with an empty third part.
        parentMainActivity.setTitles("Daily", "Alerts", "");

        NotificationManager notificationManager=(NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only alert ones, whenever
        // the screen is shown.
        notificationManager.cancelAll();
    }

    /**
     * Builds the POST request and queues it under the tag "alerts"; both callbacks run on the main
     * thread.
     */
    private void createJsonRequestGetStudentDailyAlert() {

        StringRequest strReq = new StringRequest(
                Request.Method.POST,
                AppConfig.URL_FETCH_STUDENT_DAILY_ALERT,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed before the detach check so it never stays on screen
                        // after a response.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // A null activity means the fragment is detached; stopping here avoids
                        // touching SQLite, views or getView() without a host.
                        if (getActivity() == null) return;

                        Log.d("CHECKDATA", "onResponse: "+response);

                        // A body of exactly "0" is treated as no data and shows the failure toast.
                        // Any other body must be a JSON object with a "daily_alerts" array.
                        if (!response.equals("0")) {

                            try {

                                JSONObject jsonObject = new JSONObject(response);

                                JSONArray getData = jsonObject.getJSONArray("daily_alerts");

                                // Example: an element with child_id "7" and is_absent "1" appends
                                // "7", the SQLite name for child 7, "A", the formatted date and
                                // the raw date string.
                                for (int i = 0; i < getData.length(); i++) {
                                    // Getting JSON object node
                                    JSONObject c = getData.getJSONObject(i);
                                    // getString throws when a key is missing. One bad element ends
                                    // the loop in the catch below, with entries already appended
                                    // but no adapter set.
                                    String id = c.getString("id");
                                    String parent_id = c.getString("parent_id");
                                    String child_id = c.getString("child_id");
                                    String is_absent = c.getString("is_absent");
                                    String date = c.getString("date");
                                    String tstamp = c.getString("tstamp");

                                    daily_alert_child_ids.add(child_id);

                                    // The name comes from the local database rather than the
                                    // response, so it depends on the child already being stored
                                    // locally.
                                    String single_childs_name=sqLiteHandler.fetchSingleStudentName(child_id);

                                    daily_alert_child_names.add(single_childs_name);
                                    // Only "1", compared case-insensitively, marks an absence. Any
                                    // other value, including "0" or an empty string, yields "P".
                                    if(is_absent.equalsIgnoreCase("1")){

                                        // for checking attendance is absent
                                        daily_alert_absent_present_list.add("A");

                                    }else {

                                        // for checking attendance is is_present
                                        daily_alert_absent_present_list.add("P");
                                    }
                                    // for get original date format for open alert dialog
                                    String show_listview_dates_format  = new AccessDate().getDailyAlertDate(date);

                                    // The unformatted date is kept separately because the detail
                                    // dialog receives it, while the list shows the AccessDate
                                    // format.
                                    daily_alert_actual_format_date_list.add(date);

                                    daily_alert_date_list.add(show_listview_dates_format);

                                }

                                if(args!=null) {
                                    Log.d("NULLORNOT", "onResponse:   not null");
                                    get_date = args.getStringArrayList("date");
                                    get_child_id = args.getStringArrayList("child_id");
                                    get_parent_id = args.getStringArrayList("parent_id");
                                    get_is_absent = args.getIntegerArrayList("is_absent");
                                    get_title = args.getStringArrayList("title");
                                    get_message = args.getStringArrayList("message");

                                    Log.d("CHECKRECEIVEDMESSAGE", "onCreateView: " + get_title.toString() + get_message.toString());

                                }
                                else{
                                    Log.d("NULLORNOT", "onResponse:   null");
                                }

                                Log.d("CHECKRECEIVEDMESSAGE", "onResponse: "+daily_alert_child_ids.toString()+" ");
                                Log.d("CHECKRECEIVEDMESSAGE", "onResponse: "+daily_alert_child_names.toString()+" ");
                                // The adapter keeps references to these same static lists, not
                                // copies.
                                recyclerView.setAdapter(new CustomAdapter(daily_alert_child_ids, daily_alert_child_names, daily_alert_absent_present_list, daily_alert_date_list, daily_alert_actual_format_date_list));

                            } catch (JSONException e) {
                                // A parse failure is only logged. The dialog is already gone and
                                // no toast is shown, so the list stays empty.
                                e.printStackTrace();
                            }

                        } else {
                            // getView() is used as the anchor for the message; the activity check
                            // above ensures the fragment is still attached.
                            new ShowToast().showMessege(getView(), "Could not Retrive Data.Please, Try Again Later !");

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed before the detach check, matching the success path, so the dialog
                // never outlives a failed request.
                dialog.dismiss();
                if (getActivity() == null) return;
                VolleyLog.d("MAINACTIVITY", "Error: " + error.getMessage());
                new ShowToast().showMessege(getView(), "Could not Retrive Data.Please, Try Again Later !");
            }
        }) {

            /**
             * Passing the request parameters
             * */
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form-encoded POST fields. "section_type" is always "0" for
                // this request.
                Map<String, String> params = new HashMap<String, String>();

                params.put("reg_id", reg_id);
                params.put("user_id", user_id);
                params.put("section_type", "0");

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "alerts");

    }

    /**
     * Non-static inner class so it can use the fragment's typefaces. The green styling set here is
     * the default, and onBindViewHolder overwrites it for every row.
     */
    class AlertsViewHolder extends RecyclerView.ViewHolder {

        private TextView child_name, date;
        private CircularTextView absent_present;
        private RelativeLayout parent;

        public AlertsViewHolder(View itemView) {

            super(itemView);

            child_name = (TextView) itemView.findViewById(R.id.child_name);
            date = (TextView) itemView.findViewById(R.id.date);
            absent_present = (CircularTextView) itemView.findViewById(R.id.val_absent_present);
            parent = (RelativeLayout) itemView.findViewById(R.id.parent1);

            child_name.setTypeface(roboto_light);
            date.setTypeface(roboto_light);
            absent_present.setTypeface(roboto_bold);
            // These stroke, fill and text colours only apply until the first bind, which sets them
            // again by attendance mark.
            absent_present.setStrokeWidth(1);
            absent_present.setStrokeColor("#79B700");
            absent_present.setSolidColor("#ffffff");
            absent_present.setTextColor(Color.parseColor("#79B700"));

        }

    }

    /**
     * Displays one row per alert from the five parallel lists; row i reads index i of each.
     */
    private class CustomAdapter extends RecyclerView.Adapter<AlertsViewHolder> {

        private List<String> daily_alert_child_ids;
        private List<String> daily_alert_child_names;
        private List<String> daily_alert_absent_present_list;
        private List<String> daily_alert_date_list;
        private List<String> daily_alert_actual_format_date_list;

        /**
         * Holds only the most recently created holder; each call to onCreateViewHolder replaces
         * it.
         */
        AlertsViewHolder myViewHolder;

        public CustomAdapter(List<String> daily_alert_child_ids,
                             List<String> daily_alert_child_names, List<String> daily_alert_absent_present_list,
                             List<String> daily_alert_date_list, List<String> daily_alert_actual_format_date_list) {

            this.daily_alert_child_ids = daily_alert_child_ids;
            this.daily_alert_child_names = daily_alert_child_names;
            this.daily_alert_absent_present_list = daily_alert_absent_present_list;
            this.daily_alert_date_list = daily_alert_date_list;
            this.daily_alert_actual_format_date_list = daily_alert_actual_format_date_list;

        }

        @Override
        public AlertsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = getLayoutInflater().inflate(R.layout.single_daily_alert_list_item, null);
            myViewHolder = new AlertsViewHolder(view);

            return myViewHolder;

        }

        /**
         * Both branches set every style property, so a recycled holder never keeps the colours of
         * the row it showed before.
         */
        @Override
        public void onBindViewHolder(@NonNull AlertsViewHolder holder, int position) {

            holder.child_name.setText(daily_alert_child_names.get(position));
            holder.date.setText(daily_alert_date_list.get(position));
            holder.absent_present.setText(daily_alert_absent_present_list.get(position));

            // An "A" mark gets the purple stroke and text; any other mark gets the green pair.
            if (daily_alert_absent_present_list.get(position).equalsIgnoreCase("A")) {
                holder.absent_present.setStrokeWidth(1);
                holder.absent_present.setGravity(Gravity.CENTER);
                holder.absent_present.setStrokeColor("#9344FF");
                holder.absent_present.setSolidColor("#ffffff");
                holder.absent_present.setTextColor(Color.parseColor("#6a4af0"));
            } else {
                holder.absent_present.setStrokeWidth(1);
                holder.absent_present.setGravity(Gravity.CENTER);
                holder.absent_present.setStrokeColor("#aeea00");
                holder.absent_present.setSolidColor("#ffffff");
                holder.absent_present.setTextColor(Color.parseColor("#79B700"));

            }


            // The listener uses the position passed to this bind call. Standard, division and roll
            // number are looked up in SQLite only when the row is tapped, by the row's child id.
            holder.parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dailyAlertDialog = new DailyAlertDialog();
                    String child_name = daily_alert_child_names.get(position);
                    String date = daily_alert_actual_format_date_list.get(position);
                    String absent_present = daily_alert_absent_present_list.get(position);
                    String standard=sqLiteHandler.fetchSingleStudentStandard(daily_alert_child_ids.get(position));
                    String division=sqLiteHandler.fetchSingleStudentDivision(daily_alert_child_ids.get(position));
                    String roll_number=sqLiteHandler.fetchSingleStudentRollNo(daily_alert_child_ids.get(position));
                    Bundle args = new Bundle();
                    args.putString("child_name", child_name);
                    args.putString("date", date);
                    // The "message" key carries the "A"/"P" mark, not any text from the server.
                    args.putString("message", absent_present);
                    args.putString("standard", standard);
                    args.putString("division", division);
                    args.putString("roll_number", roll_number);
                    dailyAlertDialog.setArguments(args);
                    // The dialog is shown through the activity's fragment manager stored in fm,
                    // under the tag "SendNotice".
                    dailyAlertDialog.show(fm, "SendNotice");
                }
            });


        }

        @Override
        public int getItemCount() {
            // Row count comes from the names list, which always has the same length as the other
            // four because each loop pass appends one entry to each.
            return daily_alert_child_names.size();
        }

        @Override
        public long getItemId(int position) {
            // The row's id is simply its index in the lists.
            return position;
        }


    }

}
