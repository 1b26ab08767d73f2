/*
 * Holds the parsed body of a home-screen response as four independent lists. Featured, upcoming
 * and latest courses share the Courses element type, while categories use CoursesCategory. Gson
 * fills the fields by reflection from the JSON keys named in each @SerializedName, so the setters
 * serve only app code.
 */
package com.teltalor.ibsacademy.retrofit.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalor.ibsacademy.retrofit.model.Courses;

import java.util.List;

public class HomeResponse {
    @SerializedName("featuredCourses")
    @Expose
    private List<Courses> featuredCourses = null;
    @SerializedName("upcomingCourses")
    @Expose
    private List<Courses> upcomingCourses = null;

    @SerializedName("latestCourses")
    @Expose
    private List<Courses> latestCourses = null;

    @SerializedName("coursesCategories")
    @Expose
    private List<CoursesCategory> coursesCategories = null;





    public List<Courses> getFeaturedCourses() {
        return featuredCourses;
    }

    public void setFeaturedCourses(List<Courses> featuredCourses) {
        this.featuredCourses = featuredCourses;
    }

    public List<Courses> getUpcomingCourses() {
        return upcomingCourses;
    }

    public void setUpcomingCourses(List<Courses> upcomingCourses) {
        this.upcomingCourses = upcomingCourses;
    }

    public List<Courses> getLatestCourses() {
        return latestCourses;
    }

    public void setLatestCourses(List<Courses> latestCourses) {
        this.latestCourses = latestCourses;
    }

    public List<CoursesCategory> getCoursesCategories() {
        return coursesCategories;
    }

    public void setCoursesCategories(List<CoursesCategory> coursesCategories) {
        this.coursesCategories = coursesCategories;
    }
}
