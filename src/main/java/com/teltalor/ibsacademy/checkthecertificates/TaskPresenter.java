/*
 * Sits between the certificate-check fragment and TaskModel: it validates the entered number,
 * starts the lookup and shows loading, then forwards the model's success or failure to the view.
 * taskview must be assigned before checkCertNum runs, since every path uses it.
 */
package com.teltalor.ibsacademy.checkthecertificates;

import android.content.Context;
import android.text.TextUtils;

import com.teltalor.ibsacademy.retrofit.model.CheckCertNumModel;
import com.teltalor.ibsacademy.retrofit.model.OnlineCertificates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskPresenter implements CheckCertificateContract.Presenter{
    CkeckCertificatesFragment taskview;
    private TaskModel taskModel;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat maindate_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * Links the model back to this presenter so its callbacks can reach the view.
     */
    TaskPresenter(Context context){
        taskModel = new TaskModel();
        taskModel.context = context;
        taskModel.taskPresenter = this;
    }

    @Override
    public void checkCertNum(String certificateNum) {
        if(validateCertNum(certificateNum)){
            taskModel.getCertModel(certificateNum);
            taskview.resetLoading();
            taskview.startLoading();
        }else{
            taskview.showMessage("تاكد من تسجيل رقم الشهاده");
            taskview.connectionEnded = true;
        }
    }

    @Override
    public boolean validateCertNum(String certificateNum) {
        // Rejects text that is empty or only whitespace, so three spaces trim to length 0 and
        // fail, and also rejects the literal text null.
        return certificateNum.trim().length() != 0 && !TextUtils.equals(certificateNum,"null") && !TextUtils.isEmpty(certificateNum);
    }


    @Override
    public void onResponseSuccessful(CheckCertNumModel checkCertNumModel, OnlineCertificates onlineCertificates) {
        taskview.setCertificateSupported(checkCertNumModel,onlineCertificates);
    }

    @Override
    public void onResponseNotSuccessful(String message) {
        taskview.setCertificateNotSupported(message);
    }

    @Override
    public String dateFormat(String inputDate){
        // Keeps only the date part of a yyyy-MM-dd HH:mm:ss value; text that does not parse
        // returns null, which callers must handle.
        Date date = null;
        try {
            date = maindate_format.parse(inputDate);
            return dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public void onPause() {
        taskModel.onPause();
    }
}
