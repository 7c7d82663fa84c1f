package com.torlalin.academik.parent.activities;

import com.torlalin.academik.teacher.Activities.UpdatePasswordTeacher;

/*
 * Change password (parent): UpdatePasswordTeacher with the parent id.
 */
public class UpdatePassword extends UpdatePasswordTeacher {

    @Override
    protected String getUserIdKey() {
        // The password request names the user under "parent_id".
        return "parent_id";
    }
}
