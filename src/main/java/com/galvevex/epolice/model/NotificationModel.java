/*
 * Holds one notification as four strings: an id, the message text, the modified time and a type.
 * Each is stored and returned unchanged with no parsing, so a null stays null.
 */
package com.galvevex.epolice.model;

public class NotificationModel {
    String id, message, modified, type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
