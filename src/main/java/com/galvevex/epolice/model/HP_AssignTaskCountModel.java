/*
 * Holds one police station's id and name together with two activity counts, all as strings.
 * Callers fill it through the setters and read it back through the getters, with nothing parsed or
 * checked in between.
 */
package com.galvevex.epolice.model;

public class HP_AssignTaskCountModel {
    /**
     * The counts are strings, so a caller must parse them before it can add or compare them, and
     * any field never set stays null.
     */
    String id,police_station_name,total_Activities,total_ActivitiesCom;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPolice_station_name() {
        return police_station_name;
    }

    public void setPolice_station_name(String police_station_name) {
        this.police_station_name = police_station_name;
    }

    public String getTotal_Activities() {
        return total_Activities;
    }

    public void setTotal_Activities(String total_Activities) {
        this.total_Activities = total_Activities;
    }

    public String getTotal_ActivitiesCom() {
        return total_ActivitiesCom;
    }

    public void setTotal_ActivitiesCom(String total_ActivitiesCom) {
        this.total_ActivitiesCom = total_ActivitiesCom;
    }
}
