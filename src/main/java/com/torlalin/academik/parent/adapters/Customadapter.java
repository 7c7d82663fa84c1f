/*
 * Backs a ListView of months, where each row shows a month name and that month's dates joined with
 * ", ". Rows are recycled through a ViewHolder stored in the view's tag. The constructor loads the
 * typefaces into static fields that the holder reads.
 */
package com.torlalin.academik.parent.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlalin.academik.R;
import com.torlalin.academik.parent.model.CustomModel;

import java.util.ArrayList;

public class Customadapter extends BaseAdapter {

    private ArrayList<CustomModel> pa;
    private Context c;
    private LayoutInflater inflater;
    /**
     * These are static so the static ViewHolder can reach them. Each new adapter reloads them,
     * which also changes them for every other instance.
     */
    private static Typeface roboto_light, roboto_medium;

    public Customadapter(ArrayList<CustomModel> pa, Context c) {
        this.pa = pa;
        this.c = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        roboto_light = Typeface.createFromAsset(c.getAssets(),
                "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(c.getAssets(),
                "fonts/Roboto-Medium.ttf");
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup vg) {
        ViewHolder holder;

        if (v == null) {
            // The holder is created only for a newly inflated row; a recycled row reuses the
            // holder from its tag.
            v = inflater.inflate(R.layout.custom_list_row, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.tvMonthName.setText(pa.get(position).getMonthName());
        // For example, the dates ["3", "17"] are shown as "3, 17".
        holder.tvDates.setText(TextUtils.join(", ", pa.get(position).getDate()));

        return v;
    }

    /**
     * Looks up the two text views and sets their fonts once per inflated row.
     */
    static class ViewHolder {
        TextView tvMonthName, tvDates;

        public ViewHolder(View view) {
            tvMonthName = (TextView) view.findViewById(R.id.tv_month_name);
            tvDates = (TextView) view.findViewById(R.id.tv_dates);

            tvMonthName.setTypeface(roboto_medium);
            tvDates.setTypeface(roboto_light);
        }
    }
}
