/*
 * Describes one police task: the station it belongs to, the activity name, a from and to date, a
 * completion id and a status. Every value is a string that the setters store unchanged and the
 * getters return unchanged.
 */
package com.galvevex.epolice.model;

public class PoliceTaskModel {
    /**
     * Dates and status are free text, and nothing here checks that from_date comes before to_date
     * or that any field is set. A field left unset is returned as null.
     */
    String station_id, station_name,police_station_id, activity_name, from_date, to_date,police_task_completion_id,activity_status;

    /**
     * station_id and police_station_id are separate fields with their own accessors, so setting
     * one leaves the other unchanged.
     */
    public String getStation_id() {
        return station_id;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public String getPolice_station_id() {
        return police_station_id;
    }

    public void setPolice_station_id(String police_station_id) {
        this.police_station_id = police_station_id;
    }

    public String getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(String activity_status) {
        this.activity_status = activity_status;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    /**
     * The completion id is kept apart from both station ids and is stored as given.
     */
    public String getPolice_task_completion_id() {
        return police_task_completion_id;
    }

    public void setPolice_task_completion_id(String police_task_completion_id) {
        this.police_task_completion_id = police_task_completion_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }
}
