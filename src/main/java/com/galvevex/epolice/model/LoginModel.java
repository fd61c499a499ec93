/*
 * Carries the signed-in police user's identity, contact details, user type, buckal_number and
 * is_checked flag, all as strings. The test base fills every field from the police table and hands
 * the object to LoginSession.createUserSession.
 */
package com.galvevex.epolice.model;

import java.io.Serializable;

/**
 * The class is Serializable with no declared serialVersionUID, so Java computes one from the class
 * shape. Adding, removing or retyping a field makes copies serialized earlier unreadable.
 */
public class LoginModel implements Serializable {
    String id, name, email, mobile, userType, is_checked, buckal_number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;
    }

    public String getBuckal_number() {
        return buckal_number;
    }

    public void setBuckal_number(String buckal_number) {
        this.buckal_number = buckal_number;
    }
}
