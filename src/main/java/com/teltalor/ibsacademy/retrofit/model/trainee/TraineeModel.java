/*
 * Plain data holder that Gson maps to and from the JSON keys ar_name, en_name, email, mobile,
 * country and job. Each field has a getter and a setter, and nothing is checked or converted on
 * the way in or out.
 */
package com.teltalor.ibsacademy.retrofit.model.trainee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The trainee's personal data, from the trainee response or typed in by a visitor who books a
 * course.
 */
public class TraineeModel {
    @SerializedName("ar_name")
    @Expose
    private String arName;
    @SerializedName("en_name")
    @Expose
    private String enName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("job")
    @Expose
    private String job;

    public String getArName() {
        return arName;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
