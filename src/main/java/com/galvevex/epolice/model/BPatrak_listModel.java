/*
 * Carries one incident record as plain strings: id, incident name, date, time, current location
 * and description, each with a getter and a setter. Nothing is parsed or checked, so a field that
 * was never set reads back as null.
 */
package com.galvevex.epolice.model;

public class BPatrak_listModel {
    /**
     * Date and time stay separate strings; any joining or parsing happens outside this class.
     */
    String id, incident_name, date, time, current_location, description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIncident_name() {
        return incident_name;
    }

    public void setIncident_name(String incident_name) {
        this.incident_name = incident_name;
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

    public String getCurrent_location() {
        return current_location;
    }

    public void setCurrent_location(String current_location) {
        this.current_location = current_location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
