/*
 * Holds one course record that Gson fills from JSON, keyed by the @SerializedName strings, and
 * that Android can pass between components as a Parcelable. Data comes in through reflection on
 * the fields. It leaves through writeToParcel and comes back through CREATOR, which calls the
 * Parcel constructor. The read order in that constructor and the write order in writeToParcel form
 * one shared layout and must stay in step. A local favorite flag sits beside the JSON fields but
 * outside that parcel layout.
 */
package com.teltalor.ibsacademy.retrofit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class  Courses implements Parcelable
{
    private boolean isFavorite=false;
    public boolean isFavorite() {
        return isFavorite;
    }
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * Numeric JSON fields are boxed Integer so that a key missing from the response, or a JSON
     * null, leaves the field null rather than 0. Callers that unbox a getter result must check for
     * null first.
     */
    @SerializedName("course_id")
    @Expose
    private Integer courseId;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("titleoncertificate")
    @Expose
    private String titleoncertificate;
    @SerializedName("mode")
    @Expose
    private String mode;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("mini_desc")
    @Expose
    private String miniDesc;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Besides its own JSON key, this field backs getDescription and setDescription, so a caller
     * setting the description changes what is later written here into the parcel.
     */
    @SerializedName("topics")
    @Expose
    private String topics;
    @SerializedName("signed")
    @Expose
    private Integer signed;
    @SerializedName("intensive")
    @Expose
    private Integer intensive;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("datetime")
    @Expose
    private String datetime;
    @SerializedName("hours")
    @Expose
    private Integer hours;
    @SerializedName("days")
    @Expose
    private Integer days;
    @SerializedName("instructor_id")
    @Expose
    private Integer instructorId;
    @SerializedName("show_instructor")
    @Expose
    private Integer showInstructor;
    @SerializedName("type_id")
    @Expose
    private Integer typeId;
    @SerializedName("certificates")
    @Expose
    private String certificates;
    @SerializedName("idcards")
    @Expose
    private String idcards;
    /**
     * Price and discount arrive as separate integers, with currency as its own string. Nothing in
     * this class combines them, so any displayed amount is computed by the caller.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("discount")
    @Expose
    private Integer discount;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("need_lab")
    @Expose
    private Integer needLab;
    @SerializedName("modules_certificates")
    @Expose
    private Integer modulesCertificates;
    /**
     * Stored exactly as received, as are image and featuredImage. No URL parsing or validation
     * happens here, so an empty or malformed value reaches whoever loads it.
     */
    @SerializedName("youtube_url")
    @Expose
    private String youtubeUrl;
    @SerializedName("featured")
    @Expose
    private Integer featured;
    @SerializedName("featured_image")
    @Expose
    private String featuredImage;
    @SerializedName("homepage")
    @Expose
    private Integer homepage;
    @SerializedName("tags")
    @Expose
    private String tags;
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("hits")
    @Expose
    private Integer hits;
    @SerializedName("notes")
    @Expose
    private String notes;

    /**
     * Gson uses this no-argument constructor to create instances before setting fields by
     * reflection, so parsed objects also get the false initializer of isFavorite.
     */
    public  Courses() {
    }

    /**
     * Rebuilds a course from a parcel written by writeToParcel. Each readValue call consumes the
     * next value in order, so the sequence here must match the write sequence one for one: 35
     * values, description before topics. Inserting a write after titleoncertificate without a
     * matching read would shift every later value. For example, mode would receive the new value
     * and title would receive the mode string.
     */
    protected  Courses(Parcel in) {
        // readValue returns null for a value written from a null field, so absent JSON values
        // survive the round trip as null. The cast to Integer or String fails with a
        // ClassCastException if the order drifts and a value of the other type lands here.
        courseId = (Integer) in.readValue(Integer.class.getClassLoader());
        code = (String) in.readValue(String.class.getClassLoader());
        categoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        titleoncertificate = (String) in.readValue(String.class.getClassLoader());
        mode = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        miniDesc = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        topics = (String) in.readValue(String.class.getClassLoader());
        signed = (Integer) in.readValue(Integer.class.getClassLoader());
        intensive = (Integer) in.readValue(Integer.class.getClassLoader());
        language = (String) in.readValue(String.class.getClassLoader());
        datetime = (String) in.readValue(String.class.getClassLoader());
        hours = (Integer) in.readValue(Integer.class.getClassLoader());
        days = (Integer) in.readValue(Integer.class.getClassLoader());
        instructorId = (Integer) in.readValue(Integer.class.getClassLoader());
        showInstructor = (Integer) in.readValue(Integer.class.getClassLoader());
        typeId = (Integer) in.readValue(Integer.class.getClassLoader());
        certificates = (String) in.readValue(String.class.getClassLoader());
        idcards = (String) in.readValue(String.class.getClassLoader());
        price = (Integer) in.readValue(Integer.class.getClassLoader());
        discount = (Integer) in.readValue(Integer.class.getClassLoader());
        currency = (String) in.readValue(String.class.getClassLoader());
        image = (String) in.readValue(String.class.getClassLoader());
        needLab = (Integer) in.readValue(Integer.class.getClassLoader());
        modulesCertificates = (Integer) in.readValue(Integer.class.getClassLoader());
        youtubeUrl = (String) in.readValue(String.class.getClassLoader());
        featured = (Integer) in.readValue(Integer.class.getClassLoader());
        featuredImage = (String) in.readValue(String.class.getClassLoader());
        homepage = (Integer) in.readValue(Integer.class.getClassLoader());
        tags = (String) in.readValue(String.class.getClassLoader());
        active = (Integer) in.readValue(Integer.class.getClassLoader());
        slug = (String) in.readValue(String.class.getClassLoader());
        hits = (Integer) in.readValue(Integer.class.getClassLoader());
        notes = (String) in.readValue(String.class.getClassLoader());
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitleoncertificate() {
        return titleoncertificate;
    }

    public void setTitleoncertificate(String titleoncertificate) {
        this.titleoncertificate = titleoncertificate;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMiniDesc() {
        return miniDesc;
    }

    public void setMiniDesc(String miniDesc) {
        this.miniDesc = miniDesc;
    }

    // The shown description is backed by the "topics" field.
    public String getDescription() {
        return topics;
    }

    /**
     * Writes topics, the same field getDescription returns, so a set followed by a get returns the
     * same string. The value Gson read from the description key is left as it was.
     */
    public void setDescription(String topics) {
        this.topics = topics;
    }

    public Integer getSigned() {
        return signed;
    }

    public void setSigned(Integer signed) {
        this.signed = signed;
    }

    public Integer getIntensive() {
        return intensive;
    }

    public void setIntensive(Integer intensive) {
        this.intensive = intensive;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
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

    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public Integer getInstructorId() {
        return instructorId;
    }

    public void setInstructorId(Integer instructorId) {
        this.instructorId = instructorId;
    }

    public Integer getShowInstructor() {
        return showInstructor;
    }

    public void setShowInstructor(Integer showInstructor) {
        this.showInstructor = showInstructor;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getCertificates() {
        return certificates;
    }

    public void setCertificates(String certificates) {
        this.certificates = certificates;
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

    public Integer getDiscount() {
        return discount;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getNeedLab() {
        return needLab;
    }

    public void setNeedLab(Integer needLab) {

        this.needLab = needLab;
    }

    public Integer getModulesCertificates() {
        return modulesCertificates;
    }

    public void setModulesCertificates(Integer modulesCertificates) {
        this.modulesCertificates = modulesCertificates;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public Integer getFeatured() {
        return featured;
    }

    public void setFeatured(Integer featured) {
        this.featured = featured;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public Integer getHomepage() {
        return homepage;
    }

    public void setHomepage(Integer homepage) {
        this.homepage = homepage;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public Integer getHits() {
        return hits;
    }

    public void setHits(Integer hits) {
        this.hits = hits;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Returns 0 because the parcel holds only boxed numbers and strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 35 fields in the fixed order the Parcel constructor reads them; flags is not
     * consulted. writeValue records a type tag before each value, including null, which lets
     * readValue restore nulls and pick the right type on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(courseId);
        dest.writeValue(code);
        dest.writeValue(categoryId);
        dest.writeValue(titleoncertificate);
        dest.writeValue(mode);
        dest.writeValue(title);
        dest.writeValue(miniDesc);
        // Both description and topics are written, in that order, matching the two reads in the
        // constructor.
        dest.writeValue(description);
        dest.writeValue(topics);
        dest.writeValue(signed);
        dest.writeValue(intensive);
        dest.writeValue(language);
        dest.writeValue(datetime);
        dest.writeValue(hours);
        dest.writeValue(days);
        dest.writeValue(instructorId);
        dest.writeValue(showInstructor);
        dest.writeValue(typeId);
        dest.writeValue(certificates);
        dest.writeValue(idcards);
        dest.writeValue(price);
        dest.writeValue(discount);
        dest.writeValue(currency);
        dest.writeValue(image);
        dest.writeValue(needLab);
        dest.writeValue(modulesCertificates);
        dest.writeValue(youtubeUrl);
        dest.writeValue(featured);
        dest.writeValue(featuredImage);
        dest.writeValue(homepage);
        dest.writeValue(tags);
        dest.writeValue(active);
        dest.writeValue(slug);
        dest.writeValue(hits);
        dest.writeValue(notes);
    }



    /**
     * Android looks this up by the exact name CREATOR, so it must stay public, static and final
     * under that name.
     */
    public static final Creator<Courses> CREATOR = new Creator<Courses>() {
        @Override
        public Courses createFromParcel(Parcel in) {
            return new Courses(in);
        }

        @Override
        public Courses[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, for the platform to fill
            // when unparceling an array of courses.
            return new Courses[size];
        }
    };
}
