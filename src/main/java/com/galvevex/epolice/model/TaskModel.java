/*
 * Holds one task: the activity it belongs to (by id and by name), the police station id, and the
 * period from from_date to to_date, all as unparsed strings.
 */
package com.galvevex.epolice.model;

public class TaskModel {
    String id, activity_id, activity_name, police_station_id, from_date, to_date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * activity_id can be set but has no getter, so outside this package the task exposes only
     * activity_name.
     */
    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getPolice_station_id() {
        return police_station_id;
    }

    public void setPolice_station_id(String police_station_id) {
        this.police_station_id = police_station_id;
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
