/*
 * Holds one criminal record: id, name, crime, station id and image, each settable and readable,
 * plus an address field that is only readable.
 */
package com.galvevex.epolice.model;

/**
 * One criminal record of a police station, as the criminal lists show it. The address is never filled in.
 */
public class CriminalModel {
    /**
     * police_station_id links the record to its station as text, so matching against a station is
     * a string comparison.
     */
    String id,criminal_name,crime,police_station_id,image,address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCriminal_name() {
        return criminal_name;
    }

    public void setCriminal_name(String criminal_name) {
        this.criminal_name = criminal_name;
    }

    public String getCrime() {
        return crime;
    }

    public void setCrime(String crime) {
        this.crime = crime;
    }

    public String getPolice_station_id() {
        return police_station_id;
    }

    public void setPolice_station_id(String police_station_id) {
        this.police_station_id = police_station_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * With no setter in this class, this returns null for every instance.
     */
    public String getAddress() {
        return address;
    }
}
