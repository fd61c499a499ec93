/*
 * Stores a department's full record, including area and head ids, address, coordinates, status, a
 * deletion flag and timestamps. Only id, department_name and image can be read back; the rest have
 * setters only. Code built on this class can therefore show only the name and image and use the
 * id.
 */
package com.galvevex.epolice.model;

/**
 * A department of a parent department, as CitizenDepartmentActivity lists it.
 */
public class DepartmentModel {
    /**
     * latitude, longitude, status and is_delete are all kept as strings, with no parsing or
     * checks.
     */
    String id,area_id,dept_head_id,department_name,address,latitude,longitude,status,is_delete,modified_by,created,modified,description,image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setDept_head_id(String dept_head_id) {
        this.dept_head_id = dept_head_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
