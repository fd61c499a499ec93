/*
 * Holds an entry's id, title and count as strings. Because count is text, showing it needs no
 * conversion, but any arithmetic on it needs parsing first.
 */
package com.galvevex.epolice.model;

public class SavidhanModel {
    String id, title, count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
