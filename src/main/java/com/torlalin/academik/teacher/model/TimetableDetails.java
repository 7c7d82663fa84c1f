/*
 * Holds one timetable slot (class, standard, time, subject and day) as strings, and implements
 * Parcelable so a slot can be passed between Android components.
 */
package com.torlalin.academik.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TimetableDetails implements Parcelable {
    private String cls, std, time, subject, day;

    /**
     * Reads five strings in the exact order writeToParcel writes them; both sides must change
     * together or values land in the wrong field.
     */
    public TimetableDetails(Parcel in) {
        super();
        cls = in.readString();
        std = in.readString();
        time = in.readString();
        subject = in.readString();
        day = in.readString();
    }

    /**
     * For building a slot through setters; unset fields stay null and are written as null strings.
     */
    public TimetableDetails() {

    }

    public static final Parcelable.Creator<TimetableDetails> CREATOR = new Parcelable.Creator<TimetableDetails>() {
        @Override
        public TimetableDetails createFromParcel(Parcel in) {
            return new TimetableDetails(in);
        }

        @Override
        public TimetableDetails[] newArray(int size) {
            return new TimetableDetails[size];
        }
    };

    public String getCls() {
        return cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    public String getStd() {
        return std;
    }

    public void setStd(String std) {
        this.std = std;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * day has no getter, though it is still parcelled.
     */
    public void setDay(String day) {
        this.day = day;
    }

    /**
     * 0 means no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(cls);
        out.writeString(std);
        out.writeString(time);
        out.writeString(subject);
        out.writeString(day);
    }
}
