/*
 * Keeps one official's id, branch, name, role, email and image as strings, each readable and
 * writable; a field that was never set reads back as null.
 */
package com.galvevex.epolice.model;

/**
 * An official a citizen can take an appointment with, as CitizenChairPersonActivity lists it.
 */
public class ChairPersonModel {
    /**
     * image holds whatever reference was set; it is not loaded or validated here.
     */
    String id,branch_name,name,role,email,image;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
