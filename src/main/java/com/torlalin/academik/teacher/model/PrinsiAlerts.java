/*
 * Parcels exactly three values, id, title and timestamp, written and read back as strings in that
 * order.
 */
package com.torlalin.academik.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlalin.academik.parent.model.SchoolAlertsModel;

// A principal's alert (id, title, timestamp), as a school alert, carried in a Bundle
public class PrinsiAlerts extends SchoolAlertsModel implements Parcelable {

    /**
     * Reads in the order writeToParcel writes: id, title, timestamp. Changing one side alone mixes
     * the fields up.
     */
    public PrinsiAlerts(Parcel in) {
        super();
        setId(in.readString());
        setTitle(in.readString());
        setTimestamp(in.readString());
    }

    public PrinsiAlerts() {

    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getId());
        out.writeString(getTitle());
        out.writeString(getTimestamp());
    }
}
