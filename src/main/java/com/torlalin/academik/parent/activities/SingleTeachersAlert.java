package com.torlalin.academik.parent.activities;

import com.torlalin.academik.teacher.Activities.PrinsiDetailsPage;
import com.torlalin.academik.util.AppConfig;

import java.util.Map;

/*
 * One teacher's alert (notice) for a child (parent): the PrinsiDetailsPage screen, fetched with the
 * parent id and the child's student_id; the answer also names the teacher.
 */
public class SingleTeachersAlert extends PrinsiDetailsPage {

    @Override
    protected String getHeaderTitle() {
        return "Teacher's Alert";
    }

    @Override
    protected String getDetailsUrl() {
        return AppConfig.URL_FETCH_TEACHER_ALERT_DETAILS;
    }

    @Override
    protected String getUserIdKey() {
        return "parent_id";
    }

    @Override
    protected void addParams(Map<String, String> params) {
        // An extra request field besides the parent id. The child comes from the "student_id"
        // extra of the opening intent.
        params.put("student_id", getIntent().getStringExtra("student_id"));
    }
}
