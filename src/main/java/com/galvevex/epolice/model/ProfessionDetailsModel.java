/*
 * Wraps a single description string, which is stored and returned unchanged.
 */
package com.galvevex.epolice.model;

public class ProfessionDetailsModel {
    String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
