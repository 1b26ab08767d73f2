package com.teltalor.ibsacademy.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Token response. The JSON keys are "_Token" and "_userCountry", so the annotation strings must
 * match them exactly, case included, and either field stays null when absent.
 */
public class getTokenResponse {


        @SerializedName("_Token")
        @Expose
        private String token;
        @SerializedName("_userCountry")
        @Expose
        private String userCountry;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserCountry() {
            return userCountry;
        }

        public void setUserCountry(String userCountry) {
            this.userCountry = userCountry;
        }

    }
