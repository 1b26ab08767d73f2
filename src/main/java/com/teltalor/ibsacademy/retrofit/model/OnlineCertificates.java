/*
 * Holds one certificate record that Gson fills from JSON through the @SerializedName keys, with a
 * getter and setter per field and no logic of its own. Any key the response lacks leaves its field
 * null.
 */
package com.teltalor.ibsacademy.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineCertificates {

    /**
     * Gson accepts a JSON number here and fails the parse if the key holds a non-numeric string.
     */
    @SerializedName("certificate_id")
    @Expose
    private Integer certificateId;
    @SerializedName("course_title")
    @Expose
    private String courseTitle;
    /**
     * Dates come as raw strings and are not parsed here, so their format is whatever the server
     * sends and callers must parse or display them as is.
     */
    @SerializedName("course_date")
    @Expose
    private String courseDate;
    /**
     * Hours is a String rather than a number, so arithmetic or sorting on it needs parsing by the
     * caller, and a non-numeric value will not fail here.
     */
    @SerializedName("no_hours")
    @Expose
    private String noHours;
    @SerializedName("issue_date")
    @Expose
    private String issueDate;
    @SerializedName("orientation")
    @Expose
    private String orientation;
    @SerializedName("addedby")
    @Expose
    private String addedby;
    @SerializedName("addedin")
    @Expose
    private String addedin;
    @SerializedName("lastupdateby")
    @Expose
    private String lastupdateby;
    @SerializedName("lastupdatein")
    @Expose
    private String lastupdatein;
    /**
     * A boxed Integer, so it can be null when the key is missing; unboxing it to compare against a
     * number without checking throws.
     */
    @SerializedName("archived")
    @Expose
    private Integer archived;
    @SerializedName("notes")
    @Expose
    private String notes;

    public Integer getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(Integer certificateId) {
        this.certificateId = certificateId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getNoHours() {
        return noHours;
    }

    public void setNoHours(String noHours) {
        this.noHours = noHours;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getAddedby() {
        return addedby;
    }

    public void setAddedby(String addedby) {
        this.addedby = addedby;
    }

    public String getAddedin() {
        return addedin;
    }

    public void setAddedin(String addedin) {
        this.addedin = addedin;
    }

    public String getLastupdateby() {
        return lastupdateby;
    }

    public void setLastupdateby(String lastupdateby) {
        this.lastupdateby = lastupdateby;
    }

    public String getLastupdatein() {
        return lastupdatein;
    }

    public void setLastupdatein(String lastupdatein) {
        this.lastupdatein = lastupdatein;
    }

    public Integer getArchived() {
        return archived;
    }

    public void setArchived(Integer archived) {
        this.archived = archived;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
