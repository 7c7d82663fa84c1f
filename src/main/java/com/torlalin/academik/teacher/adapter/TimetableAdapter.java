/*
 * Lists timetable entries, one row per lecture, showing the standard, subject, time and class
 * name. getView inflates a row only when no recycled view is given, caches its four TextViews in a
 * ViewHolder kept as the view tag, and fills them from the entry at that position. The constructor
 * loads typefaces into static fields that the static ViewHolder reads. The most recently created
 * adapter therefore sets the fonts for every holder built after it.
 */
package com.torlalin.academik.teacher.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlalin.academik.R;
import com.torlalin.academik.teacher.model.TimetableDetails;

import java.util.ArrayList;

public class TimetableAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<TimetableDetails> pa;
    private static Typeface roboto_light;
    private static Typeface roboto_medium;
    private static Typeface sans_bold;
    private static Typeface sans_light;
    private static Typeface roboto_regular;
    /**
     * Captured once from pa in the constructor; getCount returns this value, so entries later
     * added to or removed from pa do not change the row count.
     */
    int size=0;

    public TimetableAdapter (ArrayList<TimetableDetails> pa, Context context) {
        this.pa = pa;
        this.size = pa.size();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        roboto_light = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        sans_bold = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-CondBold.ttf");
        sans_light = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-CondLight.ttf");
        roboto_regular = Typeface.createFromAsset(context.getAssets(), "fonts/ROBOTO-REGULAR.TTF");
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.timetable_list_row, null);
            holder = new ViewHolder(view);
            TimetableDetails data = new TimetableDetails();

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // The recycled holder's views are overwritten on every call, so no value from a previous
        // row survives.
        holder.student_number.setText(pa.get(position).getStd());
        holder.tv_subject_name.setText(pa.get(position).getSubject());
        holder.tvTimestamp.setText(pa.get(position).getTime());
        holder.tv_classname.setText(pa.get(position).getCls());

        return view;
    }

    static class ViewHolder {
        TextView student_number, tv_subject_name, tvTimestamp,tv_classname;

        public ViewHolder(View view) {
            student_number = (TextView) view.findViewById(R.id.student_number);
            tv_subject_name = (TextView) view.findViewById(R.id.tv_subject_name);
            tv_classname = (TextView) view.findViewById(R.id.tv_class_name);
            tvTimestamp = (TextView) view.findViewById(R.id.tv_lecture_time);


            // The subject is set in condensed bold, the time in regular, and the standard and
            // class in light.
            student_number.setTypeface(roboto_light);
            tv_subject_name.setTypeface(sans_bold);
            tvTimestamp.setTypeface(roboto_regular);
            tv_classname.setTypeface(roboto_light);
        }
    }
}
