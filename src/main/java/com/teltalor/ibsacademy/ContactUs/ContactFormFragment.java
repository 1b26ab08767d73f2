/*
 * Shows a contact form and, once its fields pass local checks, sends the user's message to the
 * backend through Retrofit as an HTML body. onCreateView builds the view once. It forces the
 * Arabic locale, fills the fields from the signed-in trainee or instructor held in Config, and
 * builds a course heading when the static course_name is set. Tapping the bottom bar runs
 * prepareEmailData, which validates the fields and builds the encoded HTML; sendEmail then shows a
 * progress dialog and sendmessage queues the call. The call is kept in a field so that cancelling
 * the dialog or detaching the fragment can cancel it.
 */
package com.teltalor.ibsacademy.ContactUs;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;
import com.teltalor.ibsacademy.utils.Validation;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactFormFragment extends Fragment{

    public ContactFormFragment() {
    }

    TextView contact_form_name,contact_form_email,contact_form_phone,contact_form_country_spinner,contact_form_message_body;

    TextView course_details;
    /**
     * Snapshots of the field texts, taken on each send attempt in prepareEmailData.
     */
    String contact_form_name_str,contact_form_email_str,contact_form_phone_str,contact_form_country_spinner_str,contact_form_message_body_str;
    ProgressDialog progressDialog;
    /**
     * HTML heading for a course enquiry, built once in onCreateView and reused as the start of the
     * message body.
     */
    String text;
    String fullMessage = "";
    /**
     * Static, so it is shared by every instance and must be set before the view is first created
     * for the course heading to appear.
     */
    public static String course_name;

    Gson gson = new Gson();

    LinearLayout contact_details_bottom_buttonlayout;

    private MainActivity activity;
    View view;


    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    ApiServiceInterface apiService;

    /**
     * The request most recently made by sendmessage; the dialog's cancel listener and onDetach
     * both read it.
     */
    Call<ArrayList<String>> call_sendmessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (view == null) {

            // The view is cached in a field, so this block runs only on the first onCreateView;
            // later calls return the same view with its typed text and heading intact.
            Resources res = getContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("ar".toLowerCase()));
            res.updateConfiguration(conf, dm);

            // Inflated after the locale change so that layout resources resolve against the Arabic
            // configuration.
            view = inflater.inflate(R.layout.fragment_contact_form, container, false);

            progressDialog = new ProgressDialog(getContext());
            // Touching outside does not dismiss the dialog, but a back press still cancels it and
            // fires the listener below.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("جاري ارسال الرساله...");
            progressDialog.setOnCancelListener(
                    new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            // Cancels the request only if it has already been enqueued.
                            if (call_sendmessage.isExecuted()) {
                                call_sendmessage.cancel();
                            }
                        }
                    }
            );

            apiService = ApiUtils.getRetrofitObject();

            // disable and Enable the Back Button
            Functions.disableBachButton(view);
            Functions.enableBachButton(view);

            // Change the typeface for title
            TextView contact_form_title_textview = view.findViewById(R.id.contact_form_title);
            // The font is loaded from the app's assets each time the view is built.
            Typeface type_Candara = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Candara.ttf");
            contact_form_title_textview.setTypeface(type_Candara);

            // Bottom Bar
            contact_details_bottom_buttonlayout = view.findViewById(R.id.contact_details_bottom_buttonlayout);

            course_details = view.findViewById(R.id.course_details);

            contact_form_name = view.findViewById(R.id.contact_form_name);
            contact_form_email = view.findViewById(R.id.contact_form_email);
            contact_form_phone = view.findViewById(R.id.contact_form_phone);
            contact_form_country_spinner = view.findViewById(R.id.contact_form_country_spinner);
            contact_form_message_body = view.findViewById(R.id.contact_form_message_body);


            if (course_name != null) {
                course_details.setVisibility(View.VISIBLE);
                // The visible label stays plain text, while this HTML heading goes into the
                // message; the course name is HTML-encoded before it is inserted.
                text = "<h2> الاستفسار بخصوص  كورس: </h2>";

                // for message
                text = text + "<h3>" + TextUtils.htmlEncode(course_name) + "</h3>";

                course_details.setText("الاستفسار بخصوص  كورس:");
            } else {
                text = "";

                course_details.setVisibility(View.GONE);
            }


            // User types are compared with Arabic labels, and each one is paired with its own
            // signed-in object. Instructors get no country filled in, so they must type it
            // themselves.
            if(Config.userType.equals("متدرب")&&Config.signedInTrainee!=null)
            {
                contact_form_name.setText(Config.signedInTrainee.getArName());
                contact_form_email.setText(Config.signedInTrainee.getEmail());
                contact_form_phone.setText(Config.signedInTrainee.getMobile());
                contact_form_country_spinner.setText(Config.signedInTrainee.getCountry());
            }
            if(Config.userType.equals("محاضر")&&Config.signedInInstructor!=null)
            {
                contact_form_name.setText(Config.signedInInstructor.getName());
                contact_form_email.setText(Config.signedInInstructor.getEmail());
                contact_form_phone.setText(Config.signedInInstructor.getMobile());
            }

            // Send Message Button
            contact_details_bottom_buttonlayout.setOnClickListener(new SendMessageClickListener());

            // Back Button
            ImageView contact_form_back_button = view.findViewById(R.id.contact_form_back_button);
            contact_form_back_button.setOnClickListener(new BackButtonClickListener());
        }

        return view;
    }

    class BackButtonClickListener implements View.OnClickListener {

        @Override
        public  void onClick(View view){
            // the form runs in SendMessageActivity, which goes back to MainActivity's screen
            MainActivity.Targetfrag = MainActivity.ITEM_CONTACTUS;
            MainActivity.changeFrag = true;
            // Finishes the hosting activity after setting MainActivity's static target screen and
            // change flag.
            getActivity().finish();
        }
    }
    class SendMessageClickListener implements View.OnClickListener {

        @Override
        public  void onClick(View view){

            prepareEmailData();
        }
    }


    private void prepareEmailData()
    {
         contact_form_name_str = contact_form_name.getText().toString();
         contact_form_email_str = contact_form_email.getText().toString();
         contact_form_phone_str = contact_form_phone.getText().toString();
         contact_form_country_spinner_str = contact_form_country_spinner.getText().toString();
         contact_form_message_body_str = contact_form_message_body.getText().toString();

        // Checks run in a fixed order: name, email, phone, country and message. Only the first
        // failure is reported, and nothing is sent until all of them pass.
        if (!Validation.validate_name(contact_form_name_str)) {
            Toast.makeText(getContext(), "الاسم غير صالح", Toast.LENGTH_SHORT).show();
        } else if (!Validation.validate_Email(contact_form_email_str)) {
            Toast.makeText(getContext(), "الايميل غير صالح", Toast.LENGTH_SHORT).show();
        } else if (contact_form_phone_str.trim().length() == 0 || contact_form_phone_str == null || TextUtils.equals(contact_form_phone_str, "null") || TextUtils.isEmpty(contact_form_phone_str)) {
            Toast.makeText(getContext(), "رقم الموبايل غير صالح", Toast.LENGTH_SHORT).show();
        } else if (!Validation.validate_product_name(contact_form_country_spinner_str)) {
            Toast.makeText(getContext(), "اسم الدوله غير صالح", Toast.LENGTH_SHORT).show();
        } else if (!Validation.validate_description(contact_form_message_body_str)) {
            Toast.makeText(getContext(), "الرساله  غير صالحه", Toast.LENGTH_SHORT).show();
        }else{
            if (course_name != null) {
                // Reuses the heading built when the view was created, so it reflects course_name
                // at that time, not at the time of sending.
                fullMessage=text;
            }
            else
            {
                fullMessage="<h2> Message From Mobile App </h2>";
            }
            // Every user value is HTML-encoded before being placed in the body; for example,
            // "A<b>" is sent as "A&lt;b&gt;".
            fullMessage=fullMessage+"<h3>Message: "+TextUtils.htmlEncode(contact_form_message_body_str)+"</h3>"+"<h3> Name: "+TextUtils.htmlEncode(contact_form_name_str)+"</h3>"+
                    "<h3> Email: "+TextUtils.htmlEncode(contact_form_email_str)+"</h3>"+"<h3> Mobile: "+TextUtils.htmlEncode(contact_form_phone_str)+"</h3>"+
                    "<h3> Country: "+TextUtils.htmlEncode(contact_form_country_spinner_str)+"</h3>";
             sendEmail("Message From Mobile App",fullMessage);
        }


    }

    protected void sendEmail(String Subject, String message) {
        // The dialog is shown before the request starts; it is dismissed in either callback or in
        // onDetach.
        progressDialog.show();
        sendmessage(message);
        Log.i("Send email", "");
    }

    private void sendmessage(String message) {
        // Each send replaces the stored call, so cancelling only reaches the latest request.
        call_sendmessage = call_sendmessage(message);
        if (this.call_sendmessage != null) {
            call_sendmessage.enqueue(new Callback<ArrayList<String>>() {
                @Override
                public void onResponse(Call<ArrayList<String>> call, Response<ArrayList<String>> response) {
                    // The dialog is dismissed before the response is checked, so it closes on both
                    // success and error.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {

                        // Success requires a body with at least two elements whose second element
                        // equals "OK". ["x","OK"] counts as success, while ["OK"] or an empty list
                        // shows the error toast.
                        if (response.body() != null && response.body().size() > 1 && response.body().get(1) != null && response.body().get(1).equals("OK")) {
                            Toast.makeText(getContext(), "تم ارسال الرسالة بنجاح ", Toast.LENGTH_SHORT).show();
                            // The form is cleared only after a confirmed success, so a failed send
                            // keeps the user's input for a retry.
                            contact_form_name.setText("");
                            contact_form_email.setText("");
                            contact_form_phone.setText("");
                            contact_form_country_spinner.setText("");
                            contact_form_message_body.setText("");

                        } else {
                            Toast.makeText(getContext(), "هناك خطأ في الاتصال حاول مرة اخري ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "هناك خطأ في الاتصال حاول مرة اخري ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<String>> call, Throwable t) {
                    // The error toast appears only while the fragment is attached and shown to the
                    // user. Dismissing the dialog is guarded separately, because onDetach or a
                    // cancel may already have closed it.
                    if (isAdded() && isVisible() && getUserVisibleHint()) {
                        Toast.makeText(getContext(), "هناك خطأ في الاتصال حاول مرة اخري ", Toast.LENGTH_SHORT).show();
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    private Call<ArrayList<String>> call_sendmessage(String message) {
        // Sends the stored session token and device id along with the HTML message, plus the fixed
        // "Android" value.
        return apiService.sendMessage(Config.sessionToken, Config.DEVICE_ID, message, "Android");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once the form is gone (e.g. turned), its dialog goes with it and a late reply is dropped.
        progressDialog.dismiss();
        // The null check covers a fragment that detaches before any message has been sent.
        if (call_sendmessage != null) call_sendmessage.cancel();
    }

}
