/*
 * Binds a list of TimetableDetails entries to timetable_list_row views, one row per entry, showing
 * standard, subject, time and class. The constructor records the list size once, gets the inflater
 * and loads five typefaces from assets into static fields. The static ViewHolder applies four of
 * those fonts when a row is first inflated, and getView stores the holder as the view's tag so
 * recycled rows skip the view lookups. The count comes from the size recorded at construction, not
 * from the live list.
 */
package com.torlalin.academik.teacher.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlalin.academik.R;
import com.torlalin.academik.teacher.model.TimetableDetails;

import java.util.ArrayList;

public class TimetableAdapter3 extends BaseAdapter {

    private Context context;
    private ArrayList<TimetableDetails> timetableList;
    /**
     * Static so the static ViewHolder can read them. Every constructor call reassigns all five, so
     * an adapter must be built before any row is inflated.
     */
    private static Typeface roboto_light,roboto_medium,roboto_regular,sans_bold,sans_light;
    int position;
    private LayoutInflater inflater;
    /**
     * Snapshot of the list size taken in the constructor. If the list had 3 entries then and 2 are
     * added later, getCount still reports 3 until a new adapter is made.
     */
    int size=0;
    public TimetableAdapter3(ArrayList<TimetableDetails> timetableList, Context context, int pos) {
        this.timetableList=timetableList;
        Log.d("TESTINGADAPTERSIZE",timetableList.size()+"");
        this.size=timetableList.size();
        this.context=context;
        this.position=pos;
        inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        roboto_light = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        roboto_regular = Typeface.createFromAsset(context.getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold= Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-CondBold.ttf");
        sans_light= Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-CondLight.ttf");

    }

    @Override
    public int getCount() {
        Log.d("TESTINGpasize",size+"");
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
    static class ViewHolder {

        TextView student_number;
        TextView tv_subject_name;
        TextView tvTimestamp;
        TextView tv_classname;
        public ViewHolder(View convertView)  {
            student_number = (TextView) convertView
                    .findViewById(R.id.student_number);
            tv_subject_name = (TextView) convertView
                    .findViewById(R.id.tv_subject_name);
            tv_classname = (TextView) convertView
                    .findViewById(R.id.tv_class_name);
            tvTimestamp = (TextView) convertView
                    .findViewById(R.id.tv_lecture_time);
            // These fields are filled by the adapter constructor. A holder created before any
            // adapter exists would pass null typefaces here.
            student_number.setTypeface(roboto_light);
            tv_subject_name.setTypeface(sans_bold);
            tvTimestamp.setTypeface(roboto_regular);
            tv_classname.setTypeface(roboto_light);


        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is kept as the tag. Otherwise the holder from the earlier inflation is reused.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.timetable_list_row, null);
            vh = new ViewHolder(convertView);
            TimetableDetails timetableDetails = new TimetableDetails();
            convertView.setTag(vh);
        }
        else{
            vh = (ViewHolder) convertView.getTag();
        }
        // The position comes from the list widget and ranges from 0 to getCount() - 1. It indexes
        // the live list directly, so the list must not have shrunk below the recorded size.
        vh.student_number.setText(timetableList.get(position).getStd());
        vh.tv_subject_name.setText(timetableList.get(position).getSubject());
        vh.tvTimestamp.setText(timetableList.get(position).getTime());
        vh.tv_classname.setText(timetableList.get(position).getCls());

        return convertView;
    }

}
