package com.teltalor.ibsacademy.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the "pages" table; the body is HTML.
 */
public class AboutUS {
    @SerializedName("body")
    @Expose
    private String body;

    public String getBody() {
        return body;
    }
}
