package com.teltalor.ibsacademy.retrofit.model.home;

import com.teltalor.ibsacademy.retrofit.model.CourseCategoryModel;

/**
 * A course category as the home service sends it: the same row as CourseCategoryModel.
 */
public class CoursesCategory extends CourseCategoryModel {
}
