/*
 * Feeds a ViewPager six timetable pages, one per weekday from Monday to Saturday. The constructor
 * stores the six per-day lists in static fields. getItem builds a fragment for a position and puts
 * that day's list into its arguments, while getPageTitle gives the tab label for the same index.
 * Three fragment classes repeat in turn: Monday and Thursday share one class, Tuesday and Friday
 * another, and Wednesday and Saturday the third. Each fragment can tell its day apart by the list
 * key and the "pos" argument.
 */
package com.torlalin.academik.parent.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlalin.academik.parent.fragments.OneFragment;
import com.torlalin.academik.parent.fragments.ThreeFragment;
import com.torlalin.academik.parent.fragments.TwoFragment;
import com.torlalin.academik.parent.model.ParentTimetableDetails;

import java.util.ArrayList;

public class SamplePagerAdapter2 extends FragmentPagerAdapter {
    // specify the number of pages
    final int PAGE_COUNT = 6;

    /**
     * These are static, so every instance shares them and each new adapter overwrites them for all
     * the others; fragments built later read whatever the last constructor stored.
     */
    private static ArrayList<ParentTimetableDetails> atdMon;
    private static ArrayList<ParentTimetableDetails> atdTue;
    private static ArrayList<ParentTimetableDetails> atdWed;
    private static ArrayList<ParentTimetableDetails> atdThu;
    private static ArrayList<ParentTimetableDetails> atdFri;
    private static ArrayList<ParentTimetableDetails> atdSat;


    // set the titles of the tabs
    private static String tabTitles[] = new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    public SamplePagerAdapter2(FragmentManager fragmentManager, ArrayList<ParentTimetableDetails> athMon, ArrayList<ParentTimetableDetails> athTue, ArrayList<ParentTimetableDetails> athWed, ArrayList<ParentTimetableDetails> athThu, ArrayList<ParentTimetableDetails> athFri, ArrayList<ParentTimetableDetails> athSat) {
        super(fragmentManager);

        this.atdMon = athMon;
        this.atdTue = athTue;
        this.atdWed = athWed;
        this.atdThu = athThu;
        this.atdFri = athFri;
        this.atdSat = athSat;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(final int position) {
        Fragment frag = null;
        Bundle args = null;
        if (position == 0) {
            frag = new OneFragment();
            args = new Bundle();

            args.putString("pos", String.valueOf(position));
            args.putParcelableArrayList("monday_list", atdMon);
            frag.setArguments(args);
        } else if (position == 1) {
            frag = new TwoFragment();
            args = new Bundle();

            args.putString("pos", String.valueOf(position));
            args.putParcelableArrayList("tuesday_list", atdTue);
            frag.setArguments(args);
        } else if (position == 2) {
            frag = new ThreeFragment();
            args = new Bundle();

            args.putString("pos", String.valueOf(position));
            args.putParcelableArrayList("wednesday_list", atdWed);
            frag.setArguments(args);
        } else if (position == 3) {
            frag = new OneFragment();
            args = new Bundle();

            args.putString("pos", String.valueOf(position));
            args.putParcelableArrayList("thursday_list", atdThu);

            frag.setArguments(args);
        } else if (position == 4) {
            frag = new TwoFragment();
            args = new Bundle();

            args.putString("pos", String.valueOf(position));
            args.putParcelableArrayList("friday_list", atdFri);
            frag.setArguments(args);
        } else if (position == 5) {
            frag = new ThreeFragment();
            args = new Bundle();

            args.putString("pos", String.valueOf(position));
            args.putParcelableArrayList("saturday_list", atdSat);

            frag.setArguments(args);
        }


        return frag;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Throws for any position outside 0 to 5, since the array has six entries.
        return tabTitles[position];
    }


    @Override
    public int getItemPosition(Object object) {
        // When notifyDataSetChanged runs, this makes ViewPager treat every existing page as gone,
        // so it destroys and re-instantiates the pages.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates; FragmentPagerAdapter detaches the fragment instead of removing it, so
        // its view is torn down while the instance stays in the FragmentManager.
        super.destroyItem(container, position, object);
    }

}
