/*
 * Gson fills name, email and mobile from the matching JSON keys of the instructor profile. Callers
 * can only read them through the getters.
 */
package com.teltalor.ibsacademy.retrofit.model.instructore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The instructor's profile inside an instructor response.
 */
public class InstructorModel {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
