/*
 * Shows one day's timetable in a ListView, chosen from the fragment arguments by the "pos" value.
 * onCreateView runs first to read pos and find the list view. onActivityCreated then takes
 * monday_list for pos 0 or thursday_list for pos 3 and builds a ParentTimetableAdapter with the
 * activity captured in onAttach. Scroll state changes go to the host activity's setFabSpeed.
 */
package com.torlalin.academik.parent.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.adapters.ParentTimetableAdapter;
import com.torlalin.academik.parent.model.ParentTimetableDetails;

import java.util.ArrayList;

public class OneFragment extends Fragment {
    private  static ListView lv;
    private static ParentTimetableAdapter tad;
    /**
     * Static, so for a pos other than 0 or 3 it keeps whatever list an earlier instance stored, or
     * null.
     */
    private static ArrayList<ParentTimetableDetails> monday_list;
    int pos;
    private ParentMainActivity activity1;
    private ParentMainActivity parentMainActivity;

    public OneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_page, container, false);

        parentMainActivity=(ParentMainActivity) getActivity();

        lv=(ListView)rootView.findViewById(R.id.timetavlelist);

        // pos arrives as a string argument; a missing or non-numeric value makes the parse throw.
        pos=Integer.parseInt(getArguments().getString("pos"));

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(pos==0){
            monday_list = getArguments().getParcelableArrayList("monday_list");
        } else if(pos==3){
            monday_list = getArguments().getParcelableArrayList("thursday_list");
        }

        // activity1 is set in onAttach, which runs before the view is created.
        tad=new ParentTimetableAdapter(monday_list,activity1);
        lv.setAdapter(tad);

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //if scrollState = 0, it means that the scrollfinished. if >0, the list is still scrolling
                if (scrollState == SCROLL_STATE_IDLE) {
                    Log.i("a", "scrolling stopped...");
                    parentMainActivity.setFabSpeed(1);
                } else {
                    Log.i("a", "scrolling ...");
                    parentMainActivity.setFabSpeed(0);
                }
            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
        tad.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Keeps the activity only when it is a ParentMainActivity; when it is null, the static
        // getInstance() is used instead.
        if (activity instanceof ParentMainActivity) {
            activity1 = (ParentMainActivity) activity;
        }

        if(activity==null){
            activity1=ParentMainActivity.getInstance();
        }
    }
}
