/*
 * Mirrors one payment record as received in JSON, with keys such as payment_id and paymethod
 * mapped to camel-case fields by @SerializedName. Numeric keys become boxed Integer fields, and
 * dates and audit data become strings. All values are stored exactly as received, with no checks
 * or conversion. Gson sets the fields by reflection, so the setters serve only app code.
 */
package com.teltalor.ibsacademy.retrofit.model.instructore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentsModel {
    @SerializedName("payment_id")
    @Expose
    private Integer paymentId;
    @SerializedName("instructor_id")
    @Expose
    private Integer instructorId;
    @SerializedName("payment")
    @Expose
    private Integer payment;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("payment_date")
    @Expose
    private String paymentDate;
    @SerializedName("payment_slip")
    @Expose
    private String paymentSlip;
    @SerializedName("paymethod")
    @Expose
    private Integer paymethod;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("addedby")
    @Expose
    private String addedby;
    @SerializedName("addedin")
    @Expose
    private String addedin;
    /**
     * The audit strings addedby, addedin, lastupdate and lastupdateby are kept as raw text, and no
     * date parsing is done here.
     */
    @SerializedName("lastupdate")
    @Expose
    private String lastupdate;
    @SerializedName("lastupdateby")
    @Expose
    private String lastupdateby;
    @SerializedName("notes")
    @Expose
    private String notes;

    public Integer getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(Integer paymentId) {
        this.paymentId = paymentId;
    }

    public Integer getInstructorId() {
        return instructorId;
    }

    public void setInstructorId(Integer instructorId) {
        this.instructorId = instructorId;
    }

    public Integer getPayment() {
        return payment;
    }

    public void setPayment(Integer payment) {
        this.payment = payment;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getPaymentSlip() {
        return paymentSlip;
    }

    public void setPaymentSlip(String paymentSlip) {
        this.paymentSlip = paymentSlip;
    }

    public Integer getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(Integer paymethod) {
        this.paymethod = paymethod;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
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

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public String getLastupdateby() {
        return lastupdateby;
    }

    public void setLastupdateby(String lastupdateby) {
        this.lastupdateby = lastupdateby;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

}
