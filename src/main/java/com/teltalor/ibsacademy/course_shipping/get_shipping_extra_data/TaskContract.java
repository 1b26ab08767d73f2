/*
 * Declares the three roles of the shipping and extra-certificate screen: the view shows
 * certificates and results, the presenter gathers checked certificates and starts or cancels
 * registration, and the model performs the registration call.
 */
package com.teltalor.ibsacademy.course_shipping.get_shipping_extra_data;

import android.widget.ListView;

import com.teltalor.ibsacademy.course_shipping.CertificateListAdapter;
import com.teltalor.ibsacademy.retrofit.model.Certificate;
import com.teltalor.ibsacademy.retrofit.model.Courses;

import java.util.ArrayList;

public interface TaskContract {

    /**
     * The fragment calls getCheckedCertificates and then confirmCourseRegistration from its next
     * button, and calls cancelCallService when the progress dialog is cancelled.
     */
    interface Presnter{
        public void messageSentSuccessfully();
        public void messageNotSentSuccessfully();
        void cancelCallService();

        public void confirmCourseRegistration(Courses course, ArrayList<String> checkedCertificatesList, String cert_shipping_address);

        public ArrayList<String> getCheckedCertificates(ArrayList<Certificate> certificate_List, CertificateListAdapter certificateListAdapter);

    }

    interface Model{
        void registerCourse(Courses course, ArrayList<String> checkedCertificatesList, String cert_shipping_address);
        void cancelCallService();
    }

    /**
     * Implemented by GetShippingAndExtraCertInfoFragment; getCertificateShippingAddressIfRequired
     * returns null when no shipping is requested.
     */
    interface View{
        public void getViewById(android.view.View view);
        public void getUserdata();
        public void prepareCertificateList();
        public void setListViewHeightBasedOnChildren(ListView listView);
        public String getCertificateShippingAddressIfRequired();
        public void showToastMessage(String message);
        public void courseRegistered();

    }
}
