/*
 * Shows one day's timetable in a ListView. The string argument "pos" chooses the list: 2 reads
 * "wednesday_list", 5 reads "saturday_list", and any other value leaves the list null, and that
 * null goes to the adapter. onAttach resolves the owning MainActivity before onActivityCreated
 * builds a TimetableAdapter2 with it. Scrolling switches the activity's FAB speed: 0 while moving
 * and 1 when idle.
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
import com.torlalin.academik.teacher.adapter.TimetableAdapter2;
import com.torlalin.academik.teacher.model.TimetableDetails;

import java.util.ArrayList;

public class ThreeFragment extends Fragment {
    private ArrayList<TimetableDetails> wednesday_list;
    private ListView lv;
    private MainActivity mParentActivity;
    /**
     * The page index, parsed from the arguments; the adapter also receives it.
     */
    int pos;
    private TimetableAdapter2 tad;
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_page, container, false);
        // The cast requires the host to be a MainActivity, because the scroll listener calls
        // setFabSpeed on it.
        mainActivity = (MainActivity) getActivity();
        lv = rootView.findViewById(R.id.timetavlelist);
        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() must be set and "pos" must hold digits; otherwise this throws, e.g. null
        // or "two".
        pos = Integer.parseInt(getArguments().getString("pos"));

        if (pos == 2)
            wednesday_list = getArguments().getParcelableArrayList("wednesday_list");
        else if (pos == 5)
            wednesday_list = getArguments().getParcelableArrayList("saturday_list");

        // The adapter is given mParentActivity from onAttach, which may differ from the
        // getActivity() cast used for the FAB.
        tad = new TimetableAdapter2(wednesday_list, mParentActivity, pos);
        lv.setAdapter(tad);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any state other than idle, touch scrolling or fling alike, sets speed 0.
                if (scrollState == SCROLL_STATE_IDLE) {
                    Log.i("a", "scrolling stopped...");
                    mainActivity.setFabSpeed(1);
                } else {
                    Log.i("a", "scrolling ...");
                    mainActivity.setFabSpeed(0);
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * If the host is not a MainActivity, this falls back to the shared instance from
     * MainActivity.getInstance().
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity)
            mParentActivity = (MainActivity) activity;
        if (mParentActivity == null)
            mParentActivity = MainActivity.getInstance();
    }
}
