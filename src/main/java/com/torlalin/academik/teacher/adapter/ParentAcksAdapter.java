/*
 * Renders a list of parents with their acknowledgement state for a remark. Each row shows the
 * parent's name and a badge holding the first letter of that name. The badge background picks one
 * image for status 0 and another for status 1. getView inflates a row only when no recycled view
 * is passed, and caches its two TextViews in a ViewHolder stored as the view tag. The holder
 * styles them with a typeface that the constructor loads into a static field.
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
import com.torlalin.academik.teacher.model.ParentAckModel;

import java.util.ArrayList;

public class ParentAcksAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ParentAckModel> packs_arry;
    private String parentname;
    private Integer p_ackstatus;
    /**
     * Static so the static ViewHolder can read it; each new adapter reloads it from assets and
     * replaces the shared value.
     */
    private static Typeface roboto_light;



    public ParentAcksAdapter(ArrayList<ParentAckModel> packs_arry, Context context) {
        this.packs_arry = packs_arry;
        this.context =context;
        inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        roboto_light = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");

    }


    @Override
    public int getCount() {
        // Read from the passed-in list on every call, so changes to that list show after a
        // data-set change.
        return packs_arry.size();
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

        ParentAcksAdapter.ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.singleview_parent_ack_listitem, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        parentname = packs_arry.get(position).getParent_name();
        holder.parent_name.setText(parentname);

        p_ackstatus = packs_arry.get(position).getParent_ack();

        // The name must be non-empty, since substring(0,1) on an empty string throws; for "Kumar"
        // the badge reads "K".
        String tv_ack_name = parentname.substring(0,1);
        holder.parent_ack.setText(tv_ack_name);

        //For ParentRemarksNotAcknowledged
        if(p_ackstatus.equals( 0 )){
            holder.parent_ack.setBackgroundResource(R.mipmap.ic_remarknotack);
        }
        //For ParentRemarksAcknowledged
        if(p_ackstatus.equals( 1 )){
            holder.parent_ack.setBackgroundResource( R.mipmap.ic_remarkack );
        }

        return view;

    }

    static class ViewHolder {

        TextView parent_ack, parent_name;

        public ViewHolder(View view){
            parent_ack = (TextView) view.findViewById(R.id.tv_premark_ack);
            parent_name = (TextView) view.findViewById(R.id.tv_parentname);
            parent_ack.setTypeface(roboto_light);
            parent_name.setTypeface(roboto_light);


        }
    }
}
