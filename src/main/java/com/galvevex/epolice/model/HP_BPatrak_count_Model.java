/*
 * Holds one police station's id, name and bpatrak total as plain strings, set and read through the
 * accessors without any conversion.
 */
package com.galvevex.epolice.model;

public class HP_BPatrak_count_Model {
    /**
     * The total is a string, so it must be parsed before it is used in arithmetic. Fields never
     * set stay null.
     */
    String id,police_station_name,total_bpatrak;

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

    public String getTotal_bpatrak() {
        return total_bpatrak;
    }

    public void setTotal_bpatrak(String total_bpatrak) {
        this.total_bpatrak = total_bpatrak;
    }
}
