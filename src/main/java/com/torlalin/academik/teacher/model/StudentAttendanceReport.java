/*
 * Parcelable report holding a from date, a to date and a twd value, all as text, plus a list of
 * StudentReportInfo rows. writeToParcel writes the three strings and then the list, and the
 * protected Parcel constructor reads them back in that same order. Any added field must go at the
 * same position in both.
 */
package com.torlalin.academik.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StudentAttendanceReport implements Parcelable {
    String from_date,to_date,twd;
    List<StudentReportInfo> StudentInfoList;

    public StudentAttendanceReport() {
    }

    protected StudentAttendanceReport(Parcel in) {
         from_date = in.readString();
         to_date = in.readString();
         twd = in.readString();
         // readArrayList needs StudentReportInfo's class loader to rebuild each element that
         // writeList wrote. The elements must be of a type Parcel can write, such as a Parcelable.
         StudentInfoList = in.readArrayList(StudentReportInfo.class.getClassLoader());

    }

    public static final Creator<StudentAttendanceReport> CREATOR = new Creator<StudentAttendanceReport>() {

        @Override
        public StudentAttendanceReport createFromParcel(Parcel in) {
            return new StudentAttendanceReport(in);
        }

        @Override
        public StudentAttendanceReport[] newArray(int size) {
            return new StudentAttendanceReport[size];
        }
    };

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getTwd() {
        return twd;
    }

    public void setTwd(String twd) {
        this.twd = twd;
    }

    public List<StudentReportInfo> getStudentInfoList() {
        return StudentInfoList;
    }

    public void setStudentInfoList(List<StudentReportInfo> studentInfoList) {
        StudentInfoList = studentInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(from_date);
        out.writeString(to_date);
        out.writeString(twd);
        out.writeList(StudentInfoList);
    }
}
