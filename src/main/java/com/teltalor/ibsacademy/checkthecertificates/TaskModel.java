/*
 * Looks up a certificate with two chained network requests and reports the outcome to the
 * presenter. getCertModel queries by serial number. The first record returned supplies a
 * certificate id for a second query, and the first record of each response goes to
 * onResponseSuccessful together. An empty or unsuccessful response, or a failed call, ends in
 * onResponseNotSuccessful with a message chosen from the failure. onPause cancels the calls in
 * flight and sets the shared flagecenceled flag so the cancellation is not reported as an error.
 */
package com.teltalor.ibsacademy.checkthecertificates;

import android.content.Context;

import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.model.CheckCertNumModel;
import com.teltalor.ibsacademy.retrofit.model.OnlineCertificates;
import com.teltalor.ibsacademy.utils.Config;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskModel implements CheckCertificateContract.Model {
    /**
     * Receives every result and is dereferenced inside the callbacks, so it must be assigned
     * before getCertModel is called.
     */
    public TaskPresenter taskPresenter;

    ApiServiceInterface apiService;
    /**
     * Kept so onPause can cancel the serial number request; each getCertModel call replaces it.
     */
    Call<List<CheckCertNumModel>> callGetCertModelService;
    Call<List<OnlineCertificates>> callGetOnlineCertModelService;

    Context context;
    /**
     * Shared by the onFailure handlers of both requests: onPause sets it and each new request
     * clears it.
     */
    boolean flagecenceled = false;

    public TaskModel(){
        apiService =  ApiUtils.getRetrofitObject();
    }

    @Override
    public void getCertModel(String serialno) {
        flagecenceled = false;
        callGetCertModelService = getCertModelService(serialno);
        callGetCertModelService.request().url().toString();
        if(callGetCertModelService!=null){
            callGetCertModelService.enqueue(new Callback<List<CheckCertNumModel>>() {
                @Override
                public void onResponse(Call<List<CheckCertNumModel>> call, Response<List<CheckCertNumModel>> response) {
                    // An empty list has no record to look up, so it gets the retry message.
                    if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                        ArrayList<CheckCertNumModel> certNumModelList = new ArrayList<>(response.body());
                        // Only the first record is used; its certificate id starts the second
                        // request, and the record itself is handed to the presenter with the
                        // second result.
                        getOnlineCertModel(certNumModelList.get(0));
                    } else {
                        taskPresenter.onResponseNotSuccessful("برجاء المحاولة مرة أخرى");
                    }
                }

                @Override
                public void onFailure(Call<List<CheckCertNumModel>> call, Throwable t) {
                    // Retrofit reports a cancelled call through onFailure, so without this check
                    // pausing the screen would show an error message.
                    if(!flagecenceled){
                        // The error shown is chosen by matching text in the exception message, so
                        // these checks depend on the exact wording of the network and Gson
                        // messages; an exception without a message gets the retry message.
                        if(String.valueOf(t.getMessage()).contains("Unable to resolve host")){
                            taskPresenter.onResponseNotSuccessful("تاكد من الاتصال بالانترنت");
                        }else if(String.valueOf(t.getMessage()).toLowerCase().contains("after 30000ms".toLowerCase())){
                            taskPresenter.onResponseNotSuccessful("هناك مشكلة في الاتصال بالانترنت");
                        }else if(String.valueOf(t.getMessage()).toLowerCase().contains("Expected BEGIN_ARRAY but was BOOLEAN".toLowerCase())){
                            taskPresenter.onResponseNotSuccessful("الرقم الذي ادخلته غير صحيح .. برجاء المحاولة مرة أخرى، وللتواصل مع ادارة الاعتماد في الاكاديمية يمكنك التواصل على الايميل: info@training.example");
                        }else{
                            taskPresenter.onResponseNotSuccessful("برجاء المحاولة مرة أخرى");
                        }
                    }
                }
            });
        }
    }

    private void getOnlineCertModel(CheckCertNumModel checkCertNumModel) {
        // Cleared again when the second request starts, so only an onPause after this point
        // silences that request's failure.
        flagecenceled = false;
        callGetOnlineCertModelService = getONlineCertModelService(checkCertNumModel.getCertificateId());
        callGetOnlineCertModelService.request().url().toString();
        if(callGetOnlineCertModelService!=null){
            callGetOnlineCertModelService.enqueue(new Callback<List<OnlineCertificates>>() {
                @Override
                public void onResponse(Call<List<OnlineCertificates>> call, Response<List<OnlineCertificates>> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                        ArrayList<OnlineCertificates> onlineCertificatesModel = new ArrayList<>(response.body());
                        taskPresenter.onResponseSuccessful(checkCertNumModel,onlineCertificatesModel.get(0));
                    } else {
                        taskPresenter.onResponseNotSuccessful("برجاء المحاولة مرة أخرى");
                    }
                }

                @Override
                public void onFailure(Call<List<OnlineCertificates>> call, Throwable t) {
                    if(!flagecenceled){
                        if(String.valueOf(t.getMessage()).contains("Unable to resolve host")){
                            taskPresenter.onResponseNotSuccessful("تاكد من الاتصال بالانترنت");
                        }else if(String.valueOf(t.getMessage()).toLowerCase().contains("after 30000ms".toLowerCase())){
                            taskPresenter.onResponseNotSuccessful("هناك مشكلة في الاتصال بالانترنت");
                        }else if(String.valueOf(t.getMessage()).toLowerCase().contains("Expected BEGIN_ARRAY but was BOOLEAN".toLowerCase())){
                            taskPresenter.onResponseNotSuccessful("الرقم الذي ادخلته غير صحيح .. برجاء المحاولة مرة أخرى");
                        }else{
                            taskPresenter.onResponseNotSuccessful("برجاء المحاولة مرة أخرى");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        // The second request can exist only after the first, so it is cancelled inside this check;
        // if no request was ever started, the flag is left unchanged.
        if(callGetCertModelService!=null){
            callGetCertModelService.cancel();
            if(callGetOnlineCertModelService!=null) callGetOnlineCertModelService.cancel();
            flagecenceled = true;
        }
    }

    private Call<List<CheckCertNumModel>> getCertModelService(String serialno){
        // The filter joins the field name and the serial with a caret, so serial ABC12 is sent as
        // serial_no^ABC12; the token and device id are read from Config at call time.
        return apiService.getCertModel(Config.sessionToken,Config.DEVICE_ID,"online_certificates_trainees","serial_no^"+serialno);
    }

    private Call<List<OnlineCertificates>> getONlineCertModelService(Integer certificateId){
        // Uses the same filter form on the id; for example, id 42 is sent as certificate_id^42.
        return apiService.getONlineCertModel(Config.sessionToken,Config.DEVICE_ID,"online_certificates","certificate_id^"+certificateId);
    }
}
