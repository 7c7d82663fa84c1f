/*
 * Shows a filter dialog for a student report in which the user picks a standard, class, month and
 * year, and then hands the choices to Student_Report.FilterData. The spinner data comes from the
 * fragment arguments: display labels ("v"), the matching keys ("keys"), a list of
 * standard-to-divisions maps ("divisionList") and year labels ("year_list"). Picking a standard
 * rebuilds the class spinner from the map whose first key equals that standard. On Search the
 * dialog closes, the selections are turned into request values, and the filter runs only if the
 * device is online.
 */
package com.torlalin.academik.teacher.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.ShowToast;
import com.torlalin.academik.util.CheckInternetConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

public class StudentReportDialog extends DialogFragment implements View.OnClickListener {
    private Typeface sans_bold, roboto_light;
    private TextView tv_filters, tv_students_report, tv_standard, tv_class, tv_month, tv_year;
    private Spinner standard_spinner, class_spinner, month_spinner, year_spinner;
    private Button search, cancel;
    private CheckInternetConnection chkint;
    /**
     * keys and values are parallel lists: the standard spinner displays values, and the same
     * position in keys is the value sent on search. devision_list holds the classes of the
     * currently selected standard.
     */
    private ArrayList<String> keys = new ArrayList<>(),
            values = new ArrayList<>(),
            devision_list = new ArrayList<>();

    /**
     * Each TreeMap is expected to map one standard label to its list of divisions, for example
     * {"5" → ["A", "B"]}.
     */
    private static ArrayList<TreeMap<String, List<String>>> devision_list_new = new ArrayList<TreeMap<String, List<String>>>();
    private TreeMap<String, List<String>> get_single_list = new TreeMap<>();

