/*
 * Holds a user's id, role and a class-teacher value as strings; the class-teacher value has a
 * setter but no getter.
 */
package com.torlalin.academik.teacher.model;

public class UserModel {

    private String user_id, role, clsss_teacher;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setClsss_teacher(String clsss_teacher) {
        this.clsss_teacher = clsss_teacher;
    }
}
