/*
 * Holds one attendance entry: its date, check-in and check-out times, and the coordinates of each.
 * All values are kept as strings, exactly as set. Only the date and the two times can be read
 * back; the rest have setters only.
 */
package com.galvevex.epolice.model;

public class Attendancemodel {
    /**
     * Latitude and longitude are strings, not numbers, so any parsing to double is left to the
     * caller and no range is checked here.
     */
    String id, created, modified, attendance_date, in_lat, in_long, out_lat, out_long, in_time, out_time;

    public void setId(String id) {
        this.id = id;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getAttendance_date() {
        return attendance_date;
    }

    public void setAttendance_date(String attendance_date) {
        this.attendance_date = attendance_date;
    }

    public void setIn_lat(String in_lat) {
        this.in_lat = in_lat;
    }

    public void setIn_long(String in_long) {
        this.in_long = in_long;
    }

    public void setOut_lat(String out_lat) {
        this.out_lat = out_lat;
    }

    public void setOut_long(String out_long) {
        this.out_long = out_long;
    }

    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }
}
