/*
 * Mutable holder for one teacher alert with a student id, an alert id, a title and a timestamp as
 * strings. It does no checks or conversions, so any value, null included, is returned exactly as
 * it was set.
 */
package com.torlalin.academik.parent.model;

public class TeacherAlertsModel {

    private String student_id, id, title, timeStamp;

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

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

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
