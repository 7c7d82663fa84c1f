/*
 * Lists the PrinsiAlerts passed in its arguments under "prinsiAlertList" and shows the principal's
 * alerts title. The host must be a MainActivity, because onCreateView casts it and both the title
 * and scroll callbacks go through it. The title is set when the view is made and set again on
 * every resume.
 */
package com.torlalin.academik.teacher.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.torlalin.academik.R;
import com.torlalin.academik.teacher.Activities.MainActivity;
import com.torlalin.academik.teacher.adapter.PrinsiAlertsAdapter;
import com.torlalin.academik.teacher.model.PrinsiAlerts;

import java.util.ArrayList;

public class PrincipalAlerts extends Fragment{

    private PrinsiAlertsAdapter prinsiAlertsAdapter;
    private ListView lv;
    MainActivity mainActivity;
    private Bundle extras;
    private ArrayList<PrinsiAlerts> arraylist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Log.d("TESTING","1");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_principal_alerts, container, false);
        mainActivity = (MainActivity) getActivity();

        lv=(ListView)view.findViewById(R.id.list);

        extras = getArguments();
        // getArguments() returns null if the fragment was created without arguments. In that case
        // this line throws.
        arraylist = extras.getParcelableArrayList("prinsiAlertList");
        prinsiAlertsAdapter = new PrinsiAlertsAdapter(arraylist,getActivity());
        mainActivity.setTitles("Principal's","Alerts" ,"");
        lv.setAdapter(prinsiAlertsAdapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // As in the timetable pages, the speed is 1 when scrolling stops and 0 while the
                // list moves.
                if (scrollState == SCROLL_STATE_IDLE)
                    mainActivity.setFabSpeed(1);
                else
                    mainActivity.setFabSpeed(0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        return view;
    }



    @Override
    public void onResume() {
        super.onResume();
        // This runs on each resume, so the title comes back after another screen has changed it.
        mainActivity.setTitles("Principal's","Alerts","");

    }
}
