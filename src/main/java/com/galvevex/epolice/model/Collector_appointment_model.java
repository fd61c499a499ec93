/*
 * Holds one appointment in which the citizen id can be read back, unlike the corporate id and the
 * created and modified stamps, which have setters only. Date, time, purpose and status come back
 * exactly as set.
 */
package com.galvevex.epolice.model;

/**
 * An appointment a citizen asked an official for; name is the citizen's.
 */
public class Collector_appointment_model {
    /**
     * The field set matches CitizenAppoitmentModel, but this class exposes citizen_id and hides
     * corporate_id, so code using it can tell which citizen each row belongs to.
     */
    String id,corporate_id,citizen_id,date,time,created,modified,name,status,purpose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCorporate_id(String corporate_id) {
        this.corporate_id = corporate_id;
    }

    /**
     * Returns null until setCitizen_id has been called; the value is never converted to a number.
     */
    public String getCitizen_id() {
        return citizen_id;
    }

    public void setCitizen_id(String citizen_id) {
        this.citizen_id = citizen_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
}
