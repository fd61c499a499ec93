/*
 * Keeps the scan's date, time and location as separate free-text strings with no parsing, so their
 * format is whatever the setter received. Each of the four fields has a getter and setter pair.
 */
package com.galvevex.epolice.model;

/**
 * One scan of a QR code: who scanned it, when and where.
 */
public class QR_details_Model {
    String name, date, time, location;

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
