/*
 * Wraps the instructor data returned in one response: a status string, an InstructorModel record,
 * and lists of LecturesModel and PaymentsModel entries. Gson maps each JSON key to its field by
 * reflection, so the setters matter only to app code.
 */
package com.teltalor.ibsacademy.retrofit.model.instructore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstructorResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("instructorModel")
    @Expose
    private InstructorModel instructorModel;
    @SerializedName("lecturesModel")
    @Expose
    private List<LecturesModel> lecturesModel = null;
    @SerializedName("paymentsModel")
    @Expose
    private List<PaymentsModel> paymentsModel = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public InstructorModel getInstructorModel() {
        return instructorModel;
    }

    public void setInstructorModel(InstructorModel instructorModel) {
        this.instructorModel = instructorModel;
    }

    public List<LecturesModel> getLecturesModel() {
        return lecturesModel;
    }

    public void setLecturesModel(List<LecturesModel> lecturesModel) {
        this.lecturesModel = lecturesModel;
    }

    public List<PaymentsModel> getPaymentsModel() {
        return paymentsModel;
    }

    public void setPaymentsModel(List<PaymentsModel> paymentsModel) {
        this.paymentsModel = paymentsModel;
    }


}
