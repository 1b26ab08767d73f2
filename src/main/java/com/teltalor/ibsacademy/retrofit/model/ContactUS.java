package com.teltalor.ibsacademy.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the "contacts" table. The rows come in a fixed order: four phones, the email, the
 * website.
 */
public class ContactUS {
    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
