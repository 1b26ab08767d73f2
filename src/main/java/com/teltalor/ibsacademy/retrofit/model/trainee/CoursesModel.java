/*
 * Mirrors one course entry from JSON: its schedule, seating, pricing, certificate and audit data,
 * plus a nested list of modules. Each field is bound to a snake-case or lower-case JSON key
 * through @SerializedName and filled by Gson through reflection, so the setters are used only by
 * app code. Numeric keys land in boxed Integer fields, and dates and text land in strings. All
 * values are stored as received, with no validation or conversion.
 */
package com.teltalor.ibsacademy.retrofit.model.trainee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoursesModel {
    /**
     * activecourse_id and course_id are two separate ids held in different fields, so code that
     * looks up a course must choose which id it uses.
     */
    @SerializedName("activecourse_id")
    @Expose
    private Integer activecourseId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * The colour is kept as whatever string the server sends, and nothing here checks or parses
     * its format.
     */
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("course_id")
    @Expose
    private Integer courseId;
    /**
     * The course date is raw text, so sorting or comparing dates needs the caller to parse it
     * first.
     */
    @SerializedName("coursedate")
    @Expose
    private String coursedate;
    @SerializedName("private")
    @Expose
    private Integer _private;
    @SerializedName("hours")
    @Expose
    private Integer hours;
    /**
     * seats, max_seats and min_seats are stored independently. Nothing here keeps seats between
     * the two limits, so a count of 25 with max_seats of 20 is kept as is.
     */
    @SerializedName("seats")
    @Expose
    private Integer seats;
    @SerializedName("max_seats")
    @Expose
    private Integer maxSeats;
    @SerializedName("min_seats")
    @Expose
    private Integer minSeats;
    /**
     * Flags such as locked, private, confirmed, status and active are Integers rather than
     * booleans, so callers compare numbers and must handle null when a key is missing. Unboxing a
     * null into an int throws NullPointerException.
     */
    @SerializedName("locked")
    @Expose
    private Integer locked;
    @SerializedName("mode")
    @Expose
    private String mode;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("additional_certs")
    @Expose
    private String additionalCerts;
    @SerializedName("idcards")
    @Expose
    private String idcards;
    /**
     * The price is an Integer, so a fractional price in the JSON fails parsing rather than being
     * rounded. The currency is held separately as text.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * multi_modules and multi_instructors are plain numbers kept apart from the modules list, and
     * their values are never compared with its size.
     */
    @SerializedName("multi_modules")
    @Expose
    private Integer multiModules;
    @SerializedName("multi_instructors")
    @Expose
    private Integer multiInstructors;
    @SerializedName("cert_title")
    @Expose
    private String certTitle;
    @SerializedName("confirmed")
    @Expose
    private Integer confirmed;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * merged_with holds an id as a bare Integer. Lecture carries the same key, and no link between
     * the two is enforced here.
     */
    @SerializedName("merged_with")
    @Expose
    private Integer mergedWith;
    /**
     * The audit and request fields, from addedby through requestedin, are all raw strings with no
     * date parsing.
     */
    @SerializedName("addedby")
    @Expose
    private String addedby;
    @SerializedName("addedin")
    @Expose
    private String addedin;
    @SerializedName("lastupdate")
    @Expose
    private String lastupdate;
    @SerializedName("lastupdateby")
    @Expose
    private String lastupdateby;
    @SerializedName("requestedby")
    @Expose
    private String requestedby;
    @SerializedName("requestedin")
    @Expose
    private String requestedin;
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * The nested modules list starts null and stays null if the key is missing, while an empty
     * JSON array gives an empty list. Callers iterating it should check for null first.
     */
    @SerializedName("modules")
    @Expose
    private List<Module> modules = null;

    public Integer getActivecourseId() {
        return activecourseId;
    }

    public void setActivecourseId(Integer activecourseId) {
        this.activecourseId = activecourseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getCoursedate() {
        return coursedate;
    }

    public void setCoursedate(String coursedate) {
        this.coursedate = coursedate;
    }

    public Integer getPrivate() {
        return _private;
    }

    /**
     * The setter takes the same boxed Integer the getter returns, so passing null is allowed and
     * clears the value.
     */
    public void setPrivate(Integer _private) {
        this._private = _private;
    }

    public Integer getHours() {
        return hours;
    }

    public void setHours(Integer hours) {
        this.hours = hours;
    }

    public Integer getSeats() {
        return seats;
    }

    public void setSeats(Integer seats) {
        this.seats = seats;
    }

    public Integer getMaxSeats() {
        return maxSeats;
    }

    public void setMaxSeats(Integer maxSeats) {
        this.maxSeats = maxSeats;
    }

    public Integer getMinSeats() {
        return minSeats;
    }

    public void setMinSeats(Integer minSeats) {
        this.minSeats = minSeats;
    }

    public Integer getLocked() {
        return locked;
    }

    public void setLocked(Integer locked) {
        this.locked = locked;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAdditionalCerts() {
        return additionalCerts;
    }

    public void setAdditionalCerts(String additionalCerts) {
        this.additionalCerts = additionalCerts;
    }

    public String getIdcards() {
        return idcards;
    }

    public void setIdcards(String idcards) {
        this.idcards = idcards;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Integer getMultiModules() {
        return multiModules;
    }

    public void setMultiModules(Integer multiModules) {
        this.multiModules = multiModules;
    }

    public Integer getMultiInstructors() {
        return multiInstructors;
    }

    public void setMultiInstructors(Integer multiInstructors) {
        this.multiInstructors = multiInstructors;
    }

    public String getCertTitle() {
        return certTitle;
    }

    public void setCertTitle(String certTitle) {
        this.certTitle = certTitle;
    }

    public Integer getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(Integer confirmed) {
        this.confirmed = confirmed;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getMergedWith() {
        return mergedWith;
    }

    public void setMergedWith(Integer mergedWith) {
        this.mergedWith = mergedWith;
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

    public String getRequestedby() {
        return requestedby;
    }

    public void setRequestedby(String requestedby) {
        this.requestedby = requestedby;
    }

    public String getRequestedin() {
        return requestedin;
    }

    public void setRequestedin(String requestedin) {
        this.requestedin = requestedin;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Returns the stored list itself, so changes a caller makes through it are seen by every other
     * holder of this object.
     */
    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

}
