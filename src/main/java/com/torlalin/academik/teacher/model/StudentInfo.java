/*
 * Holds one student's record as strings, filled one by one through setters.
 */
package com.torlalin.academik.teacher.model;

public class StudentInfo {

    /**
     * Middle name, division and standard have setters but no getters, so values stored there can't
     * be read back through this class.
     */
    private String id, studentName, middlename, lastName, rollNo, division, standard, parentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setMiddlename(String middlename) {
        this.middlename = middlename;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    /**
     * Returned as set, or null if never set.
     */
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
