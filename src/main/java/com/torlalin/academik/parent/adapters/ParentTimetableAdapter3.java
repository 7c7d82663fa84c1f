/*
 * The same timetable list adapter under its own name; it adds nothing and passes its arguments
 * straight to ParentTimetableAdapter.
 */
package com.torlalin.academik.parent.adapters;

import android.content.Context;

import com.torlalin.academik.parent.model.ParentTimetableDetails;

import java.util.ArrayList;

public class ParentTimetableAdapter3 extends ParentTimetableAdapter {

    public ParentTimetableAdapter3(ArrayList<ParentTimetableDetails> pa, Context context) {
        super(pa, context);
    }
}
