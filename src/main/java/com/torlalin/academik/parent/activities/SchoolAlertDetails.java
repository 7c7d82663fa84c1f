package com.torlalin.academik.parent.activities;

import com.torlalin.academik.teacher.Activities.PrinsiDetailsPage;
import com.torlalin.academik.util.AppConfig;

/*
 * Details of one school alert (parent): the same screen as PrinsiDetailsPage,
 * fetched from the parent's endpoint with the parent id.
 */
public class SchoolAlertDetails extends PrinsiDetailsPage {

    @Override
    protected String getHeaderTitle() {
        return "School Alert";
    }

    @Override
    protected String getDetailsUrl() {
        return AppConfig.URL_FETCH_SCHOOL_ALERT_DETAILS;
    }

    /**
     * The parent screens send the user under "parent_id". The rest of the request comes from
     * PrinsiDetailsPage.
     */
    @Override
    protected String getUserIdKey() {
        return "parent_id";
    }
}
