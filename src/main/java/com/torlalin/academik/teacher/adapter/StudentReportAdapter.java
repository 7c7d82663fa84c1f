/*
 * Shows each student's attendance for a report: roll number, first name, middle and last names,
 * days present and days absent. The constructor keeps the report, the list it returns and a
 * snapshot copy of that list. getView reads the working list, while filter rebuilds the working
 * list from the snapshot by first name and then tells the list to redraw. Present days are worked
 * out per row as the report's total working days minus that row's absent count.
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
import com.torlalin.academik.teacher.model.StudentAttendanceReport;
import com.torlalin.academik.teacher.model.StudentReportInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StudentReportAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private static Typeface roboto_light;
    private static Typeface roboto_bold;
    StudentAttendanceReport studentAttendanceReport;
    /**
     * The working list that getView shows and getCount counts; filter clears and refills it.
     */
    List<StudentReportInfo> studentReportInfos = new ArrayList<>();
    /**
     * Snapshot taken at construction; filter always searches this full set, so an earlier filter
     * never narrows a later one.
     */
    List<StudentReportInfo> studentReportInfos2 = new ArrayList<>();

    public StudentReportAdapter(StudentAttendanceReport studentAttendanceReport, Context context) {
        this.studentAttendanceReport = studentAttendanceReport;
        this.studentReportInfos = studentAttendanceReport.getStudentInfoList();
        this.studentReportInfos2 = new ArrayList<StudentReportInfo>(studentReportInfos);
        this.context =context;
        inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        roboto_light = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        roboto_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
    }


    @Override
    public int getCount() {
        return studentReportInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so a row's id changes when filter drops the rows before it.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.student_report_row, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_student_roll_no.setText(studentReportInfos.get(position).getEnrolment_no());
        holder.tv_student_name.setText(studentReportInfos.get(position).getFirst_name());
        holder.tv_student_parent_name.setText(studentReportInfos.get(position).getMiddle_name()+" "+
                studentReportInfos.get(position).getLast_name());

        // Both values are numeric strings parsed on each call, and a non-number throws
        // NumberFormatException; with twd "22" and an absent count of "3", present shows "19".
        String pDays = String.valueOf(Integer.parseInt(studentAttendanceReport.getTwd())-Integer.parseInt(studentReportInfos.get(position).getAbsent_count()));
        holder.tv_student_present_days.setText(pDays);

        holder.tv_student_absent_days.setText(studentReportInfos.get(position).getAbsent_count());

        return view;
    }

    /**
     * Case-insensitive substring match on the first name using the default locale, and an empty
     * query restores every row. For "an", "Anita" and "Rohan" match but "Meera" does not. Callers
     * must pass non-null text.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing first means the refill starts from an empty list, so results never pile up
        // across calls.
        studentReportInfos.clear();
        if (charText.length() == 0) {
            studentReportInfos.addAll(studentReportInfos2);
        } else {
            for (StudentReportInfo wp : studentReportInfos2) {
                Log.d("character",charText+" ");
                if (wp.getFirst_name().toLowerCase(Locale.getDefault()).contains(charText)
                        ) {
                    Log.d("character",charText+" contains");
                    studentReportInfos.add(wp);
                }
            }
        }
        // Makes the attached list query getCount and getView again for the new contents.
        notifyDataSetChanged();
    }



    static class ViewHolder {

        TextView tv_student_roll_no, tv_student_name, tv_student_parent_name,tv_student_present_days,tv_student_absent_days,
                tv_present_title,tv_absent_title;

        public ViewHolder(View view){
            tv_student_roll_no = (TextView) view.findViewById(R.id.student_roll_no);
            tv_student_name = (TextView) view.findViewById(R.id.student_name);
            tv_student_parent_name = (TextView) view.findViewById(R.id.student_parent_name);
            tv_student_present_days = (TextView) view.findViewById(R.id.present_days);
            tv_student_absent_days = (TextView) view.findViewById(R.id.absent_days);

            tv_present_title = (TextView) view.findViewById(R.id.present_title);
            tv_absent_title = (TextView) view.findViewById(R.id.absent_title);

            // Numbers are set in bold, and names and labels in light.
            tv_student_roll_no.setTypeface(roboto_bold);
            tv_student_name.setTypeface(roboto_light);
            tv_student_parent_name.setTypeface(roboto_light);
            tv_student_present_days.setTypeface(roboto_bold);
            tv_student_absent_days.setTypeface(roboto_bold);

            tv_present_title.setTypeface(roboto_light);
            tv_absent_title.setTypeface(roboto_light);

        }
    }
}
