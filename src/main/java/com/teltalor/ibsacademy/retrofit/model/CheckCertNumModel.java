/*
 * Maps one element of the JSON list that getCertModel returns: the trainee, the certificate ID and
 * serial number, two integer flags, and audit fields. It is a plain data holder filled by Gson,
 * with getters and setters, no checks of its own, and no Parcelable support.
 */
package com.teltalor.ibsacademy.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckCertNumModel {
    /**
     * Integer fields are boxed, so a missing key or a JSON null leaves them null; unboxing one
     * without a null check throws NullPointerException.
     */
    @SerializedName("trainee_id")
    @Expose
    private Integer traineeId;
    public Integer getTraineeId() {
        return traineeId;
    }

    public void setTraineeId(Integer traineeId) {
        this.traineeId = traineeId;
    }
    @SerializedName("trainee_name")
    @Expose
    private String traineeName;


    public String getTraineeName() {
        return traineeName;
    }

    public void setTraineeName(String traineeName) {
        this.traineeName = traineeName;
    }

    /**
     * Some fields are declared below accessors that precede them; Java allows this, and Gson
     * matches fields by their SerializedName key, not by position.
     */
    @SerializedName("certificate_id")
    @Expose
    private Integer certificateId;
    @SerializedName("serial_no")
    @Expose
    private String serialNo;
    /**
     * printed and active arrive as Integers, so callers compare numbers, not booleans.
     */
    @SerializedName("printed")
    @Expose
    private Integer printed;
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("addedby")
    @Expose
    private String addedby;
    /**
     * The added and last-update values are kept as the raw JSON strings; nothing here parses them.
     */
    @SerializedName("addedin")
    @Expose
    private String addedin;
    @SerializedName("lastupdateby")
    @Expose
    private String lastupdateby;
    @SerializedName("lastupdatein")
    @Expose
    private String lastupdatein;
    @SerializedName("notes")
    @Expose
    private String notes;

    public Integer getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(Integer certificateId) {
        this.certificateId = certificateId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public Integer getPrinted() {
        return printed;
    }

    public void setPrinted(Integer printed) {
        this.printed = printed;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

}
