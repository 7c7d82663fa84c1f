package com.torlalin.academik.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlalin.academik.R;
import com.torlalin.academik.teacher.Activities.PrinsiDetailsPage;
import com.torlalin.academik.teacher.model.PrinsiAlerts;

import java.util.ArrayList;

public class PrinsiAlertsAdapter extends BaseAdapter {

    private ArrayList<PrinsiAlerts> pa;
    private Activity c;
    private LayoutInflater inflater;
    private static Typeface roboto_light, roboto_medium, roboto_regular;

    public PrinsiAlertsAdapter(ArrayList<PrinsiAlerts> pa, Activity c) {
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
        return pa.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        ViewHolder holder;

        //Reuse recycled view if available
        if (v == null) {
            v = inflater.inflate(R.layout.princi_alert_list_row, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.tvTitle.setText(pa.get(position).getTitle());
        holder.tvTimestamp.setText(pa.get(position).getTimestamp());

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(c, PrinsiDetailsPage.class);
                i.putExtra("alert_id", pa.get(position).getId());
                c.startActivity(i);
            }
        });

        return v;
    }

    static class ViewHolder {
        TextView tvTitle, tvTimestamp;

        public ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.pri_title);
            tvTimestamp = (TextView) view.findViewById(R.id.pri_ts);

            tvTitle.setTypeface(roboto_light);
            tvTimestamp.setTypeface(roboto_light);
        }
    }
}
