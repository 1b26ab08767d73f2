/*
 * Lets the user pick one of four user types, then signs in the trainee and instructor types
 * through two chained network calls. Tapping a type card swaps the type chooser for the credential
 * form. The sign-in button sends the typed password to the server to be encrypted, and that result
 * feeds a second login call with the user name and type id. A granted login stores the user id and
 * type in Config and in the login session preferences, sets RESULT_FIRST_USER and finishes. The
 * progress dialog, both Call fields and the chosen type are shared across these steps.
 */
package com.teltalor.ibsacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.model.Login;
import com.teltalor.ibsacademy.utils.Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener {
    Spinner signInUserTypeSpinner;
    View constraintLayout_login_type,cardView_Loginmaincontent;
    ImageView spinnericon;
    EditText userName, password;
    ApiServiceInterface apiService;
    ProgressDialog progressDialog;
    /**
     * Kept as fields so the progress dialog's cancel listener can reach whichever request is in
     * flight; each is replaced on every sign-in attempt.
     */
    Call<Login> callLoginService,calltencryptedPasswordService;
    /**
     * Set together by doLoginConfig; loginUser_type is the label shown in the title and picks the
     * user id field, while loginUserType_id ("1" to "4") is sent to the server as the user type.
     */
    String loginUser_type,loginUserType_id;

    /**
     * The four type cards that onCreate wires to this activity's onClick; each maps to one label
     * and id in doLoginConfig.
     */
    CardView cardView_trainee, card_view_instructore, card_view_coordinatore, card_view_agent;
    TextView textView_trainee, textView_instructore, textView_coordinatore, textView_agent,textView_login_title;
    /**
     * Each setSoftInputMode call replaces the window's soft input mode, so after both lines the
     * pan mode set second is the one in effect.
     */
    protected void setAdjustScreen() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

          // Only these two containers are swapped: doLoginConfig hides the first and shows the
          // second, and onBackPressed reverses that.
          constraintLayout_login_type = findViewById(R.id.constraintLayout_login_type);
        cardView_Loginmaincontent = findViewById(R.id.cardView_Loginmaincontent);
        cardView_trainee=findViewById(R.id.cardView_trainee);
        card_view_instructore=findViewById(R.id.card_view_instructore);
        card_view_coordinatore=findViewById(R.id.card_view_coordinatore);
        card_view_agent=findViewById(R.id.card_view_agent);
        textView_trainee=findViewById(R.id.textView_trainee);
        textView_instructore=findViewById(R.id.textView_instructore);
        textView_coordinatore=findViewById(R.id.textView_coordinatore);
        textView_agent=findViewById(R.id.textView_agent);
        textView_login_title=findViewById(R.id.textView_login_title);


        cardView_trainee.setOnClickListener(this);
        card_view_instructore.setOnClickListener(this);
        card_view_coordinatore.setOnClickListener(this);
        card_view_agent.setOnClickListener(this);


        TextView contact_form_send_button = findViewById(R.id.contact_form_send_button);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Candara.ttf");
        contact_form_send_button.setTypeface(tf);

        // One dialog spans both network steps: it is shown before the encryption call, and each
        // outcome either dismisses it or hands on to the login call.
        progressDialog = new ProgressDialog(SignInActivity.this);
        progressDialog.setMessage("تسجيل الدخول ...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Outside touches are ignored, so only cancelling the dialog, e.g. with back, reaches
        // this; Retrofit then reports each cancelled call through its onFailure, which dismisses
        // the dialog again.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Toast.makeText(SignInActivity.this, "تم الغاء تسجيل الدخول", Toast.LENGTH_SHORT).show();
                if (callLoginService != null && callLoginService.isExecuted()) {
                    callLoginService.cancel();
                }
                if (calltencryptedPasswordService != null && calltencryptedPasswordService.isExecuted()) {
                    calltencryptedPasswordService.cancel();
                }
            }
        });


        final LinearLayout signInBtn = findViewById(R.id.signInBtnId);

        //Spinner
        signInUserTypeSpinner = findViewById(R.id.login_user_type_spinner);
        spinnericon = findViewById(R.id.image_view_spinner_icon);


        userName = findViewById(R.id.userNameTxtId);

        password = findViewById(R.id.passwordTxtId);
        password.setTypeface(Typeface.DEFAULT);
        password.setTransformationMethod(new PasswordTransformationMethod());

        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the labels set by the trainee and instructor cards start a request; for the
                // coordinator and agent labels the click does nothing.
                if (loginUser_type.equals("متدرب") || loginUser_type.equals("محاضر")) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(signInBtn.getWindowToken(), 0);
                    String user_Name = userName.getText().toString();
                    String user_password = password.getText().toString();
                    // A field holding the literal text null is rejected as if it were empty.
                    if (user_Name != null && !TextUtils.equals(user_Name, "null") && !TextUtils.isEmpty(user_Name)) {
                        if (user_password != null && !TextUtils.equals(user_password, "null") && !TextUtils.isEmpty(user_password)) {
                            progressDialog.show();
                            getencryptedPassword(user_Name,user_password,loginUserType_id);

                        } else {
                            Toast.makeText(getApplicationContext(), SignInActivity.this.getResources().getText(R.string.Invalid_password), Toast.LENGTH_SHORT).show();
                            // The empty error string marks the field without adding text; the
                            // toast carries the message.
                            password.setError("");
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), SignInActivity.this.getResources().getText(R.string.Invalid_username), Toast.LENGTH_SHORT).show();
                        userName.setError("");
                    }
                }

            }
        });


    }

    /**
     * First network step: asks the server to encrypt the raw password and passes a usable result
     * to loginService. An unsuccessful status, a failure, or an empty or null result shows the
     * connection-error toast and dismisses the dialog, so the login call is made only with an
     * encrypted string.
     */
    private void getencryptedPassword(String user_Name,String password,String userType){
        // apiService must be assigned before the call is built, since
        // calltencryptedPasswordService reads the field.
        apiService = ApiUtils.getRetrofitObject();

        calltencryptedPasswordService = calltencryptedPasswordService(password);
        String url = calltencryptedPasswordService.request().url().toString();

        if (calltencryptedPasswordService != null) {
            calltencryptedPasswordService.enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {

                    if (response.isSuccessful()) {
                        String encryptedString = response.body().getEncryptedString();

                        if (encryptedString == null || TextUtils.equals(encryptedString, "null") || TextUtils.isEmpty(encryptedString)) {
                            Toast.makeText(SignInActivity.this, "هناك مشكلة في الاتصال حاول مرة اخري", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        } else {
                            loginService(user_Name,encryptedString,userType);
                        }

                    }
                    else {
                        Toast.makeText(SignInActivity.this, "هناك مشكلة في الاتصال حاول مرة اخري", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    Toast.makeText(SignInActivity.this, "هناك مشكلة في الاتصال حاول مرة اخري", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();

                }
            });
        }
    }

    /**
     * Second network step, reached only from the encryption callback with a non-empty encrypted
     * password.
     */
    private void loginService(String user_Name,String encryptedPassword,String userType) {


        apiService = ApiUtils.getRetrofitObject();


        callLoginService = callLoginService(user_Name, encryptedPassword, userType);
        String url = callLoginService.request().url().toString();

        if (callLoginService != null) {
            callLoginService.enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {

                    if (!response.isSuccessful()) {
                        Toast.makeText(SignInActivity.this, "هناك خطا في الاتصال بالانترنت", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    } else { // response is successful

                        // getAccess separates wrong credentials, which leave the form open with a
                        // toast, from a granted login.
                        if (response.body().getAccess()) {
                            // Trainees take the id from getUserId and instructors from
                            // getInstructor_id, matching the two labels for which a request can
                            // start.
                            if (loginUser_type.equals("متدرب")){
                                Config.userId = response.body().getUserId();
                            }
                            if(loginUser_type.equals("محاضر")){
                                Config.userId = response.body().getInstructor_id();
                            }
                            Config.userType = loginUser_type;
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "تم تسجيل الدخول بنجاح", Toast.LENGTH_SHORT).show();



                            // The same values go to the login session preferences; commit writes
                            // them synchronously before the activity finishes.
                            MyApplication.ibs_login_session_editor.putInt("userId", Config.userId);
                            MyApplication.ibs_login_session_editor.putString("userType", Config.userType);
                            MyApplication.ibs_login_session_editor.commit();

                            progressDialog.dismiss();
                            // The caller receives RESULT_FIRST_USER only on this path; every other
                            // outcome leaves the screen open.
                            SignInActivity.this.setResult(RESULT_FIRST_USER);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "كلمة المرور او اسم المستخدم غير صحيحة", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    // Failures and cancellations only dismiss the dialog here, with no toast,
                    // unlike the encryption step.
                    progressDialog.dismiss();

                }
            });
        }
    }

    /**
     * Both request helpers read apiService, Config.sessionToken and Config.DEVICE_ID, which
     * SplashScreen sets before this screen is used.
     */
    private Call<Login> callLoginService(String user_Name, String encryptedPassword, String userType) {
        // Each "%25" in the encrypted password becomes "%" before sending, e.g. "ab%25cd" becomes
        // "ab%cd"; the pattern has no regex metacharacters, so replaceAll matches it literally.
        return apiService.loginservice(
                Config.sessionToken
                , Config.DEVICE_ID
                , user_Name
                , encryptedPassword.replaceAll("%25", "%")
                , userType);
    }
    private Call<Login> calltencryptedPasswordService(String password) {
        return apiService.encryptedPassword(
                Config.sessionToken
                , Config.DEVICE_ID
                , password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardView_trainee:
                doLoginConfig("متدرب","1");
                break;
            case R.id.card_view_instructore:
                doLoginConfig("محاضر","2");
                break;
            case R.id.card_view_coordinatore:
                doLoginConfig("منسق","3");
                break;
            case R.id.card_view_agent:
                doLoginConfig("وكيل","4");
                break;
        }
    }

    /**
     * Records the label and id used by the later requests, sets the title to the fixed prefix plus
     * the label, and clears both fields so text typed under a previous type is not reused.
     */
    private void doLoginConfig(String login_text,String loginType) {
        constraintLayout_login_type.setVisibility(View.GONE);
        cardView_Loginmaincontent.setVisibility(View.VISIBLE);
        loginUserType_id = loginType;
        loginUser_type = login_text;
        textView_login_title.setText("تسجيل الدخول ك"+login_text);
        userName.setText("");
        password.setText("");
    }

    @Override
    public void onBackPressed() {
        // While the progress dialog shows, nothing happens here; otherwise back first returns from
        // the form to the type chooser, and only a second back leaves the activity.
        if (progressDialog != null && !progressDialog.isShowing()) {
            if (cardView_Loginmaincontent.getVisibility()== View.VISIBLE){
                cardView_Loginmaincontent.setVisibility(View.GONE);
                constraintLayout_login_type.setVisibility(View.VISIBLE);
                // The title is reset to the bare prefix until doLoginConfig appends the next
                // label.
                textView_login_title.setText("تسجيل الدخول ك");
            }else {
                super.onBackPressed();
            }

        }
    }
}
