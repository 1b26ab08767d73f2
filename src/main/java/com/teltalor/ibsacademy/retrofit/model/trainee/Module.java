package com.teltalor.ibsacademy.retrofit.model.trainee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One module of a trainee's course with its lectures. Gson fills the lectures as an ArrayList.
 */
public class Module {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("hours")
    @Expose
    private Integer hours;
    @SerializedName("lectures")
    @Expose
    private List<Lecture> lectures = null;

    public String getTitle() {
        return title;
    }

    public Integer getHours() {
        return hours;
    }

    public List<Lecture> getLectures() {
        return lectures;
    }
}
