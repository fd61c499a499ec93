/*
 * Carries one closed complaint: id, code, title, creation stamp, status, branch, department, the
 * name field, and a feedback title and description. All ten values have getters and setters and
 * are kept exactly as given. Nothing is trimmed, parsed or defaulted here.
 */
package com.galvevex.epolice.model;

/**
 * One of the citizen's resolved complaints, with the feedback he gave on it ("" when none).
 */
public class CompleteCompListModel {
    /**
     * The two feedback fields are separate from the complaint's own title. A row can have a
     * complaint title and empty feedback, so any test for feedback must use the feedback fields,
     * not title.
     */
    String id, comp_code, title, created, complaint_status, branch_name, department_name, name, feedback_title, feedback_description;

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
     * Returns the stored string as is. An empty string is different from null, which is what comes
     * back when the setter was never called.
     */
    public String getFeedback_title() {
        return feedback_title;
    }

    public void setFeedback_title(String feedback_title) {
        this.feedback_title = feedback_title;
    }

    public String getFeedback_description() {
        return feedback_description;
    }

    public void setFeedback_description(String feedback_description) {
        this.feedback_description = feedback_description;
    }
}
