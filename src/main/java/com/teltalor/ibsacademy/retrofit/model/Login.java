/*
 * Holds the fields Gson reads from a login response, each left null when its key is missing.
 */
package com.teltalor.ibsacademy.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login {

    /**
     * Field and accessor names keep the underscore of the JSON key, unlike userId.
     */
    @SerializedName("customer_id")
    @Expose
    private Integer customer_id;
    @SerializedName("instructor_id")
    @Expose
    private Integer instructor_id;
    /**
     * The JSON key contains a space, so the annotation string must keep it exactly. The value is
     * stored as received and never decoded here.
     */
    @SerializedName("encrypted string")
    @Expose
    private String encryptedString;
    /**
     * Boxed Boolean with three states: true, false, or null when the key is absent, so unboxing it
     * without a null check throws.
     */
    @SerializedName("access")
    @Expose
    private Boolean access;
    @SerializedName("user_id")
    @Expose
    private Integer userId;


    public Integer getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(Integer customer_id) {
        this.customer_id = customer_id;
    }

    public Integer getInstructor_id() {
        return instructor_id;
    }

    public void setInstructor_id(Integer instructor_id) {
        this.instructor_id = instructor_id;
    }

    public String getEncryptedString() {
        return encryptedString;
    }

    public void setEncryptedString(String encryptedString) {
        this.encryptedString = encryptedString;
    }

    public Boolean getAccess() {
        return access;
    }

    public void setAccess(Boolean access) {
        this.access = access;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

}
