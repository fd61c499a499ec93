/*
 * A plain holder for one branch's name and its position, all kept as text.
 */
package com.galvevex.epolice.model;

/**
 * One branch with its coordinates, as Login/getBranchLatLong sends it.
 */
public class BranchesAddresssModel {
    /**
     * The field names are spelled lattitude and longitude. Coordinates are strings, so a caller
     * must parse them to numbers itself, and no range is checked here.
     */
    String branch_name,lattitude,longitude;

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
