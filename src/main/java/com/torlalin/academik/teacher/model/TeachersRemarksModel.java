/*
 * Serializable holder for one teacher remark. It keeps four Integer ids or codes and six strings
 * for the title, description, attachment, parent info, child info and timestamp, each exposed
 * through a capitalised Get/Set pair. The class does nothing beyond storing what its setters
 * receive.
 */
package com.torlalin.academik.teacher.model;

import java.io.Serializable;

public class TeachersRemarksModel implements Serializable {

    /**
     * Accessor names do not always match the fields. GetTsr_no and SetTsr_no use tremarsr_no,
     * GetTtitle uses tremark_title, and GetTparent_info and GetTchild_info use tremark_parentinfo
     * and tremark_childinfo.
     */
    private Integer tremarsr_no,tpremark_data_id, tremark_id , tremark_type;
    private String tremark_title,tremark_description, tremark_attachment, tremark_parentinfo, tremark_childinfo,tremark_tstamp;


    public Integer GetTsr_no() {
        return tremarsr_no;
    }

    public void SetTsr_no(Integer tremarsr_no) {
        this.tremarsr_no = tremarsr_no;
    }

    public Integer GetTpremark_data_id() {
        return tpremark_data_id;
    }

    public void SetTpremark_data_id(Integer tpremark_data_id) {
        this.tpremark_data_id = tpremark_data_id;
    }


    public Integer GetTremark_id() {
        return tremark_id;
    }

    public void SetTremark_id(Integer tremark_id) {
        this.tremark_id = tremark_id;
    }


    public Integer GetTremark_type() {
        return tremark_type;
    }

    public void SetTremark_type(Integer tremark_type) {
        this.tremark_type = tremark_type;
    }


    public String GetTtitle() {
        return tremark_title;
    }

    public void SetTtitle(String tremark_title) {
        this.tremark_title = tremark_title;
    }


    public String GetTdescription() {
        return tremark_description;
    }

    public void SetTdescription(String tremark_description) {
        this.tremark_description = tremark_description;
    }


    public String GetTattachment() {
        return tremark_attachment;
    }

    public void SetTattachment(String tremark_attachment) {
        this.tremark_attachment = tremark_attachment;
    }


    public String GetTparent_info() {
        return tremark_parentinfo;
    }

    public void SetTparent_info(String tremark_parentinfo) {
        this.tremark_parentinfo = tremark_parentinfo;
    }


    public String GetTchild_info() {
        return tremark_childinfo;
    }

    public void SetTchild_info(String tremark_childinfo) {
        this.tremark_childinfo = tremark_childinfo;
    }

    /**
     * The timestamp is kept as plain text; no format is checked or parsed here.
     */
    public String GetTtstamp() {
        return tremark_tstamp;
    }

    public void SetTtstamp(String tremark_tstamp) {
        this.tremark_tstamp = tremark_tstamp;
    }



}
