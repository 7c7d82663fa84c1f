/*
 * Lists students by roll number for sending a notice, and opens a send-notice dialog when a row's
 * info icon is tapped. The four parallel lists are indexed by row position, and getCount uses the
 * roll list, so the name, last-name and parent lists must be at least as long. getView refreshes
 * the dialog, the fragment manager and the teacher id on every call, and onClick then reads those
 * fields. A click therefore uses whatever the most recent getView left there. The dialog is shown
 * only for students with a non-empty parent id.
 */
package com.torlalin.academik.teacher.adapter;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlalin.academik.R;
import com.torlalin.academik.teacher.fragments.SendNoticePopupDialog;
import com.torlalin.academik.teacher.model.NoticeRollnumberList;

import java.util.ArrayList;

public class RollNumberListAdapter extends BaseAdapter implements View.OnClickListener {


    private static Typeface roboto_light;
    String reg_id, teacher_id, cls, std,stud_id,parent_id;
    private ArrayList<String> rollList;
    private ArrayList<String> studList;
    private ArrayList<String> studLastList;
    private ArrayList<String> parentList;
    private ArrayList<NoticeRollnumberList> pa;
    private LayoutInflater inflater;
    private FragmentManager fm;
    /**
     * Private app preferences named by PREF_NAME; they supply teacher_id and registration_id.
     */
    private SharedPreferences prefs;
    private static final String PREF_NAME = "ACADEMIK_APP";

    /**
     * Replaced with a new dialog each time getView runs; onClick fills in and shows the latest
     * one.
     */
    DialogFragment d;

    private Context context;

    public RollNumberListAdapter(ArrayList<String> studList,ArrayList<String> studLastList, ArrayList<String> rollList,
                                 ArrayList<String> parentList, String cls, String std,Context context) {
        this.studList = studList;
        this.rollList = rollList;
        this.studLastList = studLastList;
        this.context = context;
        this.parentList = parentList;
        this.cls = cls;
        this.std = std;

        inflater = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        roboto_light = Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Light.ttf");
        prefs = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

    }


    @Override
    public int getCount() {
        return rollList.size();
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
    public View getView (int position, View view, ViewGroup viewGroup){

        d = new SendNoticePopupDialog();

        ViewGroup parent = viewGroup;

        teacher_id = prefs.getString( "teacher_id", "" );

        // The list's parent view must belong to an Activity, or this cast fails.
        fm = ((Activity) parent.getContext()).getFragmentManager();

        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.rollnumber_list_row_notice, null);
            holder = new ViewHolder(view);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();

        }

        holder.tvRollNo.setText( rollList.get( position ) );
        holder.tvStudname.setText( studList.get( position )+" "+studLastList.get( position )  );
        // One listener serves every row; the position stored as the tag tells onClick which
        // student was tapped.
        holder.infoImage.setOnClickListener(this);
        holder.infoImage.setTag(position);

        return view;
    }

    @Override
    public void onClick(View v) {

        // Unboxes the Integer tag set in getView; tag 3 selects entry 3 of every list.
        int position = (int) v.getTag();
        parent_id = parentList.get( position );
        reg_id = prefs.getString("registration_id", null);
        // stud_id holds the roll number taken from rollList, not a separate identifier.
        stud_id = rollList.get(position);

        Bundle bundle = new Bundle();

        bundle.putString("stud_name", studList.get(position));
        bundle.putString("roll", rollList.get(position));
        bundle.putString("std", std);
        bundle.putString("cls", cls);
        bundle.putString("user_id", teacher_id);
        bundle.putString("reg_id", reg_id);
        bundle.putString("parent_id", parent_id);
        Log.d("PARENTID",String.valueOf(parent_id));
        d.setArguments(bundle);

        // With a null or empty parent id, the arguments are still set but no dialog appears.
        if(parent_id!=null && !parent_id.isEmpty()){
            d.show(fm, "SendNotice");
        }

    }



    static class ViewHolder {

        TextView tvRollNo, tvStudname, lnm;
        ImageView infoImage;

        public ViewHolder(View view) {

            tvRollNo = (TextView) view.findViewById(R.id.textView22);
            tvStudname = (TextView) view.findViewById(R.id.textView25);
            tvRollNo.setTypeface( roboto_light );
            tvStudname.setTypeface(roboto_light);

            infoImage = (ImageView) view.findViewById( R.id.imageView );
        }
    }
}
