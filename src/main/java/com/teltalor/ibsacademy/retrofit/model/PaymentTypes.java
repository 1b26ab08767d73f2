package com.teltalor.ibsacademy.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the "paymenttypes" table. countries is "*" for a method open to every country;
 * content is HTML and image a file name in the gallery.
 */
public class PaymentTypes {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("countries")
    @Expose
    private String countries;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("minidesc")
    @Expose
    private String minidesc;
    @SerializedName("image")
    @Expose
    private String image;

    public String getTitle() {
        return title;
    }

    public String getCountries() {
        return countries;
    }

    public String getContent() {
        return content;
    }

    public String getMinidesc() {
        return minidesc;
    }

    public String getImage() {
        return image;
    }
}
