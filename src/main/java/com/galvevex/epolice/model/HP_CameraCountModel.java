/*
 * Holds a police station's id, name and police eyes total as strings, filled through the setters
 * and read back unchanged through the getters.
 */
package com.galvevex.epolice.model;

public class HP_CameraCountModel {
    /**
     * The total is kept as text, not a number, and each field stays null until its setter runs.
     */
    String id,police_station_name, total_police_eyes;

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

    public String getTotal_police_eyes() {
        return total_police_eyes;
    }

    public void setTotal_police_eyes(String total_police_eyes) {
        this.total_police_eyes = total_police_eyes;
    }
}
