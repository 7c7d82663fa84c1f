/*
 * Shows one child's weekly timetable as six day pages in the host activity's ViewPager. When the
 * activity is created, it reads the parent and registration ids from shared preferences and the
 * child's name from the arguments. It then shows a blocking progress dialog and, if online, posts
 * a timetable request. The response callback dismisses the dialog and refills six static per-day
 * lists from the student whose first name matches the child's name. It then builds a new pager
 * adapter over those lists and scrolls to today's page, while a failed request or a response of
 * "0" opens DataLoadingIssue and finishes the activity.
 */
package com.torlalin.academik.parent.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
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
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.activities.ShowToast;
import com.torlalin.academik.parent.adapters.SamplePagerAdapter2;
import com.torlalin.academik.parent.model.ParentTimetableDetails;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildTimetable extends Fragment {
    private SharedPreferences sharedPreferences;
    private static final String PREF_NAME = "ACADEMIK_APP";
    private SharedPreferences.Editor editor;
    private Dialog dialog;
    /**
     * Header text for each pager page: name i is shown when page i is selected, so the order must
     * match the adapter's Monday-to-Saturday pages.
     */
    private static String[] day_names = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private ViewPager viewPager;
    /**
     * Last page index reported by onPageScrolled; the scroll-state listener reads it to detect a
     * drag that starts on the last page.
     */
    private int currentPage;
    private static SamplePagerAdapter2 samplePagerAdapter2;
    /**
     * These are static, so the values read in onActivityCreated are shared by every instance and
     * are what getParams sends.
     */
    private static String parent_id = "", reg_id = "", get_student_name = "";
    private static String dayOfTheWeek;
    private CheckInternetConnection chkint;
    /**
     * Per-day entries from Monday to Saturday. They are static and passed to each new adapter by
     * reference, so every response clears and refills these same list objects rather than
     * replacing them.
     */
    private static ArrayList<ParentTimetableDetails> atdMon = new ArrayList<>(), atdTue = new ArrayList<>(), atdWed = new ArrayList<>(), atdThu = new ArrayList<>(), atdFri = new ArrayList<>(), atdSat = new ArrayList<>();
    /**
     * Static, so after the first load by any instance, every later response also calls
     * notifyDataSetChanged on its new adapter.
     */
    private static boolean isFirstTime = true;
    private LinearLayout layout;
    ParentMainActivity parentMainActivity;
    private static ParentMainActivity activityInstance;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("METHODCALLED", "on create view");
        View view = inflater.inflate(R.layout.fragment_child_timetable, container, false);
        layout = (LinearLayout) view.findViewById(R.id.timetable_fragment);
        parentMainActivity = (ParentMainActivity) getActivity();
        chkint = new CheckInternetConnection(getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dayOfTheWeek = new SimpleDateFormat("EEEE").format(new Date());

        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, getActivity().MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Missing keys fall back to empty strings, which are then posted as they are.
        parent_id = sharedPreferences.getString("parent_id", "");
        reg_id = sharedPreferences.getString("registration_id", "");
        // Requires an arguments Bundle. The child_name value is both the title prefix and the
        // first name matched against each student in the response.
        get_student_name = getArguments().getString("child_name");

        String year = new AccessDate().getCurrentYear();

        parentMainActivity = (ParentMainActivity) getActivity();
        parentMainActivity.setTitles(get_student_name+"'s","Timetable",year);

        // The dialog cannot be cancelled by the user, so it stays up until the response or error
        // callback dismisses it, or the offline branch below does.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);

        try {
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();

        // When offline, no request is made: the dialog closes, a message is shown, and the day
        // lists and adapter are left as they were.
        if (chkint.CheckInternetConnection()) {
            fetchTimetabelData();
        } else {
            dialog.dismiss();
            new ShowToast().showMessege(getView(), getResources().getString(R.string.no_internet));
        }

        // The pager is looked up in the activity's layout, not in this fragment's view, and the
        // listener below is set whether or not a request was sent.
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int newPosition, float positionOffset, int positionOffsetPixels) {
                // Recorded on every scroll step so that onPageScrollStateChanged knows which page
                // a drag started from.
                ChildTimetable.this.currentPage = newPosition;
            }

            @Override
            public void onPageSelected(int i) {
                // i runs from 0 to 5 for the six pages, matching day_names, so the header follows
                // the visible day.
                parentMainActivity.setText(day_names[i]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Wraps around: when a drag begins while the last page (index 5, Saturday) is
                // current, the pager jumps back to page 0, Monday, 100 ms later.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && ChildTimetable.this.currentPage == 5) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(0);
                        }
                    }, 100);
                }
            }
        });
    }

    public static ParentMainActivity getInstance() {
        return activityInstance;
    }

    /**
     * Builds a Volley POST with reg_id and user_id as form parameters and queues it under the tag
     * "alerts". Both callbacks first dismiss the progress dialog and return early if the fragment
     * is no longer attached to an activity.
     */
    private void fetchTimetabelData() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_FETCH_STUDENT_TIMETABLE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("RESPONSETIMETABLE", response);
                dialog.dismiss();
                // The callback can arrive after the fragment has left its activity; this check
                // prevents the getActivity-based calls below from running then.
                if (getActivity() == null) return;

                // All six lists are emptied before parsing, so a reload never keeps entries from
                // an earlier response, even when nothing below matches.
                if (atdMon != null) {
                    atdMon.clear();
                }

                if (atdTue != null) {
                    atdTue.clear();
                }

                if (atdWed != null) {
                    atdWed.clear();
                }

                if (atdThu != null) {
                    atdThu.clear();
                }

                if (atdFri != null) {
                    atdFri.clear();
                }

                if (atdSat != null) {
                    atdSat.clear();
                }

                // A body of exactly "0" is treated as no data and sends the user to
                // DataLoadingIssue; any other body is parsed as a JSON array of students.
                if (!response.equals("0")) {
                    try {

                        JSONArray jsonArray = new JSONArray(response);

                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(k);

                            String first_name = jsonObject.getString("first_name");
                            Log.d("CHECKCONDITION", first_name+" "+get_student_name);

                            // Only a student whose first_name equals the child's name contributes
                            // timetable entries. Several matching students would all be merged
                            // into the same day lists.
                            if (first_name.equals(get_student_name)){
                                // these fields are required; getString throws if one is missing
                                jsonObject.getString("id");
                                jsonObject.getString("middle_name");
                                jsonObject.getString("last_name");
                                jsonObject.getString("enrolment_no");
                                jsonObject.getString("standard");
                                jsonObject.getString("division");
                                Log.d("CHECKCONDITION", "success");

                            JSONArray timetable = jsonObject.getJSONArray("timetable");

                            for (int i = 0; i < timetable.length(); i++) {
                                JSONObject catObj = timetable.getJSONObject(i);

                                ParentTimetableDetails attendanceDetails = new ParentTimetableDetails();
                                attendanceDetails.setDivision(catObj.getString("division"));
                                attendanceDetails.setStandard(catObj.getString("standard"));

                                String get_time = catObj.getString("time");
                                // Keeps HH:mm and appends a marker based on the hour without
                                // converting to 12-hour form. For example, "14:30:00" becomes
                                // "14:30 PM" and "09:15:00" becomes "09:15 AM". The value needs at
                                // least five characters, with two hour digits first.
                                get_time = get_time.substring(0, 5);

                                int hour = Integer.parseInt(get_time.substring(0, 2));

                                if (hour >= 12) {
                                    get_time += " PM";
                                } else {
                                    get_time += " AM";
                                }

                                attendanceDetails.setTime(get_time);
                                attendanceDetails.setLevel(catObj.getString("level"));
                                attendanceDetails.setIs_lecture(catObj.getString("is_lecture"));
                                attendanceDetails.setSubject_name(catObj.getString("subject_name"));
                                attendanceDetails.setTeacher_name(catObj.getString("first_name"));
                                attendanceDetails.setDay(catObj.getString("day"));

                                // An entry whose day is not one of mon to sat, such as sun, is
                                // parsed but added to no list. get returns the raw value, so only
                                // a string equal to the code matches.
                                if (catObj.get("day").equals("mon")) {
                                    atdMon.add(attendanceDetails);
                                } else if (catObj.get("day").equals("tue")) {
                                    atdTue.add(attendanceDetails);
                                } else if (catObj.get("day").equals("wed")) {
                                    atdWed.add(attendanceDetails);
                                } else if (catObj.get("day").equals("thu")) {
                                    atdThu.add(attendanceDetails);
                                } else if (catObj.get("day").equals("fri")) {
                                    atdFri.add(attendanceDetails);
                                } else if (catObj.get("day").equals("sat")) {
                                    atdSat.add(attendanceDetails);
                                }
                            }
                        }
                    }

                        try {
                            // A fresh adapter is built on every response over the same six list
                            // objects.
                            samplePagerAdapter2 = new SamplePagerAdapter2(getChildFragmentManager(), atdMon, atdTue, atdWed, atdThu, atdFri, atdSat);
                            viewPager.setAdapter(samplePagerAdapter2);
                            if (!isFirstTime) {
                                samplePagerAdapter2.notifyDataSetChanged();
                            } else {
                                isFirstTime = false;
                            }

                            // Formatted in the default locale, so the English names compared below
                            // only match when that locale gives English day names. On Sunday no
                            // branch runs and the pager stays on whatever page the new adapter
                            // shows first.
                            String currentDay = getCurrentDay();

                            if (currentDay.equals("Monday")) {
                                // Each branch waits 500 ms after the adapter is set, then
                                // smooth-scrolls to today's index, from Monday 0 to Saturday 5.
                                viewPager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A newly set adapter already shows page 0, so this scroll
                                        // does not change the page and onPageSelected does not
                                        // report it. The header is therefore set directly here,
                                        // while the other days rely on the listener.
                                        viewPager.setCurrentItem(0, true);
                                        // setting the day name text i.e Monday,Tuesday....
                                        parentMainActivity.setText(day_names[0]);
                                    }
                                }, 500);
                            } else if (currentDay.equals("Tuesday")) {
                                viewPager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewPager.setCurrentItem(1, true);
                                    }
                                }, 500);
                            } else if (currentDay.equals("Wednesday")) {
                                viewPager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewPager.setCurrentItem(2, true);
                                    }
                                }, 500);
                            } else if (currentDay.equals("Thursday")) {
                                viewPager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewPager.setCurrentItem(3, true);
                                    }
                                }, 500);
                            } else if (currentDay.equals("Friday")) {
                                viewPager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewPager.setCurrentItem(4, true);
                                    }
                                }, 500);
                            } else if (currentDay.equals("Saturday")) {
                                viewPager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewPager.setCurrentItem(5, true);
                                    }
                                }, 500);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        // A malformed body is only logged. The dialog is already gone, and the
                        // lists keep whatever entries were added before the failure.
                        e.printStackTrace();
                    }

                } else {
                    // Opening the error screen and finishing the host activity replaces the
                    // timetable entirely; the error listener below does the same.
                    Intent im = new Intent(getActivity(), DataLoadingIssue.class);
                    startActivity(im);
                    getActivity().finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                if (getActivity() == null) return;
                VolleyLog.d("ONEFRAGMENt", "Error: " + error.getMessage());

                Intent im = new Intent(getActivity(), DataLoadingIssue.class);
                startActivity(im);
                getActivity().finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while building the request body, so it sends the static ids as
                // they are at that moment.
                Log.d("BEFORESENDAGAIN", reg_id + " " + parent_id);
                Map<String, String> params = new HashMap<String, String>();
                params.put("reg_id", reg_id);
                params.put("user_id", parent_id);
                return params;
            }
        };

        // The request runs asynchronously, so onActivityCreated goes on to install the page
        // listener before either callback can run.
        AppController.getInstance().addToRequestQueue(strReq, "alerts");
    }

    /**
     * Returns the full weekday name for the current date in the default locale, for example
     * "Tuesday" in an English locale.
     */
    public String getCurrentDay() {
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
        Date d = new Date();
        String day = simpleDateformat.format(d);
        return day;
    }

    @Override
    public void onResume() {
        super.onResume();
        String year = new AccessDate().getCurrentYear();
        // This runs after onActivityCreated and again on every resume, so this title, without the
        // possessive suffix, replaces the one set there.
        parentMainActivity.setTitles(get_student_name,"Timetable",year);
    }
}
