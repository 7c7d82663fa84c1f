/*
 * Builds a scrolling holiday calendar. onCreateView loads holiday dates from SQLiteHandler.
 * display_holidays sorts them, groups them by year and month, and flattens them into parallel
 * lists where a month header row comes before each month's holidays. CustomAdapter reads those
 * lists by position: it draws a styled month-year header at each index in custom_positions and a
 * coloured holiday row everywhere else. The scroll listener reports the header at the top to
 * ParentMainActivity through setSelectedItem, and setPosition does the reverse by scrolling to a
 * header given its ordinal. Most state is static, so it is shared across instances, and most lists
 * are recreated in onCreateView.
 */
package com.torlalin.academik.parent.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.AccessDate;
import com.torlalin.academik.parent.activities.CustomTypefaceSpan;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.util.SQLiteHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Holidays extends Fragment {
    private static LinearLayoutManager mLayoutManager;
    private static RecyclerView recyclerView;
    private Typeface roboto_light;
    private Typeface roboto_medium;
    /**
     * Year of the first sorted date, used to split months into two groups. It is static and
     * assigned only while empty, so it keeps its value across later views of this fragment.
     */
    private static String current_fetched_year = "";
    /**
     * Distinct month names of current_fetched_year, in first-seen order; month_name_list2 holds
     * the distinct months of every other year.
     */
    private static List<String> month_name_list1;
    private static List<String> month_name_list2;
    private ParentMainActivity parentMainActivity;
    private static List<String> holiday_dates;
    private static List<String> holiday_names;
    /**
     * Flattened lists read by adapter position. Header positions hold "0" in the date and name
     * lists, and content positions hold "0" in the month and year lists.
     */
    private static List<String> holiday_dates_to_display;
    private static List<String> holiday_names_to_display;
    private static List<String> year_list;
    private static Map<String, List<String>> month_year_list;
    /**
     * TreeMap keyed "year-monthNumber", so its keys iterate in sorted string order; each value
     * ends up as that month's dates.
     */
    private static Map<String, List<String>> month_date_list;
    /**
     * Month names of list1 followed by list2, and the year recorded for each newly seen month,
     * both indexed in step with the month_date_list keys.
     */
    private static List<String> combined_month_name_list;
    private static List<String> combined_year_name_list;
    private static List<String> month_list_to_display;
    private static List<String> year_list_to_display;
    /**
     * Adapter item count: every date, including the two padding copies, plus one header per
     * distinct month.
     */
    private static int number_of_total_list_item;
    /**
     * Adapter positions of the month headers. The index of an entry is that month's ordinal, which
     * setPosition and the scroll listener use.
     */
    private static List<Integer> custom_positions;
    private static int recyclerview_position;
    /**
     * Progress dialog, created only when dates exist; setPosition does nothing while it is null.
     */
    private static Dialog dialog;
    int CUSTOM_TYPE = 0;
    int CONTENT_TYPE = 1;
    int custom_position_count = 0;
    /**
     * Insertion cursor and running date index used by display_holidays; onDestroyView resets both
     * so a rebuilt view starts at zero.
     */
    int val = 0, index = 0;


    public Holidays() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_holidays, container, false);
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");


        // All later activity callbacks in this class go to this separately constructed object
        // rather than to getActivity().
        parentMainActivity = new ParentMainActivity();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.holiday_list);

        holiday_dates = new ArrayList<>();
        holiday_names = new ArrayList<>();

        holiday_dates_to_display = new ArrayList<>();
        holiday_names_to_display = new ArrayList<>();
        year_list = new ArrayList<>();
        month_name_list1 = new ArrayList<>();
        month_name_list2 = new ArrayList<>();
        month_year_list = new TreeMap<>();
        month_list_to_display = new ArrayList<>();
        year_list_to_display = new ArrayList<>();
        combined_month_name_list = new ArrayList<>();
        combined_year_name_list = new ArrayList<>();
        month_date_list = new TreeMap<>();
        custom_positions = new ArrayList<>();

        // Replaces the empty list above; its size decides between showing the toast and building
        // the list.
        holiday_dates = new SQLiteHandler(getActivity()).fetchHolidayDates();
        number_of_total_list_item = holiday_dates.size();
        Log.d("holiday_dates_size", "Value" + number_of_total_list_item);
        // With no dates the dialog stays null and display_holidays is skipped, which matters
        // because display_holidays reads the last element.
        if (holiday_dates.size() == 0 || holiday_dates.equals(0)) {
            Toast.makeText(getActivity().getApplicationContext(), "No Holidays in the List !", Toast.LENGTH_SHORT).show();
        } else {
            // An untitled, non-cancelable dialog with a transparent background, shown while the
            // list is built on this thread and dismissed right after.
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog);
            dialog.setCancelable(false);
            try {
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dialog != null) {
                if (dialog.isShowing()) {
                } else {
                    dialog.show();

                }
            }
            // Clears the month-year data before display_holidays supplies new lists through
            // adaptHolidayData.
            parentMainActivity.clearMonthYearlist();
            display_holidays();

            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                }
            }
        }
        return rootView;
    }

    private void display_holidays() {
        // Appends two copies of a date built from the last fetched entry's year, its month and its
        // getDate5 value plus one. After sorting they become the two final rows, which
        // onBindViewHolder hides as padding.
        String last_date = holiday_dates.get(holiday_dates.size() - 1);
        Log.d("display_holidays", "last_date:" + last_date);
        String y = new AccessDate().getYear(last_date);
        String m = new AccessDate().getMonth(last_date);
        int d = Integer.parseInt(new AccessDate().getDate5(last_date));
        d = d + 1;
        String m_d = String.valueOf(d);
        last_date = y + "-" + m + "-" + m_d;
        holiday_dates.add(last_date);
        holiday_dates.add(last_date);

        // Sorting the ArrayList of String Dates in Ascending Order
        class StringDateComparator implements Comparator<String> {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            @Override
            public int compare(String lhs, String rhs) {
                try {
                    return dateFormat.parse(lhs).compareTo(dateFormat.parse(rhs));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        }
        Collections.sort(holiday_dates, new StringDateComparator());

        // Classifies each sorted date. Months of the first year go to month_name_list1 and months
        // of all other years go to month_name_list2; each newly added month records its year in
        // combined_year_name_list.
        for (int i = 0; i < holiday_dates.size(); i++) {
            String year = new AccessDate().getYear(holiday_dates.get(i));
            String month_name = new AccessDate().getMonthName(holiday_dates.get(i));

            // Separating months according to the years...
            if (current_fetched_year.isEmpty()) {
                current_fetched_year = year;
            }

            if (year.equals(current_fetched_year)) {
                if (!month_name_list1.contains(month_name)) {
                    month_name_list1.add(month_name);
                    combined_year_name_list.add(year);
                }

            } else {
                if (!month_name_list2.contains(month_name)) {
                    month_name_list2.add(month_name);
                    combined_year_name_list.add(year);
                }

            }
            // Recomputed on each pass; the final value counts every date, padding copies included,
            // plus one header per distinct month.
            number_of_total_list_item = (holiday_dates.size() + month_name_list1.size() + month_name_list2.size());
            if (!year_list.contains(year)) {
                year_list.add(year);
            }
        }

        // Names are fetched per sorted date, so holiday_names[i] belongs to holiday_dates[i]; the
        // padding dates get a lookup too.
        for (int j = 0; j < holiday_dates.size(); j++) {
            String festival_name = new SQLiteHandler(getActivity()).fetchFestivalName(holiday_dates.get(j));
            holiday_names.add(festival_name);
        }

        // Maps the first year to list1 and the second to list2. Each loop runs only when its list
        // is non-empty, so year_list.get(1) is read only when a second group exists.
        for (int k = 0; k < month_name_list1.size(); k++) {
            month_year_list.put(year_list.get(0), month_name_list1);
        }

        for (int k = 0; k < month_name_list2.size(); k++) {
            month_year_list.put(year_list.get(1), month_name_list2);
        }

        // Creates an empty date list for each month, keyed year-monthNumber. List1 months use
        // year_list.get(0), and list2 months use year_list.get(1), stepping through list2 with the
        // temp counter.
        int total_for_loop = month_name_list1.size() + month_name_list2.size();
        int temp = 0;
        for (int k = 0; k < total_for_loop; k++) {
            if (k < month_name_list1.size()) {
                String month_num = new AccessDate().getMonthNumber(month_name_list1.get(k));
                month_date_list.put(year_list.get(0) + "-" + month_num, new ArrayList<String>());
            } else {
                String month_num_2 = new AccessDate().getMonthNumber(month_name_list2.get(temp));
                month_date_list.put(year_list.get(1) + "-" + month_num_2, new ArrayList<String>());
                temp++;
            }
        }

        // Concatenated so that the k-th name lines up with the k-th sorted key of month_date_list,
        // since both follow ascending date order.
        combined_month_name_list.addAll(month_name_list1);
        combined_month_name_list.addAll(month_name_list2);

        List<String> temp_holiday_dates;
        List<String> month_date_map_key_list = new ArrayList<>(month_date_list.keySet());

        // Flattens the months into rows. Example: take dates 2020-01-05, 2020-01-26 and
        // 2020-02-10, plus two padding copies of 2020-02-11. January gets its header at 0 and its
        // dates at 1-2, and val becomes 3. February's header is inserted at 3 and its dates at
        // 4-6. That gives 7 rows (5 dates + 2 headers) and custom_positions [0, 3].
        for (int pos = 0; pos < month_date_map_key_list.size(); pos++) {

            custom_positions.add(val);
            month_list_to_display.add(val, combined_month_name_list.get(pos));
            year_list_to_display.add(val, combined_year_name_list.get(pos));
            holiday_dates_to_display.add(val, "0");
            holiday_names_to_display.add(val, "0");

            String key = month_date_map_key_list.get(pos);
            temp_holiday_dates = new ArrayList<>();

            for (int i = 0; i < holiday_dates.size(); i++) {
                // A date matches only when the key's month number has the same form as the date's
                // characters 5-6.
                String holiday_date_month = holiday_dates.get(i).substring(0, 7);   // yyyy-MM part of the date
                if (key.equals(holiday_date_month)) {
                    temp_holiday_dates.add(holiday_dates.get(i));
                    custom_position_count = custom_position_count + 1;
                    val = val + 1;
                    month_list_to_display.add(val, "0");
                    year_list_to_display.add(val, "0");
                    // index walks holiday_dates in order. It equals the matched i because the
                    // dates are sorted and each month's dates form one contiguous run.
                    holiday_dates_to_display.add(val, holiday_dates.get(index));
                    holiday_names_to_display.add(val, holiday_names.get(index));
                    index = index + 1;
                }
            }
            // Steps past the month's rows. The month and year lists get an extra "0" here, which
            // the next header insert pushes back by one.
            val = val + 1;
            month_list_to_display.add(val, "0");
            year_list_to_display.add(val, "0");
            month_date_list.put(month_date_map_key_list.get(pos), temp_holiday_dates);
        }

        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        Log.d("comb_mname_list", "Value" + combined_month_name_list);
        Log.d("comb_yname_list", "Value" + combined_year_name_list);
        // Passes the month names and their years, in header order, to the activity object.
        parentMainActivity.adaptHolidayData(combined_month_name_list, combined_year_name_list);
        recyclerView.setAdapter(new CustomAdapter(holiday_dates_to_display, holiday_names_to_display));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When the top visible row is a header, its index in custom_positions (the month
                // ordinal) is sent as the selected item.
                int index1 = mLayoutManager.findFirstVisibleItemPosition();
                if (custom_positions.contains(index1)) {
                    int position2 = custom_positions.indexOf(index1);
                    parentMainActivity.setSelectedItem(position2);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // setFabSpeed receives 1 when scrolling stops and 0 while the list is moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    parentMainActivity.setFabSpeed(1);
                } else {
                    parentMainActivity.setFabSpeed(0);
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        parentMainActivity.setTitles("School", "Holidays", "");
    }

    /**
     * Scrolls to the header of the month at the given ordinal; position indexes custom_positions,
     * not the adapter, and must be below the number of headers or get throws. The dialog is shown,
     * and 500 ms later the list scrolls the header to a 20 px offset and the dialog is dismissed.
     * Nothing happens if the dialog is null or already showing.
     */
    public void setPosition(int position, String month_year, String month_year_to_display) {
        if (dialog != null) {
            if (dialog.isShowing()) {
            } else {
                dialog.show();
                recyclerview_position = custom_positions.get(position);
                if (recyclerView != null) {
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLayoutManager.scrollToPositionWithOffset(recyclerview_position, 20);
                            dialog.dismiss();
                        }
                    }, 500);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the cursors so that the next onCreateView, which recreates the lists, inserts
        // from position 0.
        val = 0;
        index = 0;
    }

    /**
     * Reads the flattened lists by position. Dates and names come from the constructor, while
     * months, years and header positions come from the outer static fields.
     */
    private class CustomAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private MyViewHolder myViewHolder;
        private List<String> holiday_dates_to_display = new ArrayList<>();
        private List<String> holiday_names_to_display = new ArrayList<>();
        /**
         * Parts of today's date, refreshed on each onCreateViewHolder and used to colour the rows.
         */
        String date = "", day = "", month = "", year = "", current_date = "", current_month = "", current_year = "";


        public CustomAdapter(List<String> holiday_dates_to_display, List<String> holiday_names_to_display) {
            this.holiday_dates_to_display = holiday_dates_to_display;
            this.holiday_names_to_display = holiday_names_to_display;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.simple_list_item, null);
            myViewHolder = new MyViewHolder(v);

            current_date = new AccessDate().getCurrentDate();
            current_month = new AccessDate().getCurrentMonth();
            int temp_current_month = Integer.parseInt(current_month);
            // The getCurrentMonth value is raised by one, and every month comparison in
            // onBindViewHolder uses the raised value.
            temp_current_month = (temp_current_month + 1);
            current_month = String.valueOf(temp_current_month);
            current_year = new AccessDate().getCurrentYear();
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // Header rows show parent2 with " Month Year". The year part, located by indexOf, is
            // made grey, superscript, light and 80% size; for " January 2020" that span is 9 to
            // 13.
            if (custom_positions.contains(position)) {
                holder.parent2.setVisibility(View.VISIBLE);
                holder.parent1.setVisibility(View.GONE);
                String monthYearToDisplay = " " + month_list_to_display.get(position) + " " + year_list_to_display.get(position);
                SuperscriptSpan superscriptSpan = new SuperscriptSpan();

                SpannableStringBuilder builder = new SpannableStringBuilder(monthYearToDisplay);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), monthYearToDisplay.indexOf(year_list_to_display.get(position)), monthYearToDisplay.indexOf(year_list_to_display.get(position)) + year_list_to_display.get(position).toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(superscriptSpan, monthYearToDisplay.indexOf(year_list_to_display.get(position)), monthYearToDisplay.indexOf(year_list_to_display.get(position)) + year_list_to_display.get(position).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new CustomTypefaceSpan("", roboto_light), monthYearToDisplay.indexOf(year_list_to_display.get(position)), monthYearToDisplay.indexOf(year_list_to_display.get(position)) + year_list_to_display.get(position).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(0.8f), monthYearToDisplay.indexOf(year_list_to_display.get(position)), monthYearToDisplay.indexOf(year_list_to_display.get(position)) + year_list_to_display.get(position).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tv_month_name.setText(builder);
            } else {
                holder.parent2.setVisibility(View.GONE);
                holder.parent1.setVisibility(View.VISIBLE);

                date = new AccessDate().getDate5(holiday_dates_to_display.get(position));
                day = new AccessDate().getDayOfWeek(holiday_dates_to_display.get(position));
                month = new AccessDate().getMonth(holiday_dates_to_display.get(position));
                year = new AccessDate().getYear(holiday_dates_to_display.get(position));

                holder.festival_name.setText(holiday_names_to_display.get(position));
                holder.festival_date.setText(date);
                holder.festival_day.setText(day);

                // Colours the row by comparing year, then month, then the getDate5 value against
                // today. Earlier dates use the upcoming_* colours and later ones the gone_*
                // colours; today's date uses current_* and the dotted_line2 divider.
                if (Integer.parseInt(year) < Integer.parseInt(current_year)) {
                    holder.festival_name.setTextColor(getResources().getColor(R.color.upcoming_title));
                    holder.festival_date.setTextColor(getResources().getColor(R.color.upcoming_date));
                    holder.festival_day.setTextColor(getResources().getColor(R.color.upcoming_day));

                } else if (Integer.parseInt(year) > Integer.parseInt(current_year)) {
                    holder.festival_name.setTextColor(getResources().getColor(R.color.gone_title));
                    holder.festival_date.setTextColor(getResources().getColor(R.color.gone_date));
                    holder.festival_day.setTextColor(getResources().getColor(R.color.gone_day));

                } else if (Integer.parseInt(year) == Integer.parseInt(current_year)) {
                    if (Integer.parseInt(month) == Integer.parseInt(current_month)) {
                        if (Integer.parseInt(date) == Integer.parseInt(current_date)) {
                            holder.festival_name.setTextColor(getResources().getColor(R.color.current_title));
                            holder.festival_date.setTextColor(getResources().getColor(R.color.current_date));
                            holder.festival_day.setTextColor(getResources().getColor(R.color.current_day));
                            holder.line.setBackground(getResources().getDrawable(R.drawable.dotted_line2));
                        } else if (Integer.parseInt(date) < Integer.parseInt(current_date)) {
                            holder.festival_name.setTextColor(getResources().getColor(R.color.upcoming_title));
                            holder.festival_date.setTextColor(getResources().getColor(R.color.upcoming_date));
                            holder.festival_day.setTextColor(getResources().getColor(R.color.upcoming_day));
                        } else {
                            holder.festival_name.setTextColor(getResources().getColor(R.color.gone_title));
                            holder.festival_date.setTextColor(getResources().getColor(R.color.gone_date));
                            holder.festival_day.setTextColor(getResources().getColor(R.color.gone_day));
                        }
                    } else if (Integer.parseInt(month) < Integer.parseInt(current_month)) {
                        holder.festival_name.setTextColor(getResources().getColor(R.color.upcoming_title));
                        holder.festival_date.setTextColor(getResources().getColor(R.color.upcoming_date));
                        holder.festival_day.setTextColor(getResources().getColor(R.color.upcoming_day));
                    } else {
                        holder.festival_name.setTextColor(getResources().getColor(R.color.gone_title));
                        holder.festival_date.setTextColor(getResources().getColor(R.color.gone_date));
                        holder.festival_day.setTextColor(getResources().getColor(R.color.gone_day));
                    }
                }
            }
            // The last two rows are padding entries and stay hidden
            if ((position == number_of_total_list_item - 1) || (position == number_of_total_list_item - 2)) {
                holder.festival_name.setVisibility(View.INVISIBLE);
                holder.festival_date.setVisibility(View.INVISIBLE);
                holder.festival_day.setVisibility(View.INVISIBLE);
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                // Visibility is restored explicitly because a recycled holder may have been hidden
                // as a padding row.
                holder.festival_name.setVisibility(View.VISIBLE);
                holder.festival_date.setVisibility(View.VISIBLE);
                holder.festival_day.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public int getItemCount() {
            // The flattened row count computed in display_holidays.
            return number_of_total_list_item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Always CONTENT_TYPE, so every row uses one layout whose header and content parts are
            // switched by visibility.
            return CONTENT_TYPE;
        }
    }


    /**
     * Holds both row forms of simple_list_item. Fonts are applied once here, and the outer layout
     * is set to full width and centred.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView festival_name;
        private TextView festival_date;
        private TextView festival_day;
        private TextView tv_month_name;
        private TextView tv_year_name;
        private LinearLayout parent;
        private LinearLayout parent1;
        private RelativeLayout parent2;
        private View line;

        public MyViewHolder(View itemView) {
            super(itemView);
            parent1 = (LinearLayout) itemView.findViewById(R.id.parent1);
            parent2 = (RelativeLayout) itemView.findViewById(R.id.parent2);
            parent = (LinearLayout) itemView.findViewById(R.id.parent);
            festival_name = (TextView) itemView.findViewById(R.id.festival_name);
            festival_date = (TextView) itemView.findViewById(R.id.festival_date);
            festival_day = (TextView) itemView.findViewById(R.id.festival_day);
            tv_month_name = (TextView) itemView.findViewById(R.id.tv_month_name);
            tv_year_name = (TextView) itemView.findViewById(R.id.tv_year_name);
            line = itemView.findViewById(R.id.line);

            festival_name.setTypeface(roboto_light);
            festival_date.setTypeface(roboto_medium);
            festival_day.setTypeface(roboto_light);
            tv_month_name.setTypeface(roboto_medium);
            tv_year_name.setTypeface(roboto_light);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            parent.setLayoutParams(params);
        }
    }
}
