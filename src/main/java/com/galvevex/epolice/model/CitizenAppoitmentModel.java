/*
 * Stores one appointment: its id, the citizen and corporate ids it links, date, time, purpose and
 * status, plus created and modified stamps. The linking ids and the stamps are write-only. A
 * reader therefore sees only the id, name, date, time, purpose and status.
 */
package com.galvevex.epolice.model;

/**
 * One of a citizen's appointments; name is the official's.
 */
public class CitizenAppoitmentModel {
    /**
     * status is free text here; no set of allowed values is enforced, so any comparison is up to
     * the code that reads it.
     */
    String id,citizen_id,corporate_id,created,modified,name,date,time,purpose,status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCitizen_id(String citizen_id) {
        this.citizen_id = citizen_id;
    }

    public void setCorporate_id(String corporate_id) {
        this.corporate_id = corporate_id;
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

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
