/*
 * Shows one day's timetable rows, taken from its arguments, in a list, and tells the activity when
 * scrolling starts and stops. The "pos" argument picks which list key to read. The adapter is
 * built with the activity found in onAttach, while the scroll callbacks use the activity cast in
 * onCreateView.
 */
package com.torlalin.academik.teacher.fragments;

import android.app.Activity;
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
import com.torlalin.academik.teacher.adapter.TimetableAdapter;
import com.torlalin.academik.teacher.model.TimetableDetails;

import java.util.ArrayList;

public class OneFragment extends Fragment {
    private ListView lv;
    private ArrayList<TimetableDetails> monday_list;
    private TimetableAdapter tad;
    int pos;
    private MainActivity mParentActivity;
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        mainActivity = (MainActivity) getActivity();
        lv=(ListView)view.findViewById(R.id.timetavlelist);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // "pos" is stored as a string. A missing or non-numeric value throws here.
        pos = Integer.parseInt(getArguments().getString("pos"));
        // Only positions 0 and 3 are handled. For any other value monday_list stays null when it
        // reaches the adapter.
        if(pos == 0) {
            monday_list = getArguments().getParcelableArrayList("monday_list");
        }else if(pos == 3) {
            monday_list = getArguments().getParcelableArrayList("thursday_list");
        }

        // This uses mParentActivity from onAttach, not mainActivity.
        tad=new TimetableAdapter(monday_list,mParentActivity);
        lv.setAdapter(tad);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The speed is 1 while the list is idle and 0 during any drag or fling.
                if (scrollState == SCROLL_STATE_IDLE) {
                    Log.i("a", "scrolling stopped...");
                    mainActivity.setFabSpeed(1);                } else {
                    Log.i("a", "scrolling ...");
                    mainActivity.setFabSpeed(0);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When the host is not a MainActivity, the shared instance from MainActivity.getInstance()
        // is used instead.
        if (activity instanceof MainActivity) {
            mParentActivity = (MainActivity) activity;
        }

        if (mParentActivity== null) {
            mParentActivity= MainActivity.getInstance();
        }
    }

}
