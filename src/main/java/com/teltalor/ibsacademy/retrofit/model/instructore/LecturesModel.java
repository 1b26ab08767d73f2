/*
 * Pairs a lecture's text with its time, both read from JSON as plain strings. The time is not
 * parsed, so any formatting or ordering by time is left to the caller.
 */
package com.teltalor.ibsacademy.retrofit.model.instructore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LecturesModel {

    @SerializedName("lecture")
    @Expose
    private String lecture;
    @SerializedName("lecturetime")
    @Expose
    private String lecturetime;

    public String getLecture() {
        return lecture;
    }

    public void setLecture(String lecture) {
        this.lecture = lecture;
    }

    public String getLecturetime() {
        return lecturetime;
    }

    public void setLecturetime(String lecturetime) {
        this.lecturetime = lecturetime;
    }

}
