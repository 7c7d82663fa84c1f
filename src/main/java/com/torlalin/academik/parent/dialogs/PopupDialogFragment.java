/*
 * Shows a list of dates from the "absent_dates" argument in a dialog fragment. onCreateView
 * inflates the layout and binds the list view and titles; onActivityCreated, which runs after it,
 * loads the typefaces, converts each raw date with AccessDate.getDate6 and puts the results into
 * an ArrayAdapter on that list. The caller must supply the "absent_dates" string list in the
 * arguments.
 */
package com.torlalin.academik.parent.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.AccessDate;

import java.util.ArrayList;
import java.util.List;

public class PopupDialogFragment extends DialogFragment {

    ArrayAdapter<String> ad;

    private View v;
    ListView lv1;
    private Typeface sans_bold, roboto_medium, roboto_light, sans_light, roboto_regular;
    private TextView absent_present_title, number_of_days;



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        roboto_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondBold.ttf");
        sans_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondLight.ttf");
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_list_row, null);
        TextView come = (TextView) view.findViewById(R.id.single_date);
       come.setTypeface(roboto_regular);
        // Expected to be an ArrayList of raw date strings placed in the arguments by the caller.
        List<String> list = getArguments().getStringArrayList("absent_dates");

        String[] sampleDates = {"2-january '2017", "2-january '2017", "2-january '2017", "2-january '2017", "2-january '2017", "2-january '2017"};
        List<String> dateList = new ArrayList<String>();
        // Each entry is formatted in order, so the list keeps the argument's order and duplicates.
        for (int k = 0; k < list.size(); k++) {
            String rawDate = list.get(k);
            String formattedDate = new AccessDate().getDate6(rawDate);
            dateList.add(formattedDate);
        }
        // Each row uses popup_list_row as its layout, with the formatted string as its text.
        ad = new ArrayAdapter<String>(getActivity(), R.layout.popup_list_row, dateList);

          // lv1 was bound in onCreateView, which runs before onActivityCreated.
          lv1.setAdapter(ad);


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyCustomTheme);
        alertDialog.setView(R.layout.fragment_popup_dialog);

        final AlertDialog alert = alertDialog.create();
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the container but not attached, so the fragment places the view itself.
        v = inflater.inflate(R.layout.fragment_popup_dialog, container, false);
        lv1 = (ListView) v.findViewById(R.id.list_absent_present);
        absent_present_title=(TextView)v.findViewById(R.id.absent_present_title);
        number_of_days=(TextView)v.findViewById(R.id.number_of_days);
        // The typeface fields are assigned in onActivityCreated, which runs after this method.
        absent_present_title.setTypeface(sans_bold);
        number_of_days.setTypeface(roboto_regular);

        return v;
    }
}
