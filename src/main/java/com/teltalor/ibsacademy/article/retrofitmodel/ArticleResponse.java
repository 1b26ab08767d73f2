/*
 * Gson maps one article record's JSON keys title, meta_desc and body onto these fields. There are
 * only getters, so deserialization alone fills an instance.
 */
package com.teltalor.ibsacademy.article.retrofitmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the "articles" table.
 */
public class ArticleResponse {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("meta_desc")
    @Expose
    private String metaDesc;
    @SerializedName("body")
    @Expose
    private String body;

    public String getTitle() {
        return title;
    }

    public String getMetaDesc() {
        return metaDesc;
    }

    /** The full text, HTML. */
    public String getBody() {
        return body;
    }
}
