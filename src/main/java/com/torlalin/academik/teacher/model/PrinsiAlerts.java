package com.torlalin.academik.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PrinsiAlerts implements Parcelable {
    private String id, title, timestamp;

    public PrinsiAlerts(Parcel in) {
        super();
        id = in.readString();
        title = in.readString();
        timestamp = in.readString();
    }

    public PrinsiAlerts() {

    }

    public static final Parcelable.Creator<PrinsiAlerts> CREATOR = new Parcelable.Creator<PrinsiAlerts>() {
        @Override
        public PrinsiAlerts createFromParcel(Parcel in) {
            return new PrinsiAlerts(in);
        }

        @Override
        public PrinsiAlerts[] newArray(int size) {
            return new PrinsiAlerts[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(title);
        out.writeString(timestamp);
    }
}
