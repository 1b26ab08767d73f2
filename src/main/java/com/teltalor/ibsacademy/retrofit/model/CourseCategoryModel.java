package com.teltalor.ibsacademy.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the "courses_cats" table; courses point to it through category_id.
 */
public class CourseCategoryModel {
    @SerializedName("cat_id")
    @Expose
    private Integer catId;
    @SerializedName("category")
    @Expose
    private String category;

    public Integer getCatId() {
        return catId;
    }

    public String getCategory() {
        return category;
    }
}
