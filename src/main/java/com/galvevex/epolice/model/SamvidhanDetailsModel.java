/*
 * Holds one article's title and description text, plus an id that can be set but has no getter
 * here.
 */
package com.galvevex.epolice.model;

public class SamvidhanDetailsModel {
    String id, article_title, description;

    public void setId(String id) {
        this.id = id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
