/*
 * Holds one branch's id, name, description and image as strings, each with a getter and a setter.
 */
package com.galvevex.epolice.model;

/**
 * A branch of a department, as CitizenInfoActivity lists it.
 */
public class DeptModel {
    /**
     * id is a string, so anything built from it uses it as text; an id that was never set reads
     * back as null.
     */
    String id,branch_name,description,image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getDescription() {
        return description;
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
