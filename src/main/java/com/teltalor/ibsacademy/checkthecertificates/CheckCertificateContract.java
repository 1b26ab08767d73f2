/*
 * Declares the roles of the certificate check screen, whose View side CkeckCertificatesFragment
 * implements. A check starts with checkCertNum, and its result reaches the view through
 * setCertificateSupported or setCertificateNotSupported.
 */
package com.teltalor.ibsacademy.checkthecertificates;

import com.teltalor.ibsacademy.retrofit.model.CheckCertNumModel;
import com.teltalor.ibsacademy.retrofit.model.OnlineCertificates;

public interface CheckCertificateContract {
    interface View {
        /**
         * Takes the inflated root and binds the widgets; the fragment calls it before any other
         * View method.
         */
        void findViewById(android.view.View view);

        void showMessage(String result);

        void setCertificateSupported(CheckCertNumModel checkCertNumModel, OnlineCertificates courseData);

        void setCertificateNotSupported(String result);

        /**
         * In the fragment, status picks the success or failure end animation and percent is where
         * the circle stops.
         */
        void endLOading(boolean status, int percent);

        void setViewVisible();

        void setViewInVisible();

        void changePercent(int percent);

        void startLoading();
    }

    interface Presenter {
        void onResponseSuccessful(CheckCertNumModel checkCertNumModel, OnlineCertificates courseData);

        void onResponseNotSuccessful(String result);

        void checkCertNum(String certNum);

        void onPause();

        String dateFormat(String addedIn);

        boolean validateCertNum(String certNum);

    }

    interface Model {
        void getCertModel(String certNum);

        void onPause();
    }
}
