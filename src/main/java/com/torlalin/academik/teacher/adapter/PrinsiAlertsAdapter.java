/*
 * Builds each row with the base alerts adapter, then attaches a click listener that starts the
 * details screen with that row's id as the "alert_id" extra.
 */
package com.torlalin.academik.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.torlalin.academik.parent.adapters.SchoolAlertsAdapter;
import com.torlalin.academik.parent.model.SchoolAlertsModel;
import com.torlalin.academik.teacher.Activities.PrinsiDetailsPage;
import com.torlalin.academik.teacher.model.PrinsiAlerts;

import java.util.ArrayList;

// The principal's alerts list rows, as the parent's school alerts but opening PrinsiDetailsPage
public class PrinsiAlertsAdapter extends SchoolAlertsAdapter {

    private Activity c;

    public PrinsiAlertsAdapter(ArrayList<PrinsiAlerts> pa, Activity c) {
        // Copies the list into one of the base type, since ArrayList<PrinsiAlerts> is not an
        // ArrayList<SchoolAlertsModel>; items added to pa later don't reach the adapter.
        super(new ArrayList<SchoolAlertsModel>(pa), c);
        this.c = c;
    }

    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        // The listener is set again on every bind, so a recycled row opens the alert now at its
        // position.
        v = super.getView(position, v, vg);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(c, PrinsiDetailsPage.class);
                i.putExtra("alert_id", ((SchoolAlertsModel) getItem(position)).getId());
                c.startActivity(i);
            }
        });
        return v;
    }
}
