/*
 * Fetches the signed-in teacher's weekly timetable with one POST and shows it as six day pages in
 * the activity's ViewPager. onActivityCreated reads the registration and teacher ids from shared
 * preferences, shows a blocking dialog, and sends the request only if a connection exists. The
 * reply's rows are sorted by their "day" code into six static lists, which are handed to
 * SampleFragmentPagerAdapter, and then the pager moves to today's page. A reply of "0" or a
 * network error sends the user to DataLoadingIssue and finishes the activity.
 */
package com.torlalin.academik.teacher.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
import com.torlalin.academik.teacher.adapter.SampleFragmentPagerAdapter;
import com.torlalin.academik.teacher.model.TimetableDetails;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTimetable extends Fragment   {
    /**
     * The lists are static, so they outlive this fragment. Their order, Monday to Saturday,
     * matches the pager pages and day_names.
     */
    static ArrayList<TimetableDetails> atdMon=new ArrayList<>();
    private static ArrayList<TimetableDetails> atdTue=new ArrayList<>();
    private static ArrayList<TimetableDetails> atdWed=new ArrayList<>();
    private static ArrayList<TimetableDetails> atdThu=new ArrayList<>();
    private static ArrayList<TimetableDetails> atdFri=new ArrayList<>();
    private static ArrayList<TimetableDetails> atdSat=new ArrayList<>();
    /**
     * Index i names pager page i. onPageSelected and the Monday jump both look up titles here.
     */
    private static String[] day_names = { "Monday",
            "Tuesday",
            "Wednesday",
            "Thursday",
            "Friday","Saturday"
    };
    private MainActivity mainActivity;
    private CheckInternetConnection chkint;
    private String day;
    private ViewPager viewPager;
    /**
     * Updated on every scroll callback. The Saturday wrap-around reads it.
     */
    private int currentPage;
    private Dialog dialog;
    private LinearLayout linearLayout;
    String teacher_id,reg_id;
    private static final String PREF_NAME = "ACADEMIK_APP";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_timetable, container, false);
        linearLayout = (LinearLayout)view.findViewById(R.id.linearLayout);
        chkint = new CheckInternetConnection(getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
        // This local shadows the field in the listener below. Both refer to the same pager view.
        final ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREF_NAME , Context.MODE_PRIVATE);
        // Both ids are null if the keys were never saved. They are posted as they are in
        // getParams.
        reg_id = sharedPreferences.getString("registration_id",null);
        teacher_id = sharedPreferences.getString("teacher_id",null);
        // The dialog is shown before the connection check, so both branches must dismiss it. It
        // cannot be cancelled by the user.
        showDialog();
        if(chkint.CheckInternetConnection()){
            createJsonRequest();
        }else{
            dialog.dismiss();
            new ShowToast().showMessege(getView(), getResources().getString(R.string.no_internet));
        }

        // Set before the response can arrive. Volley runs the callback later on the main thread,
        // and the page choice in onResponse reads this value.
        day=getCurrentDay();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                currentPage = position;
            }

            public void onPageSelected(int position) {
                // mainActivity is assigned in onResume, which runs before any page can be
                // selected.
                mainActivity.setText(day_names[position]);
            }

            public void onPageScrollStateChanged(int state) {
                // Dragging past the last day wraps around to the first one
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Index 5 is Saturday, the last page.
                    if (currentPage == 5) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // only a drag past the end; one back toward Friday has left the last page by now
                                if (currentPage == 5) viewPager.setCurrentItem(0);
                            }
                        }, 100);


                    }

                }
            }

        });
    }

    /**
     * Builds a titleless, non-cancellable dialog. It goes away only on a response, an error or the
     * no-connection branch.
     */
    private void showDialog(){
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);

        try{
            // A failure to make the window background transparent is only logged. The dialog is
            // still shown.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch(Exception e){
            e.printStackTrace();
        }
        dialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();

        // This is the activity reference used by the page listener and the Monday jump.
        mainActivity = (MainActivity) getActivity();
        String year = new AccessDate().getCurrentYear();
        mainActivity.setTitles("My","Timetable",year);

        }

    @Override
    public void onStart() {
        // onStart runs after onActivityCreated but before the asynchronous reply arrives. Clearing
        // here therefore empties any rows left from an earlier view before the new ones are added.
        super.onStart();
        // back from the background the pager still shows these lists; they are emptied only for a new view's fetch
        if (viewPager.getAdapter() != null) return;
        atdMon.clear();
        atdTue.clear();
        atdWed.clear();
        atdThu.clear();
        atdFri.clear();
        atdSat.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clears the options menu, so this screen shows no menu items.
        menu.clear();
    }
    private void createJsonRequest(){
        String tag_string_req = "alerts";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_FETCH_TEACHER_TIMETABLE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                // A body of exactly "0" is treated as a load failure, the same as a network error.
                if (response.equals("0")) {
                    Intent intent = new Intent(getActivity(), DataLoadingIssue.class);
                    startActivity(intent);
                    getActivity().finish();

                } else {
                    try {

                        JSONArray jArr = new JSONArray(response);

                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject jObj = jArr.getJSONObject(i);
                            TimetableDetails tableDetails = new TimetableDetails();
                            // getString throws JSONException on a missing field. That stops the
                            // loop, skips setting the adapter, and leaves any rows already added
                            // in the lists.
                            tableDetails.setCls(jObj.getString("division"));
                            tableDetails.setStd(jObj.getString("standard"));
                            tableDetails.setTime(jObj.getString("time"));
                            tableDetails.setSubject(jObj.getString("subject"));
                            tableDetails.setDay(jObj.getString("day"));
                            // Only the codes mon to sat are kept. A row with any other day code,
                            // such as "sun", is parsed but dropped.
                            if(jObj.get("day").equals("mon")){
                                Log.d("INCONDITION"," true");
                                atdMon.add(tableDetails);
                            }else if(jObj.get("day").equals("tue")) {
                                atdTue.add(tableDetails);
                            }else if(jObj.get("day").equals("wed")) {
                                atdWed.add(tableDetails);
                            }else if(jObj.get("day").equals("thu")) {
                                atdThu.add(tableDetails);
                            }else if(jObj.get("day").equals("fri")) {
                                atdFri.add(tableDetails);
                            }else if(jObj.get("day").equals("sat")) {
                                atdSat.add(tableDetails);
                            }
                        }


                        // Once an adapter is set, onStart stops clearing the lists. A return from
                        // the background therefore keeps the data shown.
                        viewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager(), atdMon, atdTue,atdWed,atdThu,atdFri,atdSat));

                        // A new adapter starts on page 0, so moving to item 0 does not fire
                        // onPageSelected. Only this branch sets the title itself.
                        if (day.equals("Monday")) {
                            // Each jump runs 500 ms after being posted to the pager.
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewPager.setCurrentItem(0, true);
                                    mainActivity.setText(day_names[0]);
                                }
                            }, 500);

                        } else if (day.equals("Tuesday")) {
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewPager.setCurrentItem(1, true);
                                }
                            }, 500);
                        } else if (day.equals("Wednesday")) {
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewPager.setCurrentItem(2, true);
                                }
                            }, 500);
                        } else if (day.equals("Thursday")) {
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewPager.setCurrentItem(3, true);
                                }
                            }, 500);
                        } else if (day.equals("Friday")) {
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewPager.setCurrentItem(4, true);
                                }
                            }, 500);
                        }
                        else if (day.equals("Saturday")) {
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewPager.setCurrentItem(5, true);
                                }
                            }, 500);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // The error is logged, then handled the same way as a "0" reply.
                VolleyLog.d("ONEFRAGMENt", "Error: " + error.getMessage());
                Intent intent = new Intent(getActivity(),DataLoadingIssue.class);
                startActivity(intent);
                getActivity().finish();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the timetable url
                Map<String, String> params = new HashMap<String, String>();
                // Sent as form fields of the POST.
                params.put("reg_id", reg_id);
                params.put("user_id", teacher_id);


                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq,tag_string_req);
    }
    /**
     * "EEEE" gives the full weekday name in the default locale. Only English names match the
     * branches in onResponse; with any other name the pager stays on page 0.
     */
    public String getCurrentDay(){

        Format formatter = new SimpleDateFormat("EEEE");
        return formatter.format(new Date());
    }
}
