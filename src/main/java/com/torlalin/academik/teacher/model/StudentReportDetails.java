/*
 * Parcelable row for one student in an attendance report, holding the roll number, name, parent
 * name and present and absent day counts, all as strings. writeToParcel and the Parcel constructor
 * use the same fixed order for the five strings. CREATOR calls that constructor when the row is
 * unparcelled.
 */
package com.torlalin.academik.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentReportDetails implements Parcelable {
    /**
     * The day counts are strings, so any arithmetic on them needs parsing first. The fields are
     * package-private, so code in this package can also set them directly.
     */
    String student_roll_no,student_name,student_parent_name,student_present_days,student_absent_days;

    public StudentReportDetails() {
    }

    /**
     * Public, but it must only be given a Parcel whose next five strings were written by
     * writeToParcel, in that order.
     */
    public StudentReportDetails(Parcel in) {
        student_roll_no = in.readString();
        student_name = in.readString();
        student_parent_name = in.readString();
        student_present_days = in.readString();
        student_absent_days = in.readString();

    }

    public static final Creator<StudentReportDetails> CREATOR = new Creator<StudentReportDetails>() {
        @Override
        public StudentReportDetails createFromParcel(Parcel in) {
            return new StudentReportDetails(in);
        }

        @Override
        public StudentReportDetails[] newArray(int size) {
            return new StudentReportDetails[size];
        }
    };

    public String getStudent_roll_no() {
        return student_roll_no;
    }

    public void setStudent_roll_no(String student_roll_no) {
        this.student_roll_no = student_roll_no;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getStudent_parent_name() {
        return student_parent_name;
    }

    public void setStudent_parent_name(String student_parent_name) {
        this.student_parent_name = student_parent_name;
    }

    public String getStudent_present_days() {
        return student_present_days;
    }

    public void setStudent_present_days(String student_present_days) {
        this.student_present_days = student_present_days;
    }

    public String getStudent_absent_days() {
        return student_absent_days;
    }

    public void setStudent_absent_days(String student_absent_days) {
        this.student_absent_days = student_absent_days;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order must match the reads in the Parcel constructor; swapping two lines would swap
        // those values after a round trip.
        out.writeString(student_roll_no);
        out.writeString(student_name);
        out.writeString(student_parent_name);
        out.writeString(student_present_days);
        out.writeString(student_absent_days);
    }
}
