/*
 * Carries one complaint row: id, code, title, creation stamp, status, branch, department, the name
 * field and the approver's name. Every field has a getter and a setter and is stored unchanged. No
 * value is cleaned or replaced on the way in or out.
 */
package com.galvevex.epolice.model;

/**
 * One of the citizen's complaints still open (Pending or Approved); "null" names are missing ones.
 */
public class CompListModel {
    /**
     * complaint_status is a plain string; nothing here limits it to particular values, and a value
     * that was never set reads back as null.
     */
    String id, comp_code, title, created, complaint_status, branch_name, department_name, name, approved_by_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComp_code() {
        return comp_code;
    }

    public void setComp_code(String comp_code) {
        this.comp_code = comp_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getComplaint_status() {
        return complaint_status;
    }

    public void setComplaint_status(String complaint_status) {
        this.complaint_status = complaint_status;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returned unchanged, so a missing approver comes back in whatever form it was stored, literal
     * text included; any check for it is left to the caller.
     */
    public String getApproved_by_name() {
        return approved_by_name;
    }

    public void setApproved_by_name(String approved_by_name) {
        this.approved_by_name = approved_by_name;
    }
}
