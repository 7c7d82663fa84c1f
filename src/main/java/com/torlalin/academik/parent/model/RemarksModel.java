/*
 * Plain data holder for one remark about a child. It carries identifiers, acknowledgement status,
 * type, title, description, attachment, teacher name and timestamp, each with a getter and setter.
 * Implementing Serializable lets a whole instance travel as an Intent or Bundle extra. The numeric
 * fields are Integer, so they read null until set.
 */
package com.torlalin.academik.parent.model;

import java.io.Serializable;

public class RemarksModel implements Serializable {

    private String child_id, title, description, attachment, teacher_name, timestamp;
    /**
     * Integer rather than int, so a caller that unboxes a getter result gets a
     * NullPointerException when the value was never set.
     */
    private Integer sr_no, premark_data_id, remark_id, ack_status, remark_type;

    // Serial No

    public Integer GetSr_no() {
        return sr_no;
    }

    public void SetSr_no(Integer sr_no) {
        this.sr_no = sr_no;
    }

    // Remark Data Id
    public Integer GetPremark_data_id() {
        return premark_data_id;
    }

    public void SetPremark_data_id(Integer premark_data_id) {
        this.premark_data_id = premark_data_id;
    }

    // Remark Id
    public Integer GetRemark_id() {
        return remark_id;
    }

    public void SetRemark_id(Integer remark_id) {
        this.remark_id = remark_id;
    }

    // Child Id
    public String GetChild_id() {
        return child_id;
    }

    public void SetChild_id(String child_id) {
        this.child_id = child_id;
    }

    //Ack status
    public Integer GetAck_status() {
        return ack_status;
    }

    public void SetAck_status(Integer ack_status) {
        this.ack_status = ack_status;
    }

    //Remark type
    public Integer GetRemark_type() {
        return remark_type;
    }

    public void SetRemark_type(Integer remark_type) {
        this.remark_type = remark_type;
    }

    //Title
    public String GetTitle() {
        return title;
    }

    public void SetTitle(String title) {
        this.title = title;
    }

    //Description
    public String GetDescription() {
        return description;
    }

    public void SetDescription(String description) {
        this.description = description;
    }

    //Attachment
    public String GetAttachment() {
        return attachment;
    }

    public void SetAttachment(String attachment) {
        this.attachment = attachment;
    }

    // Teacher Name

    public String GetTeacher_name() {
        return teacher_name;
    }

    public void SetTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;

    }

    // Timestamp

    public String GetTstamp() {
        return timestamp;
    }

    public void SetTstamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
