/*
 * Holds one complaint with its branch, department, code, title, creation stamp, status and the
 * name field. description and is_checked have setters but no getters. Values put into those two
 * cannot be read back through this class.
 */
package com.galvevex.epolice.model;

/**
 * One complaint of a branch, as the collector's complaint lists show it.
 */
public class ComplaintDetailsListModel {
    /**
     * is_checked is a string, not a boolean; any meaning it has comes from the code that sets it.
     */
    String id,branch_name,department_name,description,comp_code,title,is_checked,created,name,complaint_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setDescription(String description) {
        this.description = description;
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

    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the exact string that was set, with no mapping to a fixed set of states.
     */
    public String getComplaint_status() {
        return complaint_status;
    }

    public void setComplaint_status(String complaint_status) {
        this.complaint_status = complaint_status;
    }
}
