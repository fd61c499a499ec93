/*
 * Holds one staff member's role, name, email, mobile number and image. Each of these can be read
 * back, except id, which has a setter only.
 */
package com.galvevex.epolice.model;

/**
 * An official on a branch's staff, as DepartmentViewMoreActivity lists it.
 */
public class EmployeeModel {
    /**
     * mobile is kept as text, so leading zeros or a plus sign stay exactly as given.
     */
    String id,role,name,email,mobile,image;

    public void setId(String id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