    private ArrayList<String> year_list = new ArrayList<>();
    /**
     * Index 0 is the "Select" placeholder, so month positions 1 to 12 match calendar months.
     */
    private static String[] month_names;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_student_report_dialog, container, false);

        sans_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondBold.ttf");
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");

        // The arguments must supply all four keys; a missing list here would fail when the
        // adapters or the search handler use it.
        values = getArguments().getStringArrayList("v");
        keys = getArguments().getStringArrayList("keys");
        devision_list_new = (ArrayList<TreeMap<String, List<String>>>) getArguments().getSerializable("divisionList");

        Log.d("TESTING", "onCreateView: " + devision_list_new.toString() + "division ");

        year_list = getArguments().getStringArrayList("year_list");

        month_names = new String[]{"Select", "January", "February", "March", "April", "May", "June",
                "July", "August", "September", "October",
                "November", "December"};

        chkint = new CheckInternetConnection(getActivity());
        tv_filters = rootView.findViewById(R.id.filters);
        tv_students_report = rootView.findViewById(R.id.student_report);
        tv_standard = rootView.findViewById(R.id.standard_title);
        tv_class = rootView.findViewById(R.id.class_title);
        tv_month = rootView.findViewById(R.id.month_title);
        tv_year = rootView.findViewById(R.id.year_title);
        standard_spinner = rootView.findViewById(R.id.standard_spinner);
        class_spinner = rootView.findViewById(R.id.class_spinner);
        month_spinner = rootView.findViewById(R.id.month_spinner);
        year_spinner = rootView.findViewById(R.id.year_spinner);
        search = rootView.findViewById(R.id.btn_search);
        cancel = rootView.findViewById(R.id.btn_cancle);

        tv_filters.setTypeface(sans_bold);
        tv_students_report.setTypeface(roboto_light);
        tv_standard.setTypeface(roboto_light);
        tv_class.setTypeface(roboto_light);
        tv_month.setTypeface(roboto_light);
        tv_year.setTypeface(roboto_light);
        search.setTypeface(sans_bold);
        cancel.setTypeface(sans_bold);

        ArrayAdapter adapterMonth = new ArrayAdapter(getActivity(), R.layout.popup_list_row2, month_names);
        month_spinner.setAdapter(adapterMonth);

        ArrayAdapter adapterStandard = new ArrayAdapter(getActivity(), R.layout.popup_list_row2, values);
        standard_spinner.setAdapter(adapterStandard);


        // Starts with an empty list; the real classes are set once a standard is selected.
        ArrayAdapter adapterClass = new ArrayAdapter(getActivity(), R.layout.popup_list_row2, devision_list);
        class_spinner.setAdapter(adapterClass);

        ArrayAdapter adapterYear = new ArrayAdapter(getActivity(), R.layout.popup_list_row2, year_list);
        year_spinner.setAdapter(adapterYear);



        standard_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matches on the displayed label rather than the key, so the map keys must use the
                // same text as the values list.
                String standard = standard_spinner.getSelectedItem().toString();

                // Every map is checked and a new adapter is set on each match, so if several maps
                // share this first key the last one wins.
                for (int i = 0; i < devision_list_new.size(); i++) {
                    get_single_list = devision_list_new.get(i);
                    // Only firstKey is compared, so a map holding several standards matches only
                    // its smallest key in TreeMap order, and an empty map would throw
                    // NoSuchElementException.
                    if (Objects.equals(get_single_list.firstKey(), standard)) {
                        // The division list is copied so that the adapter does not hold the list
                        // stored in the shared map.
                        devision_list = new ArrayList<>(get_single_list.get(standard));
                        ArrayAdapter adapterClass = new ArrayAdapter(getActivity(), R.layout.popup_list_row2, devision_list);
                        class_spinner.setAdapter(adapterClass);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        month_spinner.setPopupBackgroundResource(R.drawable.background_spinner2);
        standard_spinner.setPopupBackgroundResource(R.drawable.background_spinner2);
        class_spinner.setPopupBackgroundResource(R.drawable.background_spinner2);
        year_spinner.setPopupBackgroundResource(R.drawable.background_spinner2);

        cancel.setOnClickListener(this);
        search.setOnClickListener(this);

        return rootView;
    }


    @Override
    public void onClick(View view) {
        // Both buttons close the dialog; Search also collects the filters before the dialog goes
        // away.
        switch (view.getId()) {
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.btn_search:
                dismiss();
                Student_Report report = new Student_Report();
                // The position in the standard spinner selects the matching entry in keys; if keys
                // is shorter than values this throws IndexOutOfBoundsException.
                String standard = keys.get(standard_spinner.getSelectedItemPosition());
                // getSelectedItem returns null when the class spinner is still empty, so toString
                // would throw if no standard has filled it yet.
                String class_name = class_spinner.getSelectedItem().toString();
                String year_val = year_spinner.getSelectedItem().toString();
                String month_val = "";

                String month = month_spinner.getSelectedItem().toString();

                // Turns the month name into its number as a string, for example "March" becomes
                // "3"; "Select" matches no case and leaves month_val empty.
                switch (month) {
                    case "January":
                        month_val = "1";
                        break;
                    case "February":
                        month_val = "2";
                        break;
                    case "March":
                        month_val = "3";
                        break;
                    case "April":
                        month_val = "4";
                        break;
                    case "May":
                        month_val = "5";
                        break;
                    case "June":
                        month_val = "6";
                        break;
                    case "July":
                        month_val = "7";
                        break;
                    case "August":
                        month_val = "8";
                        break;
                    case "September":
                        month_val = "9";
                        break;
                    case "October":
                        month_val = "10";
                        break;
                    case "November":
                        month_val = "11";
                        break;
                    case "December":
                        month_val = "12";
                        break;

                }

                // Online, the four filter values go to the new Student_Report instance; offline,
                // the no-internet message is shown and nothing is sent.
                if (chkint.CheckInternetConnection()) {
                    report.FilterData(standard, class_name, year_val, month_val);
                } else {
                    new ShowToast().showMessege(getView(), getResources().getString(R.string.no_internet));
                }


                break;
        }
    }

}
