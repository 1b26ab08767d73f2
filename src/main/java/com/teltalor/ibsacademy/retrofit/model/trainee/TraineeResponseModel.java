package com.teltalor.ibsacademy.retrofit.model.trainee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills this from one trainee response: the profile and the courses the trainee is enrolled
 * in.
 */
public class TraineeResponseModel {
    @SerializedName("traineeModel")
    @Expose
    private TraineeModel traineeModel;
    @SerializedName("coursesModel")
    @Expose
    private List<CoursesModel> coursesModel = null;

    public TraineeModel getTraineeModel() {
        return traineeModel;
    }

    public List<CoursesModel> getCoursesModel() {
        return coursesModel;
    }
}
