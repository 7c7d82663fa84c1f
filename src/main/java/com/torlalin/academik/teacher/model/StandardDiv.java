/*
 * Carries a standard, a single division and a list of divisions, and can be passed between Android
 * components as a Parcelable. The Parcel constructor must read the fields in the order
 * writeToParcel writes them: div, std, then the list.
 */
package com.torlalin.academik.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StandardDiv implements Parcelable {
    private String div , std;
    private List<String> divs;
    /**
     * Called by CREATOR. createStringArrayList reads back the list that writeStringList wrote.
     */
    public StandardDiv(Parcel in){
           super();
           div = in.readString();
           std = in.readString();
           divs = in.createStringArrayList();

       }


    public StandardDiv() {

    }

    public static final Parcelable.Creator<StandardDiv> CREATOR = new Parcelable.Creator<StandardDiv>() {
        @Override
        public StandardDiv createFromParcel(Parcel in) {
            return new StandardDiv(in);
        }

        @Override
        public StandardDiv[] newArray(int size) {
            return new StandardDiv[size];
        }
    };

    public String getDiv() {
        return div;
    }

    public List<String> getDivs() {
        return divs;
    }

    public void setDivs(List<String> divs) {
        this.divs = divs;
    }

    public void setDiv(String div) {
        this.div = div;
    }

    public String getStd() {
        return std;
    }

    public void setStd(String std) {
        this.std = std;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(div);
        out.writeString(std);
        out.writeStringList(divs);
    }
}
