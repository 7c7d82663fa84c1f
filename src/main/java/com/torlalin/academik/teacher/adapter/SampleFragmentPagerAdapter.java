/*
 * Supplies six weekday pages, Monday to Saturday, each holding that day's timetable entries. The
 * constructor stores the six lists in static fields, so every instance shares them and the most
 * recently constructed adapter decides what any page receives. getItem builds a fresh fragment for
 * each position, cycling through three fragment classes. Each fragment receives the position as a
 * string and the day's list under a day-specific key. getItemPosition makes the pager rebuild its
 * pages whenever notifyDataSetChanged runs.
 */
package com.torlalin.academik.teacher.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlalin.academik.teacher.fragments.OneFragment;
import com.torlalin.academik.teacher.fragments.ThreeFragment;
import com.torlalin.academik.teacher.fragments.TwoFragment;
import com.torlalin.academik.teacher.model.TimetableDetails;

import java.util.ArrayList;

public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must match the length of tabTitles, which getPageTitle indexes directly.
     */
    final int PAGE_COUNT = 6;
    private String tabTitles[] = new String[] { "Monday", "Tuesday","Wednesday","Thursday","Friday","Saturday"};
    int day;
    /**
     * Static, so assigning through this in the constructor still overwrites the class-wide value.
     */
    private static ArrayList<TimetableDetails> atdMon;
    private static ArrayList<TimetableDetails> atdTue;
    private static ArrayList<TimetableDetails> atdWed;
    private static ArrayList<TimetableDetails> atdThu;
    private static ArrayList<TimetableDetails> atdFri;
    private static ArrayList<TimetableDetails> atdSat;

    public SampleFragmentPagerAdapter(FragmentManager fm,ArrayList<TimetableDetails> atdMon,ArrayList<TimetableDetails> atdTue,
                                      ArrayList<TimetableDetails> atdWed,ArrayList<TimetableDetails> atdThu,
                                      ArrayList<TimetableDetails> atdFri,ArrayList<TimetableDetails> atdSat) {
        super(fm);
        this.atdMon = atdMon;
        this.atdTue = atdTue;
        this.atdWed = atdWed;
        this.atdThu = atdThu;
        this.atdFri = atdFri;
        this.atdSat = atdSat;
        this.day=day;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes it possible to reload the PagerAdapter
        return POSITION_NONE;
    }
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        // Positions 0–2 use the One, Two and Three fragments, and positions 3–5 reuse them in the
        // same order. Each class must therefore tell the days apart by the bundle key or by pos;
        // position 3, for example, gives OneFragment the key thursday_list. Any position outside
        // 0–5 returns null.
        switch (i) {

            case 0:
                fragment = new OneFragment();
                Bundle b1 = new Bundle();
                // pos is the page index as text, for example "4" for Friday.
                b1.putString("pos",String.valueOf(i));
                b1.putParcelableArrayList("monday_list",atdMon);
                fragment.setArguments(b1);

                break;

            case 1:
                fragment = new TwoFragment();
                Bundle b2 = new Bundle();
                b2.putString("pos",String.valueOf(i));
                b2.putParcelableArrayList("tuesday_list",atdTue);
                fragment.setArguments(b2);
                break;

            case 2:
                fragment = new ThreeFragment();
                Bundle b3 = new Bundle();
                b3.putString("pos",String.valueOf(i));
                b3.putParcelableArrayList("wednesday_list",atdWed);
                fragment.setArguments(b3);
                break;
            case 3:
                fragment = new OneFragment();
                Bundle b4 = new Bundle();
                b4.putString("pos",String.valueOf(i));
                b4.putParcelableArrayList("thursday_list",atdThu);
                fragment.setArguments(b4);

                break;

            case 4:
                fragment = new TwoFragment();
                Bundle b5 = new Bundle();
                b5.putString("pos",String.valueOf(i));
                b5.putParcelableArrayList("friday_list",atdFri);
                fragment.setArguments(b5);
                break;

            case 5:
                fragment = new ThreeFragment();
                Bundle b6 = new Bundle();
                b6.putString("pos",String.valueOf(i));
                b6.putParcelableArrayList("saturday_list",atdSat);
                fragment.setArguments(b6);
                break;


        }
        return fragment;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates; the base class handles page teardown.
        super.destroyItem(container, position, object);
    }

}
