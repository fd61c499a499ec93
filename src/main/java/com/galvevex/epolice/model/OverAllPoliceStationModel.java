/*
 * A plain holder with one getter and one setter per field; nothing is parsed or validated.
 */
package com.galvevex.epolice.model;

/**
 * One police station with its address and criminal total.
 */
public class OverAllPoliceStationModel {
    /**
     * total_criminals is kept as text, so a caller that needs a number has to parse it and deal
     * with an empty or non-numeric value.
     */
    String id,police_station_name,total_criminals,address;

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

    public String getTotal_criminals() {
        return total_criminals;
    }

    public void setTotal_criminals(String total_criminals) {
        this.total_criminals = total_criminals;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
