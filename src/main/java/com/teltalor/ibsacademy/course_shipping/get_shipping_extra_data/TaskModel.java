/*
 * Builds an HTML course-booking message and posts it through the Retrofit service. The message
 * holds the clicked course, the trainee stored in Config.signedInTrainee, each extra certificate
 * name and an optional shipping address. TaskPresenter's constructor sets the context and
 * presenter fields, and registerCourse relies on both for the network check, the toasts and the
 * callbacks. The asynchronous reply goes back through presenter.messageSentSuccessfully or
 * messageNotSentSuccessfully. Success also sets Config.Coursesregistered. cancelCallService
 * cancels the stored call, and a cancelled call shows a toast instead of reporting failure.
 */
package com.teltalor.ibsacademy.course_shipping.get_shipping_extra_data;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskModel implements TaskContract.Model {
    Context context;
    ApiServiceInterface apiService;
    Call<ArrayList<String>> call_sendmessage;
    TaskPresenter presenter;

    @Override
    public void registerCourse(Courses clickedcourse, ArrayList<String> certificates, String shipping_address) {

        // Every course or trainee value passes through htmlText so characters like < or & cannot
        // change the markup. For example, a job of "R&D" is sent as "R&amp;D".
        String messageBody = "<h5 style = \\\"text-align : center;margin-bottom : 10px\\\">طلب حجز كورس</h5>"
                + "<h5 style = \\\"text-align : center; margin-bottom : 10px\\\">*** تفاصيل الكورس ***</h5>"
                + "<h5 style = \\\"margin-bottom : 3px\\\">اسم الكورس: " + htmlText(clickedcourse.getTitle()) + "</h5>"
                + "<h5 style = \"margin-bottom : 10px\">حالة الكورس : " + htmlText(clickedcourse.getMode()) + "</h5>"
                + "<h5 style = \\\"text-align : center; margin-bottom : 10px\\\">*** بيانات الطالب ***</h5>"
                + "<h5 style = \\\"margin-bottom : 3px\\\">الاسم باللغة العربية: " + htmlText(Config.signedInTrainee.getArName()) + "</h5>"
                + "<h5 style = \"margin-bottom : 3px\">الاسم باللغة الانجليزية: " + htmlText(Config.signedInTrainee.getEnName()) + "</h5>"
                + "<h5 style = \\\"margin-bottom : 3px\\\">الايميل: " + htmlText(Config.signedInTrainee.getEmail()) + "</h5>"
                + "<h5 style = \\\"margin-bottom : 3px\\\"> رقم الهاتف : " + htmlText(Config.signedInTrainee.getMobile()) + "</h5>"
                + "<h5 style = \\\"margin-bottom : 3px\\\">الدولة : " + htmlText(Config.signedInTrainee.getCountry()) + "</h5>"
                + "<h5 style = \\\"margin-bottom : 3px\\\">الوظيفة: " + htmlText(Config.signedInTrainee.getJob()) + "</h5>"
                + " <h5 style = \\\"text-align : center; margin-bottom : 10px\\\">***  بيانات اضافية***</h5>";

        // certificates must not be null because size() is called on it, and an empty list adds no
        // certificate lines.
        if (certificates.size() > 0) {
            for (String certificate : certificates) {
                messageBody += "<h5 style = \\\"margin-bottom : 3px\\\">اسم الشهاده الاضافيه : " + htmlText(certificate) + "</h5>";
            }
        }

        // The address is added only when it is non-null and not blank, so "   " adds no line.
        if ((shipping_address != null) && (shipping_address.trim().length() > 0) ) {

            messageBody += "<h5 style = \\\"margin-bottom : 3px\\\">عنوان شحن الشهاده : " + htmlText(shipping_address) + "</h5>";
        }

        // Offline, no request is made: a toast is shown and the progress dialog closed, and
        // neither presenter callback fires on this path.
        if (Functions.isNetworkAvailable(context)) {
            sendmessage(messageBody);
        } else {
            presenter.task_View.showToastMessage("تاكد من الاتصال بالانترنت");
            presenter.task_View.progressDialog.dismiss();
        }

    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding, so a missing trainee
     * field appears as "null" in the message instead of throwing.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void cancelCallService() {
        // isExecuted is true once enqueue has run, so before the first send, or with no call
        // stored, nothing is cancelled.
        if (call_sendmessage != null && call_sendmessage.isExecuted()) {
            call_sendmessage.cancel();
        }
    }

    /**
     * Opens a chooser for a plain-text ACTION_SEND to one fixed recipient. It returns an empty
     * string when the chooser starts; when no activity can handle the intent, it shows the error
     * text as a toast and returns that same text.
     */
    protected String sendEmail(String messageSubject, String messageBody) {
        Log.i("Send email", "");
        String[] TO = {"contact@mail.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, messageSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, messageBody);

        try {
            context.startActivity(Intent.createChooser(emailIntent,
                    "Send mail..."));

            return "";

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context,
                    "There is no email client installed.", Toast.LENGTH_SHORT)
                    .show();
            return "There is no email client installed.";

        }

    }

    private void sendmessage(String message) {
        // The service and call are rebuilt on each send, and the call is kept in a field so
        // cancelCallService can reach the request that is in flight.
        apiService = ApiUtils.getRetrofitObject();
        call_sendmessage = call_sendmessage(message);
        if (call_sendmessage != null) {
            call_sendmessage.enqueue(new Callback<ArrayList<String>>() {

                @Override
                public void onResponse(Call<ArrayList<String>> call,
                                        Response<ArrayList<String>> response) {
                    if (response.isSuccessful()) {
                        // Success needs an HTTP success code and a body whose element at index 1
                        // equals "OK", e.g. ["x", "OK"]; element 0 is not inspected.
                        if (response.body().get(1) != null
                                && response.body().get(1).equals("OK")) {
                            presenter.messageSentSuccessfully();
                            // GetUserInfoFragment reads this flag in onCreateView, resets it and
                            // pops itself off the back stack.
                            Config.Coursesregistered = true;


                        } else {
                            presenter.messageNotSentSuccessfully();

                        }
                    } else {
                        presenter.messageNotSentSuccessfully();
                    }

                }

                @Override
                public void onFailure(Call<ArrayList<String>> call, Throwable t) {
                    // A failure caused by cancelCallService only shows a cancellation toast, so
                    // the error callback is not fired for a user cancel.
                    if (!call_sendmessage.isCanceled()) {
                        presenter.messageNotSentSuccessfully();
                    } else
                        Toast.makeText(context, "تم الغاء التسجيل في الكورس", Toast.LENGTH_SHORT).show();

                }
            });
        }

    }

    private Call<ArrayList<String>> call_sendmessage(String message) {

        // Sends the session token and device id from Config together with the message and the
        // fixed platform label "Android".
        return apiService.sendMessage(Config.sessionToken, Config.DEVICE_ID, message, "Android");
    }


}
