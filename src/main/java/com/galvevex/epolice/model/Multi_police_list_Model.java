/*
 * Pairs a police id with a name and carries a public click flag that callers read and write
 * directly.
 */
package com.galvevex.epolice.model;

public class Multi_police_list_Model {
    String id;
    String police_name;
    /**
     * This flag starts false and has no accessor, so callers toggle the field itself.
     */
    public boolean isclicked=false;

    public String getPolice_name() {
        return police_name;
    }

    public void setPolice_name(String police_name) {
        this.police_name = police_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
