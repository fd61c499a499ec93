/*
 * Holds one article name behind a plain getter and setter.
 */
package com.galvevex.epolice.activity;

public class Savidhan_part_one {

    private String article_name;

    public String getArticle_name() {
        return article_name;
    }

    public void setArticle_name(String article_name) {
        this.article_name = article_name;
    }
}
