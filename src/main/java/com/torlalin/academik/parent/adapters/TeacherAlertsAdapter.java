/*
 * Binds a list of teacher alerts to list rows that show a title and a timestamp. Tapping a row
 * opens the single-alert screen with the alert id, that row's student id and fromNotification set
 * to false. The constructor fills static font fields that the nested holder reads, so an adapter
 * must exist before any row is inflated. Views are recycled through a holder kept in each view's
 * tag.
 */
package com.torlalin.academik.parent.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.SingleTeachersAlert;
import com.torlalin.academik.parent.model.TeacherAlertsModel;

import java.util.ArrayList;

public class TeacherAlertsAdapter extends BaseAdapter {

    private ArrayList<TeacherAlertsModel> pa;
    private Context c;
    private LayoutInflater inflater;
    private static Typeface roboto_light, roboto_medium, roboto_regular;

    /**
     * Shared by all instances and overwritten on each bind, so it holds the student id of the row
     * bound last, not of any particular row.
     */
    private static String student_id;

    public TeacherAlertsAdapter(ArrayList<TeacherAlertsModel> pa, Context c) {
        this.pa = pa;
        this.c = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        roboto_light = Typeface.createFromAsset(c.getAssets(),
                "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(c.getAssets(),
                "fonts/Roboto-Medium.ttf");
        roboto_regular = Typeface.createFromAsset(c.getAssets(),
                "fonts/ROBOTO-REGULAR.TTF");

    }

    @Override
    public int getCount() {
        return pa.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers cannot get a model through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A recycled view already carries its holder in its tag, so only the texts and the click
     * listener change on each call.
     */
    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        ViewHolder holder;

        //Reuse recycled view if available
        if (v == null) {
            v = inflater.inflate(R.layout.teacher_alerts_list_item_row, null);
            //creating a ViewHolder to store references to the two TextViews
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        student_id = pa.get(position).getStudent_id();
        holder.tvTitle.setText(pa.get(position).getTitle());
        holder.tvTimestamp.setText(pa.get(position).getTimeStamp());

        // The listener is replaced on each bind, and both ids are read from the list at click time
        // for the row's current position.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(c, SingleTeachersAlert.class);
                i.putExtra("alert_id", pa.get(position).getId());
                i.putExtra("student_id", pa.get(position).getStudent_id());
                i.putExtra("fromNotification", false);
                c.startActivity(i);
            }
        });

        return v;
    }

    static class ViewHolder {
        TextView tvTitle, tvTimestamp;

        public ViewHolder(View view) {
            // Both views must exist in teacher_alerts_list_item_row, or setTypeface below throws.
            tvTitle = (TextView) view.findViewById(R.id.teacheralertTitle);
            tvTimestamp = (TextView) view.findViewById(R.id.teacheralertTimestamp);

            tvTitle.setTypeface(roboto_light);
            tvTimestamp.setTypeface(roboto_light);
        }
    }
}
