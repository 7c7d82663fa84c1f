/*
 * Converts date strings in the forms "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" into display strings,
 * and builds strings for today's date from the device clock. Each formatting method follows the
 * same path: it returns "" for null input, parses the input into a Date, pulls the fields out with
 * Android's DateFormat.format, and joins them into one layout. The class keeps no state, and every
 * call builds its own SimpleDateFormat, so no call depends on any other or on call order. All
 * names of days and months come from the device's default locale.
 */
package com.torlalin.academik.parent.activities;

import android.text.format.DateFormat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds no fields, so one instance can serve any number of callers; the month-name branch in each
 * method picks java.text.SimpleDateFormat on Lollipop and later and the nine-letter Android
 * pattern before it, and both yield the full month name.
 */
public class AccessDate{
    /**
     * Expects "yyyy-MM-dd HH:mm:ss"; for example "2021-01-05 14:30:00" gives "Tue, 05 Jan 2021
     * 14:30" under an English locale, with the time kept in 24-hour form.
     */
    public String getDate(String dateToFormat ) {
        String dateToFormat_ = "";
        if (dateToFormat != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d = null;
                try {
                    // If parsing fails, the catch only prints the trace, and the steps below still
                    // run with d left null.
                    d = dateFormat.parse(dateToFormat);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                CharSequence dayName = DateFormat.format("EEEE", d);
            // Cutting the name to three characters needs a name at least that long, or subSequence
            // throws StringIndexOutOfBoundsException.
            dayName = dayName.subSequence(0,3);
                CharSequence time = DateFormat.format("HH:mm", d);
                CharSequence day = DateFormat.format("dd", d);
                CharSequence monthName;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    SimpleDateFormat format1 = new SimpleDateFormat("MMMM");
                    monthName = format1.format(d);
                } else {
                    monthName = DateFormat.format("MMMMMMMMM", d);
                }
                CharSequence year = DateFormat.format("yyyy", d);
                // Shortens the full name the same way, so "January" becomes "Jan".
                monthName = monthName.subSequence(0, 3);
            dateToFormat_ =
                    dayName+", " +day+" "+monthName+" "+ year+ " " +time;
        }
        return  dateToFormat_;
    }

