/*
 * Holds one month's name and its list of date strings, which is the row data Customadapter shows.
 * setDate keeps the list it is given.
 */
package com.torlalin.academik.parent.model;

import java.util.List;

public class CustomModel {

    private List<String> date;
    private String monthName;

    public List<String> getDate() {
        return date;
    }

    public void setDate(List<String> date) {
        this.date = date;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }
}
