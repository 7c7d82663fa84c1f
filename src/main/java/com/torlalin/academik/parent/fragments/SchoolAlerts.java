/*
 * Shows school alerts that arrive through the constructor as three parallel lists of ids, titles
 * and raw timestamps. When the view is created, the lists are turned into SchoolAlertsModel rows
 * for a ListView, with each timestamp reformatted through AccessDate. Scroll state changes report
 * a fab speed of 0 or 1 to the hosting ParentMainActivity, and each resume sets that activity's
 * titles.
 */
package com.torlalin.academik.parent.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.AccessDate;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.adapters.SchoolAlertsAdapter;
import com.torlalin.academik.parent.model.SchoolAlertsModel;

import java.util.ArrayList;
import java.util.List;

public class SchoolAlerts extends Fragment
{
    private SchoolAlertsModel prinsiAlerts;
    /**
     * These lists are static, so every instance shares them, including one built with the
     * no-argument constructor; onCreateView needs the three-list constructor to have run at least
     * once before.
     */
    private static List<String> school_alert_id_list, school_alert_title_list, school_alert_timestamp_list;
    private ArrayList<SchoolAlertsModel> pam;
    private ParentMainActivity parentMainActivity;

    /**
     * The lists are read together by index, so item i of each must describe the same alert.
     */
    public SchoolAlerts(List<String> ifid, List<String> ifdesc, List<String> iftstamp)
    {
        school_alert_id_list = ifid;
        school_alert_title_list = ifdesc;
        school_alert_timestamp_list = iftstamp;
    }

    public SchoolAlerts() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_school_alerts, container, false);
        parentMainActivity = (ParentMainActivity) getActivity();
        // Defining objects
        ListView lv = view.findViewById(R.id.list);

        pam = new ArrayList<>();
        // The id list sets the row count, so a shorter title or timestamp list throws
        // IndexOutOfBoundsException, and an empty id list gives an empty adapter.
        for(int i=0; i<school_alert_id_list.size(); i++)
        {
            prinsiAlerts = new SchoolAlertsModel();
            prinsiAlerts.setId(school_alert_id_list.get(i));
            prinsiAlerts.setTitle(school_alert_title_list.get(i));

            String ts = school_alert_timestamp_list.get(i);
            String tstamp = new AccessDate().getDate(ts);
            prinsiAlerts.setTimestamp(tstamp);

            pam.add(prinsiAlerts);
        }

        SchoolAlertsAdapter adapter = new SchoolAlertsAdapter(pam,getActivity());
        lv.setAdapter(adapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // SCROLL_STATE_IDLE sends 1 and every other state, such as touch scrolling or a
                // fling, sends 0, once per state change.
                if (scrollState == SCROLL_STATE_IDLE) {

                    Log.i("a", "scrolling stopped...");

                    parentMainActivity.setFabSpeed(1);

                } else {

                    Log.i("a", "scrolling ...");
                    parentMainActivity.setFabSpeed(0);

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // parentMainActivity is assigned in onCreateView, which always runs before onResume.
        parentMainActivity.setTitles("School","Alerts","");
    }
}
