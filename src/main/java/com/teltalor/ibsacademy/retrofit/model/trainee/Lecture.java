/*
 * Mirrors one lecture entry from JSON. It ties the lecture to a course, a module and an instructor
 * by numeric ids, and carries its number, date and time, length in hours, two links, a status,
 * notes and an attendance flag. Gson fills the fields by reflection from the keys in
 * @SerializedName, and values are kept as received with no checks, so the setters serve only app
 * code.
 */
package com.teltalor.ibsacademy.retrofit.model.trainee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Lecture {
    @SerializedName("lecture_id")
    @Expose
    private Integer lectureId;
    /**
     * activecourse_id, merged_with, module_id and instructor_id are bare Integer ids. This class
     * holds no reference to the objects they name, so resolving them is left to the caller.
     */
    @SerializedName("activecourse_id")
    @Expose
    private Integer activecourseId;
    @SerializedName("merged_with")
    @Expose
    private Integer mergedWith;
    @SerializedName("module_id")
    @Expose
    private Integer moduleId;
    @SerializedName("instructor_id")
    @Expose
    private Integer instructorId;
    @SerializedName("lecture_no")
    @Expose
    private Integer lectureNo;
    /**
     * The date and time arrive as one string and are not parsed, so ordering lectures by time
     * requires parsing it first.
     */
    @SerializedName("datetime")
    @Expose
    private String datetime;
    @SerializedName("hours")
    @Expose
    private Integer hours;
    /**
     * The trainee and instructor links are two independent strings. Neither is derived from the
     * other, and either may be null when its key is missing.
     */
    @SerializedName("trainee_link")
    @Expose
    private String traineeLink;
    @SerializedName("instructor_link")
    @Expose
    private String instructorLink;
    /**
     * Status here is a String, unlike the Integer status in CoursesModel, so comparisons on it are
     * string comparisons.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * The boxed Boolean gives three states: true, false, and null when the key is absent or null.
     * Unboxing null into a boolean throws NullPointerException, so check for null before using it
     * in a condition.
     */
    @SerializedName("attendance_status")
    @Expose
    private Boolean attendanceStatus;

    public Integer getLectureId() {
        return lectureId;
    }

    public void setLectureId(Integer lectureId) {
        this.lectureId = lectureId;
    }

    public Integer getActivecourseId() {
        return activecourseId;
    }

    public void setActivecourseId(Integer activecourseId) {
        this.activecourseId = activecourseId;
    }

    public Integer getMergedWith() {
        return mergedWith;
    }

    public void setMergedWith(Integer mergedWith) {
        this.mergedWith = mergedWith;
    }

    public Integer getModuleId() {
        return moduleId;
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getInstructorId() {
        return instructorId;
    }

    public void setInstructorId(Integer instructorId) {
        this.instructorId = instructorId;
    }

    public Integer getLectureNo() {
        return lectureNo;
    }

    public void setLectureNo(Integer lectureNo) {
        this.lectureNo = lectureNo;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Integer getHours() {
        return hours;
    }

    public void setHours(Integer hours) {
        this.hours = hours;
    }

    public String getTraineeLink() {
        return traineeLink;
    }

    public void setTraineeLink(String traineeLink) {
        this.traineeLink = traineeLink;
    }

    public String getInstructorLink() {
        return instructorLink;
    }

    public void setInstructorLink(String instructorLink) {
        this.instructorLink = instructorLink;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Boolean getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(Boolean attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

}
