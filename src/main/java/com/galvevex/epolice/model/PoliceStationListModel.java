/*
 * Holds a station row with its zone, area, contact details, pincode and deletion flag, each as a
 * string taken as given. Only id and name can be read back through getters.
 */
package com.galvevex.epolice.model;

/**
 * One police station of a city.
 */
public class PoliceStationListModel {
    /**
     * The fields have package access, so classes in this package can read created, modified,
     * status, zone_id, area_id, email, mobile, address, is_delete and pincode directly, even
     * though those fields have setters only.
     */
    String id,created,modified,status,zone_id,area_id,name,email,mobile,address,is_delete,pincode;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
