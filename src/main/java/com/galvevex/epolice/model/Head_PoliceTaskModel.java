/*
 * Holds one task assigned to a police station: its place, its activity, the names of the higher
 * authority and the station head, and the period from from_date to to_date. Every value is a plain
 * string set and read one field at a time. No value is parsed or checked, so a null, empty or
 * malformed date is stored and returned exactly as given.
 */
package com.galvevex.epolice.model;

public class Head_PoliceTaskModel {
    /**
     * The fields have package access, so other classes in this package reach them without
     * accessors. The fields id, created, modified, status, police_station_id and is_delete have
     * setters only.
     */
    String id, created, modified, status, police_station_id, is_delete, address, name, activity_name, higher_authority_name, police_station_head_name, from_date, to_date;

    public void setId(String id) {
        this.id = id;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPolice_station_id(String police_station_id) {
        this.police_station_id = police_station_id;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getHigher_authority_name() {
        return higher_authority_name;
    }

    public void setHigher_authority_name(String higher_authority_name) {
        this.higher_authority_name = higher_authority_name;
    }

    public String getPolice_station_head_name() {
        return police_station_head_name;
    }

    public void setPolice_station_head_name(String police_station_head_name) {
        this.police_station_head_name = police_station_head_name;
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
