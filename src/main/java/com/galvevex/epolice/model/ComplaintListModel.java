/*
 * Holds one branch's counts of total, pending and resolved complaints, together with its id,
 * branch name and department name. The counts are strings. Any arithmetic or sorting on them needs
 * parsing first.
 */
package com.galvevex.epolice.model;

/**
 * A branch's complaint totals; name and description are searched but never set.
 */
public class ComplaintListModel {
    String branch_id,branch_name,department_name,total_complaint,total_pending,total_resolved;
    /**
     * Starts as "" rather than null, so callers can call string methods on it without a null
     * check.
     */
    String name = "";
    String description = "";

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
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

    /**
     * Returned as text. For example, a branch with "12" total and "5" pending needs
     * Integer.parseInt on both before 12 - 5 = 7 can be worked out.
     */
    public String getTotal_complaint() {
        return total_complaint;
    }

    public void setTotal_complaint(String total_complaint) {
        this.total_complaint = total_complaint;
    }

    public String getTotal_pending() {
        return total_pending;
    }

    public void setTotal_pending(String total_pending) {
        this.total_pending = total_pending;
    }

    public String getTotal_resolved() {
        return total_resolved;
    }

    public void setTotal_resolved(String total_resolved) {
        this.total_resolved = total_resolved;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
