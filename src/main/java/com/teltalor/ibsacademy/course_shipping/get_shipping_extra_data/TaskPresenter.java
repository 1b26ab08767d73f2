/*
 * Checks the shipping and certificate form state on GetShippingAndExtraCertInfoFragment before
 * handing the booking to TaskModel, and turns the model's results into toasts and progress-dialog
 * handling. The constructor links the model to the context and to this presenter. task_View must
 * be assigned before confirmCourseRegistration or any callback runs, since each one dereferences
 * it.
 */
package com.teltalor.ibsacademy.course_shipping.get_shipping_extra_data;

import android.content.Context;
import android.text.TextUtils;

import com.teltalor.ibsacademy.course_shipping.CertificateListAdapter;
import com.teltalor.ibsacademy.retrofit.model.Certificate;
import com.teltalor.ibsacademy.retrofit.model.Courses;

import java.util.ArrayList;

public class TaskPresenter implements TaskContract.Presnter {
    GetShippingAndExtraCertInfoFragment task_View;
    TaskModel taskModel;
    public TaskPresenter(Context context) {
        taskModel = new TaskModel();
        taskModel.context = context;
        taskModel.presenter = this;
    }


    @Override
    public void confirmCourseRegistration(Courses clickedcourse, ArrayList<String> certificates, String shipping_address) {

        // An address is required only when the shipping box is checked; null, blank such as "  ",
        // or the literal text "null" are all rejected.
        if (task_View.shippingCheckBox.isChecked() && (shipping_address == null || shipping_address.trim().length() == 0 ||
                TextUtils.equals(shipping_address, "null") || TextUtils.isEmpty(shipping_address))) {
            task_View.showToastMessage("تاكد من تسجيل عنوان شحن الشهاده ");
            task_View.progressDialog.dismiss();
        } else {
            // The fragment's certificate list must be loaded and non-empty, even if the
            // certificates passed in are empty.
            if (task_View.certificate_List == null || task_View.certificate_List.size() == 0) {
                task_View.showToastMessage("تاكد من تحميل الشهادات ");
                task_View.progressDialog.dismiss();
            } else {
                taskModel.registerCourse(clickedcourse, certificates, shipping_address);
            }
        }

    }


    @Override
    public ArrayList<String> getCheckedCertificates(ArrayList<Certificate> certificates, CertificateListAdapter certificateListAdapter) {
        ArrayList<String> checkedCertificates = new ArrayList<>();
        // Matching is by position, so adapter check state i must belong to certificate i; checks
        // at 0 and 2 of three items return the names of items 0 and 2, in that order.
        for(int i = 0; i < certificates.size() ; i++){
            if(certificateListAdapter.mCheckStates.get(i)){
                checkedCertificates.add(certificates.get(i).getCertificate());
            }

        }
        return checkedCertificates;
    }

    @Override
    public void messageSentSuccessfully() {
        task_View.showToastMessage("تم التسجيل في الكورس بنجاح");
        // The dialog is cancelled only while it is showing; courseRegistered then runs in either
        // case.
        if (task_View.progressDialog.isShowing())
            task_View.progressDialog.cancel();
        task_View.courseRegistered();
    }

    @Override
    public void messageNotSentSuccessfully() {
        task_View.showToastMessage("هناك خطا في الاتصال حاول مره اخري");
        if (task_View.progressDialog.isShowing())
            task_View.progressDialog.cancel();
    }

    @Override
    public void cancelCallService() {
        taskModel.cancelCallService();
    }
}
