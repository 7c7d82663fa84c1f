/*
 * Shows one day's timetable in a list, with one class serving two tab positions: pos 2 reads
 * "wednesday_list" and pos 5 reads "saturday_list" from the fragment arguments. onCreateView
 * inflates the layout and parses pos, then onActivityCreated picks the list and attaches a
 * ParentTimetableAdapter2 built with the activity captured in onAttach. Scroll state changes
 * report fab speed 0 or 1 to ParentMainActivity.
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

import androidx.fragment.app.Fragment;

import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.adapters.ParentTimetableAdapter2;
import com.torlalin.academik.parent.model.ParentTimetableDetails;

import java.util.ArrayList;

public class ThreeFragment extends Fragment
{
    private static ListView lv;
    private static ArrayList<ParentTimetableDetails> wednesday_list;
    private static ParentTimetableAdapter2 tad;
    int pos;
    private ParentMainActivity activity3;
    private ParentMainActivity parentMainActivity;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_page, container, false);
        parentMainActivity = (ParentMainActivity) getActivity();
        lv = v.findViewById(R.id.timetavlelist);
        // "pos" is stored as a string argument, so a missing or non-numeric value makes parseInt
        // throw.
        pos = Integer.parseInt(getArguments().getString("pos"));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // For any other pos the static list keeps whatever an earlier instance stored, or stays
        // null.
        if(pos == 2)
        {
            wednesday_list = getArguments().getParcelableArrayList("wednesday_list");
        }
        else if(pos == 5)
        {
            wednesday_list = getArguments().getParcelableArrayList("saturday_list");
        }

        // Creating adapter object and passing the data to the adapter
        tad = new ParentTimetableAdapter2(wednesday_list, activity3);

        // lv was assigned in onCreateView, which runs before onActivityCreated.
        lv.setAdapter(tad);
        tad.notifyDataSetChanged();

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) {
                    Log.i("a", "scrolling stopped...");
                    parentMainActivity.setFabSpeed(1);
                } else {
                    Log.i("a", "scrolling ...");
                    parentMainActivity.setFabSpeed(0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        if (activity instanceof ParentMainActivity)
        {
            this.activity3 = (ParentMainActivity) activity;
        }

        // If the host is not a ParentMainActivity, the static instance from
        // ParentMainActivity.getInstance() is used for the adapter.
        if(activity3 == null)
        {
            activity3 = ParentMainActivity.getInstance();
        }
    }
}
