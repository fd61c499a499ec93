/*
 * Carries a single language string and implements Serializable, so it can be passed where a
 * serializable value is needed.
 */
package com.galvevex.epolice.model;

import java.io.Serializable;

public class Language_model implements Serializable{
    String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