    /**
     * Returns only the clock time with a suffix: "2021-01-05 14:30:00" gives "14:30 PM", and
     * "...09:05:00" gives "09:05 AM". The hour stays in 24-hour form; the suffix only marks which
     * half of the day it is.
     */
    public String getTimestamp(String dateToFormat ) {
        String dateToFormat_ = "";
        if (dateToFormat != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            CharSequence dayName = DateFormat.format("EEEE", d);
            dayName = dayName.subSequence(0,3);
            CharSequence time = DateFormat.format("HH:mm", d);
            // The two-digit hour on its own is what the AM/PM test below reads.
            CharSequence intTime = DateFormat.format("HH", d);

            CharSequence day = DateFormat.format("dd", d);
            CharSequence monthName;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMMM");
                monthName = format1.format(d);
            } else {
                monthName = DateFormat.format("MMMMMMMMM", d);
            }
            CharSequence year = DateFormat.format("yyyy", d);
            monthName = monthName.subSequence(0, 3);
            // The cast relies on DateFormat.format giving back a String here; hour 12 through 23
            // count as PM, and 00 through 11 as AM.
            if(Integer.parseInt((String) intTime) >= 12){
                dateToFormat_ = time +" PM";
            }
            else dateToFormat_ = time +" AM";
        }
        return  dateToFormat_;
    }

    /**
     * Same input as getDate, but puts the day first and adds an apostrophe before the full year:
     * "2021-01-05 14:30:00" gives "05 Jan '2021 14:30".
     */
    public String getDate2(String dateToFormat ) {
        String dateToFormat_ = "";
        if (dateToFormat != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            CharSequence dayName = DateFormat.format("EEEE", d);
            dayName = dayName.subSequence(0,3);
            CharSequence time = DateFormat.format("HH:mm", d);
            CharSequence day = DateFormat.format("dd", d);
            CharSequence monthName;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMMM");
                monthName = format1.format(d);
            } else {
                monthName = DateFormat.format("MMMMMMMMM", d);
            }
            CharSequence year = DateFormat.format("yyyy", d);
            monthName = monthName.subSequence(0, 3);
            dateToFormat_ =
                     day+" " +monthName+" '"+ year+ " " +time;
        }
        return  dateToFormat_;
    }

    /**
     * Date-only input; "2021-01-05" gives "Jan' 05". Because DateFormat.parse(String) does not
     * need to use up the whole text, a full timestamp is also accepted here and its time part is
     * dropped.
     */
    public String getDate3(String dateToFormat ) {
        String dateToFormat_ = "";
        if (dateToFormat != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            CharSequence day = DateFormat.format("dd", d);
            CharSequence monthName;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMMM");
                monthName = format1.format(d);
            } else {
                monthName = DateFormat.format("MMMMMMMMM", d);
            }
            // The three-letter cut happens after the branch, so both API paths give the same short
            // name.
            monthName = monthName.subSequence(0, 3);
            dateToFormat_ =
                    monthName+"'" +" "+day;
        }
        return  dateToFormat_;
    }
    //December'31
    public String getReportDate(String dateToFormat ) {
        String dateToFormat_ = "";
        if (dateToFormat != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            CharSequence day = DateFormat.format("dd", d);
            CharSequence monthName;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMMM");
                monthName = format1.format(d);
            } else {
                monthName = DateFormat.format("MMMMMMMMM", d);
            }
            dateToFormat_ =  monthName+"'" +day;
        }
        return  dateToFormat_;
    }

    /**
     * Gives the short month and a two-digit year, so "2021-01-05" gives "Jan' 21".
     */
    public String getDate4(String dateToFormat ) {
        String dateToFormat_ = "";
        if (dateToFormat != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            CharSequence monthName;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMMM");
                monthName = format1.format(d);
            } else {
                monthName = DateFormat.format("MMMMMMMMM", d);
            }
            CharSequence year = DateFormat.format("yyyy", d);
            // Characters 2 to 3 of a four-digit year are its last two digits, so "2021" becomes
            // "21".
            year = year.subSequence(2,4);
            monthName = monthName.subSequence(0, 3);
            dateToFormat_ =
                    monthName+"'" +" "+year;
        }
        return  dateToFormat_;
    }

    /**
     * The value returned is only the two-digit day of the month, so "2021-01-05" gives "05".
     */
    public String getDate5(String dateToFormat ) {
        String dateToFormat_ = "";
        if (dateToFormat != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            CharSequence day = DateFormat.format("dd", d);
            // The result is fixed here; the month and year steps after this line do not change
            // what the method returns.
            dateToFormat_ = (String) day;
            CharSequence monthName;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMMM");
                monthName = format1.format(d);
            } else {
                monthName = DateFormat.format("MMMMMMMMM", d);
            }
            CharSequence year = DateFormat.format("yyyy", d);
            monthName = monthName.subSequence(0, 3);
                    String monthYear = monthName + "' " + year;
        }
        return  dateToFormat_;
    }

    /**
     * Keeps the full month name and joins it with hyphen and apostrophe: "2021-01-05" gives
     * "05-January '2021".
     */
    public String getDate6(String dateToFormat ) {
        String dateToFormat_ = "";
        if (dateToFormat != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            CharSequence day = DateFormat.format("dd", d);
            CharSequence monthName;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMMM");
                monthName = format1.format(d);
            } else {
                monthName = DateFormat.format("MMMMMMMMM", d);
            }
            CharSequence year = DateFormat.format("yyyy", d);
            dateToFormat_ = day+"-"+monthName+" '"+year;
        }
        return  dateToFormat_;
    }

    //Feb '23
    public String getCurrentMonthYear()
    {
        Calendar now = Calendar.getInstance();
        String year = String.valueOf(now.get(Calendar.YEAR));
        SimpleDateFormat month_date = new SimpleDateFormat("MMM");
        String month_name = month_date.format(now.getTime());
        // Keeps the last two digits of the four-digit calendar year.
        year = year.substring(2,4);
        Log.d("getCurrentMonthYear", "year:"+year);
        return month_name+" '"+year;
    }

    /**
     * Day of month with no padding, so the fifth gives "5", not "05".
     */
    public String getCurrentDate()
    {
        Calendar now = Calendar.getInstance();
        return String.valueOf(now.get(Calendar.DATE));
    }
    /**
     * The full four-digit year, such as "2021".
     */
    public String getCurrentYear()
    {
        Calendar now = Calendar.getInstance();
        return String.valueOf(now.get(Calendar.YEAR));
    }
    /**
     * Calendar.MONTH counts from zero, so January gives "0" and December gives "11".
     */
    public String getCurrentMonth()
    {
        Calendar now = Calendar.getInstance();
        return String.valueOf(now.get(Calendar.MONTH));
    }
    /**
     * The full month name in the default locale, such as "January".
     */
    public String getCurrentMonthName()
    {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        return month_date.format(now.getTime());
    }
    /**
     * Turns the zero-based Calendar month into a two-digit calendar month: January, index 0,
     * becomes "01", and December, index 11, becomes "12".
     */
    public String getCurrentMonth2()
    {
        Calendar now = Calendar.getInstance();
        String month_name = String.valueOf(now.get(Calendar.MONTH));
        int monthIndex = Integer.parseInt(month_name);
        int monthNumber = monthIndex+1;
        month_name = String.valueOf(monthNumber);
        // Only months 1 to 9 get a leading zero, which keeps the result at two characters.
        if(Integer.parseInt(month_name) < 10){
            month_name = "0"+month_name;
        }
        return month_name;

    }
  //  Fri, 10 Aug 18
    public String getDateTakeAttendence(String dateToFormat ) {
        String dateToFormat_ = "";
        if (dateToFormat != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            CharSequence dayName = DateFormat.format("EEEE", d);
            dayName = dayName.subSequence(0,3);
            CharSequence time = DateFormat.format("HH:MM", d);
            CharSequence day = DateFormat.format("dd", d);
            CharSequence monthName;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMMM");
                monthName = format1.format(d);
            } else {
                monthName = DateFormat.format("MMMMMMMMM", d);
            }
            CharSequence year = DateFormat.format("yyyy", d);
            monthName = monthName.subSequence(0, 3);
            // Keeps the last two digits of the year, so "2021" becomes "21".
            year = year.subSequence(2,4);
            dateToFormat_ =
                    dayName+", " +day+" "+monthName+" "+ year;
        }
        return  dateToFormat_;
    }

    /**
     * Builds today's date as zero-padded "yyyy-MM-dd", such as "2021-01-05", the same form the
     * parsers here read. Because every part has a fixed width, comparing two of these strings as
     * text orders them by date.
     */
    public String getDateForComparison()
    {
        Calendar now = Calendar.getInstance();
        // Adds one because Calendar.MONTH is zero-based.
        int month = now.get(Calendar.MONTH)+1;
        String year = String.valueOf(now.get(Calendar.YEAR));
        String month_name = String.valueOf(month);
        String day_name = String.valueOf(now.get(Calendar.DATE));
        // Pads one-digit month and day values to two characters so the result keeps its fixed
        // width.
        if(month_name.length() == 1){
            month_name = "0"+month_name;
        }
        if(day_name.length() == 1){
            day_name = "0"+day_name;
        }
        return year+"-"+month_name+"-"+day_name;

    }

    /**
     * Returns the two-digit month of a "yyyy-MM-dd" string, so "2021-01-05" gives "01".
     */
    public String getMonth(String dateToFormat_){
        String dateToFormat = "";
        if(dateToFormat_ != null){
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat_);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            CharSequence month = DateFormat.format("MM", d);
            dateToFormat = (String) month;
            // The "MM" pattern already gives two digits, so this padding runs only if a single
            // digit comes back.
            if(Integer.parseInt(dateToFormat) < 10 && dateToFormat.length() == 1){
                dateToFormat = "0"+dateToFormat;
            }
        }
        return dateToFormat;
    }

    /**
     * Returns the four-digit year, so "2021-01-05" gives "2021".
     */
    public String getYear(String dateToFormat_){
        String dateToFormat = "";
        if(dateToFormat_ != null){
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat_);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            CharSequence year = DateFormat.format("yyyy", d);
            dateToFormat = (String) year;
        }
        return dateToFormat;
    }

    /**
     * Returns the three-letter day name, so "2021-01-05" gives "Tue" under an English locale.
     */
    public String getDayOfWeek(String dateToFormat_) {
        String dateToFormat = "";
        if (dateToFormat_ != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat_);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            CharSequence dayName = DateFormat.format("EEEE", d);
            dayName = dayName.subSequence(0,3);
            dateToFormat = (String) dayName;
        }
        return  dateToFormat;
    }

    /**
     * Returns the full, uncut month name, so "2021-01-05" gives "January"; the result can be
     * passed to getMonthNumber when the locale is English.
     */
    public String getMonthName(String dateToFormat_) {
        String dateToFormat = "";
        if (dateToFormat_ != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat_);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            CharSequence monthName;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMMM");
                monthName = format1.format(d);
            } else {
                monthName = DateFormat.format("MMMMMMMMM", d);
            }
            dateToFormat = (String) monthName;
        }
        return  dateToFormat;
    }

    /**
     * Maps an English full month name to its two-digit number, such as "March" to "03". Matching
     * is exact and case-sensitive, so "march" or "Mar" falls through and returns "". A null name
     * makes the string switch throw NullPointerException.
     */
    public String getMonthNumber(String month_name) {
        String month_num="";
        switch (month_name){
            case "January":
                month_num = "01";
                break;
            case "February":
                month_num = "02";
                break;
            case "March":
                month_num = "03";
                break;
            case "April":
                month_num = "04";
                break;
            case "May":
                month_num = "05";
                break;
            case "June":
                month_num = "06";
                break;
            case "July":
                month_num = "07";
                break;
            case "August":
                month_num = "08";
                break;
            case "September":
                month_num = "09";
                break;
            case "October":
                month_num = "10";
                break;
            case "November":
                month_num = "11";
                break;
            case "December":
                month_num = "12";
                break;
        }
        return month_num;
    }

    //01, Nov - 2020
    public String getDailyAlertDate(String dateToFormat ) {
        String dateToFormat_ = "";
        if (dateToFormat != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            // The day name is worked out here but is not part of the result.
            CharSequence dayName = DateFormat.format("EEEE", d);
            dayName = dayName.subSequence(0,3);
            CharSequence day = DateFormat.format("dd", d);
            CharSequence monthName;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMMM");
                monthName = format1.format(d);
            } else {
                monthName = DateFormat.format("MMMMMMMMM", d);
            }
            CharSequence year = DateFormat.format("yyyy", d);
            monthName = monthName.subSequence(0, 3);
            dateToFormat_ =
                    day+", " +monthName+" - "+ year;
        }
        return  dateToFormat_;
    }
 //01, January - 2021
    public String getDailyAlertDate2(String dateToFormat ) {
        String dateToFormat_ = "";
        if (dateToFormat != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            CharSequence dayName = DateFormat.format("EEEE", d);
            dayName = dayName.subSequence(0,3);
            CharSequence time = DateFormat.format("HH:MM", d);
            CharSequence day = DateFormat.format("dd", d);
            CharSequence monthName;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMMM");
                monthName = format1.format(d);
            } else {
                monthName = DateFormat.format("MMMMMMMMM", d);
            }
            CharSequence year = DateFormat.format("yyyy", d);
            dateToFormat_ =
                    day+", " +monthName+" - "+ year;
        }
        return  dateToFormat_;
    }

    //01-Jan-2021
    public String getDailyAlertDate3(String dateToFormat ) {
        String dateToFormat_ = "";
        if (dateToFormat != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            CharSequence dayName = DateFormat.format("EEEE", d);
            dayName = dayName.subSequence(0,3);
            CharSequence time = DateFormat.format("HH:MM", d);
            CharSequence day = DateFormat.format("dd", d);
            CharSequence monthName;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMMM");
                monthName = format1.format(d);
            } else {
                monthName = DateFormat.format("MMMMMMMMM", d);
            }
            CharSequence year = DateFormat.format("yyyy", d);
            monthName = monthName.subSequence(0, 3);
            dateToFormat_ =
                    day+"-" +monthName+"-"+ year;
        }
        return  dateToFormat_;
    }

    //01, Jan-2022
    public String getDateforvideo(String dateToFormat ) {
        String dateToFormat_ = "";
        if (dateToFormat != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            CharSequence day = DateFormat.format("dd", d);
            CharSequence monthName;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMMM");
                monthName = format1.format(d);
            } else {
                monthName = DateFormat.format("MMMMMMMMM", d);
            }
            CharSequence year = DateFormat.format("yyyy", d);
            monthName = monthName.subSequence(0, 3);
            // The "yyyy" and "dd" fields are already four and two characters long, so these cuts
            // keep the whole value.
            year=year.subSequence(0,4);
            day=day.subSequence(0,2);
            dateToFormat_ =
                    day+", " +monthName+"-"+year;
        }
        return  dateToFormat_;
    }
    //Tue,18 Jan 2022
    public String getDateforvideodetail(String dateToFormat ) {
        String dateToFormat_ = "";
        if (dateToFormat != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = dateFormat.parse(dateToFormat);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            CharSequence day = DateFormat.format("dd", d);
            CharSequence time = DateFormat.format("hh:mm", d);
            CharSequence dayname = DateFormat.format("EEE", d);
            CharSequence monthName;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMMM");
                monthName = format1.format(d);
            } else {
                monthName = DateFormat.format("MMMMMMMMM", d);
            }
            CharSequence year = DateFormat.format("yyyy", d);
            monthName = monthName.subSequence(0, 3);
            year=year.subSequence(0,4);
            // "EEE" already gives an abbreviated day name, and cutting it to three characters
            // keeps its length in step with the short month name.
            dayname = dayname.subSequence(0,3);
            day=day.subSequence(0,2);
            time = time.subSequence(0,5);
            dateToFormat_ = dayname+","+day+" "+monthName+" "+year;
        }
        return  dateToFormat_;
    }
}
