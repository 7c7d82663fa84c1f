/*
 * Mutable holder for one school alert's id, title and timestamp, all kept as plain strings and
 * stored and returned unchanged through a getter and setter pair each.
 */
package com.torlalin.academik.parent.model;

public class SchoolAlertsModel {

    private String id, title, timestamp;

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
}
