/*
 * Holds one timetable slot as eight strings and can be carried in a Parcel. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor reads them back in that same order. Any
 * new field must therefore take the same position in both. level, is_lecture and day have setters
 * only here.
 */
package com.torlalin.academik.parent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentTimetableDetails implements Parcelable {
    /**
     * Any of these may be null; writeString and readString carry null through.
     */
    private String division, standard, time, level, is_lecture, subject_name, teacher_name, day;

    /**
     * The reads must follow writeToParcel's order exactly, or the values land in the wrong fields.
     */
    public ParentTimetableDetails(Parcel in) {
        super();
        division = in.readString();
        standard = in.readString();
        time = in.readString();
        level = in.readString();
        is_lecture = in.readString();
        subject_name = in.readString();
        teacher_name = in.readString();
        day = in.readString();
    }

    /**
     * Used when an instance is built field by field through the setters.
     */
    public ParentTimetableDetails() {

    }

    /**
     * Parcelable uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ParentTimetableDetails> CREATOR = new Parcelable.Creator<ParentTimetableDetails>() {
        @Override
        public ParentTimetableDetails createFromParcel(Parcel in) {
            return new ParentTimetableDetails(in);
        }

        @Override
        public ParentTimetableDetails[] newArray(int size) {
            return new ParentTimetableDetails[size];
        }
    };

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setIs_lecture(String is_lecture) {
        this.is_lecture = is_lecture;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public void setDay(String day) {
        this.day = day;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(division);
        out.writeString(standard);
        out.writeString(time);
        out.writeString(level);
        out.writeString(is_lecture);
        out.writeString(subject_name);
        out.writeString(teacher_name);
        out.writeString(day);
    }
}
