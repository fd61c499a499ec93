/*
 * Holds one camera record: the station, zone and area it belongs to (by id and by name), a
 * description, an address and an image. Most fields are write-only. Only the id, station name,
 * address and image have getters, so those four are all that code using this object can read.
 */
package com.galvevex.epolice.model;

public class CameraEyeModel {
    /**
     * is_delete and status are stored as the raw strings given; nothing here interprets them or
     * filters out deleted entries.
     */
    String id, created, modified, status, zone_id, area_id, police_station_id, police_station_name, zone_name, area, is_delete,
            camera_description, address, image;

    public String getId() {
        return id;
    }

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

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setPolice_station_id(String police_station_id) {
        this.police_station_id = police_station_id;
    }

    public String getPolice_station_name() {
        return police_station_name;
    }

    public void setPolice_station_name(String police_station_name) {
        this.police_station_name = police_station_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public void setCamera_description(String camera_description) {
        this.camera_description = camera_description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns whatever string was set, with no check that it is a valid URL or path.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
