/*
 * Builds the Retrofit implementation of ApiServiceInterface against a base URL that the
 * academy.baseUrl system property can override.
 */
package com.teltalor.ibsacademy.retrofit;

public class ApiUtils {
    public static final String BASE_URL = System.getProperty("academy.baseUrl", "https://academy.example/");
    public static ApiServiceInterface getRetrofitObject() {
        return RetrofitClient.getClient(BASE_URL).create(ApiServiceInterface.class);
    }
}
