/*
 * Serializable holder for a parent's id, name and acknowledgement value, with one getter and
 * setter per field. The numbers are boxed Integers, so fields never set read back as null.
 */
package com.torlalin.academik.teacher.model;

import java.io.Serializable;

public class ParentAckModel implements Serializable {
    private Integer parent_id;
    private Integer parent_ack;
    private String parent_name;

    public Integer getParent_id() {
        return parent_id;
    }

    public void setParent_id(Integer parent_id) {
        this.parent_id = parent_id;
    }

    public Integer getParent_ack() {
        return parent_ack;
    }

    public void setParent_ack(Integer parent_ack) {
        this.parent_ack = parent_ack;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }
}
