/*
 * Carries one student's report row, with enrolment number, names and absence count all as strings.
 */
package com.torlalin.academik.teacher.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and changing the
 * fields breaks reading forms serialized before the change.
 */
public class StudentReportInfo implements Serializable {

    /**
     * id, standard and division are write-only here; absent_count is text, so any arithmetic needs
     * parsing first.
     */
    private String id, enrolment_no, first_name, middle_name, last_name, standard, division, absent_count;

    public void setId(String id) {
        this.id = id;
    }

    public String getEnrolment_no() {
        return enrolment_no;
    }

    public void setEnrolment_no(String enrolment_no) {
        this.enrolment_no = enrolment_no;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getAbsent_count() {
        return absent_count;
    }

    public void setAbsent_count(String absent_count) {
        this.absent_count = absent_count;
    }
}
