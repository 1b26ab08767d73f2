package com.teltalor.ibsacademy.utils;

import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.model.instructore.InstructorModel;
import com.teltalor.ibsacademy.retrofit.model.instructore.InstructorResponse;
import com.teltalor.ibsacademy.retrofit.model.trainee.CoursesModel;
import com.teltalor.ibsacademy.retrofit.model.trainee.Module;
import com.teltalor.ibsacademy.retrofit.model.trainee.TraineeModel;
import com.teltalor.ibsacademy.retrofit.model.trainee.TraineeResponseModel;

import java.util.ArrayList;
import java.util.Date;

/**
 * Process-wide state shared by the screens: the session, the signed-in user and the items picked
 * on one screen for the next.
 */
public class Config {
    // session, from the splash screen
    public static String sessionToken;
    public static String sessionCountry;
    public static String DEVICE_ID;

    // user: a visitor until sign-in sets the id and the type "متدرب" (trainee) or "محاضر" (instructor)
    public static int userId;
    public static String userType = "زائر";
    public static TraineeModel signedInTrainee;
    public static InstructorModel signedInInstructor;
    public static TraineeResponseModel taineeresponseModel;
    public static InstructorResponse instructoreresponseModel;
    public static boolean Coursesregistered;

    // picked on the trainee's screens
    public static CoursesModel trainee_clickedCourse;
    public static Module trainee_clickedCourse_module;

    // the instructor's lectures in time order, with their course names
    public static ArrayList<Date> courseDatesListarray;
    public static ArrayList<String> courseNamesListarray;

    public static final String URL_FOR_COURSES_Images = ApiUtils.BASE_URL + "uploads/courses/";
    public static final String URL_FOR_CERTIFICATES_Images = ApiUtils.BASE_URL + "uploads/certificates/";
    public static final String URL_FOR_PAYMENTS_SLIPS_Images = ApiUtils.BASE_URL + "uploads/payments/";
}
