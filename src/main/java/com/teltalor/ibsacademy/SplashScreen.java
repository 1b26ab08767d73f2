/*
 * Gets a session token and device id, then plays a logo animation whose end opens MainActivity and
 * closes this screen. With a network connection, the READ_PHONE_STATE check in
 * SplashScreenPermissionsDispatcher leads to getLogoAndBackground. That method requests a token
 * for the device id, stores the token and country in the session preferences and Config, and
 * starts the animation. Offline, a token saved by an earlier run is loaded instead. If there is
 * none, or any step fails, the loading view gives way to a refresh control that repeats the same
 * choice.
 */
package com.teltalor.ibsacademy;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.model.getTokenResponse;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DateFormat;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends AppCompatActivity implements View.OnClickListener {
    ImageView logo, refresh;
    /**
     * Delay in milliseconds between a completed token step and the start of the logo animation.
     */
    private static int SPLASH_TIME_OUT = 1000; //Splash screen timer
    Handler handler;
    Runnable runnable;
    Animation zoomAnimation;
    AVLoadingIndicatorView loading;
    TextView text;
    ApiServiceInterface apiService;
    Call<getTokenResponse> callTokenService;
    boolean data_stable = false;
    DateFormat dateFormat;
    Gson gson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // The zoom animation is loaded once, and the end listener attached by zoomAnimationAction
        // is what leaves this screen.
        zoomAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.zoom);

        loading = findViewById(R.id.static_pages_loading_progress_bar);
        loading.setVisibility(View.VISIBLE);

        logo = findViewById(R.id.imageView_logo);


        refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
        text = findViewById(R.id.text);
        // text gets this listener too, but onClick only handles the refresh id, so tapping text
        // does nothing.
        text.setOnClickListener(this);


        zoomAnimationAction();
        if (Functions.isNetworkAvailable(SplashScreen.this)) {
            SplashScreenPermissionsDispatcher.getLogoAndBackgroundWithPermissionCheck(this);
        } else {
            // There is No Internet Connection
            if ((MyApplication.ibs_session.contains("sessionToken")) &&
                    (MyApplication.ibs_session.getString("sessionToken", null) != null)) {
                // The offline path reuses the token and country saved by an earlier successful
                // token request; the device id is recomputed and is null if the phone-state
                // permission is not granted.
                Config.sessionToken = MyApplication.ibs_session.getString("sessionToken", null);
                Config.sessionCountry = MyApplication.ibs_session.getString("sessionCountry", null);
                Config.DEVICE_ID = getUniqueDeviceID(SplashScreen.this);
                startAnimation();

            } else {
                // No stored token, so the refresh control is shown for a retry once a connection
                // exists.
                refresh.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only onAnimationEnd acts: it hides the loading view, finishes this activity and starts
     * MainActivity, so the splash does not stay on the back stack.
     */
    private void zoomAnimationAction() {
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loading.setVisibility(View.GONE);
                finish();
                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                SplashScreen.this.startActivity(i);
            }
        });
    }

    /**
     * Waits SPLASH_TIME_OUT (1000 ms), then runs the zoom animation and a 900 ms fade of the logo
     * together. The fade's listener only calls super, so leaving the screen depends solely on the
     * zoom animation ending.
     */
    void startAnimation() {


        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                logo.startAnimation(zoomAnimation);
                logo.animate().alpha(0f)
                        .setDuration(900)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    public void onClick(View v) {
        // Repeats onCreate's choice between the token request and the stored token; with neither,
        // only a toast appears and the refresh control stays.
        switch (v.getId()) {
            case R.id.refresh:
                if (Functions.isNetworkAvailable(SplashScreen.this)) {
                    SplashScreenPermissionsDispatcher.getLogoAndBackgroundWithPermissionCheck(this);
                } else {
                    // There is No Internet Connection
                    if ((MyApplication.ibs_session.contains("sessionToken")) &&
                            (MyApplication.ibs_session.getString("sessionToken", null) != null)) {
                        Config.sessionToken = MyApplication.ibs_session.getString("sessionToken", null);
                        Config.sessionCountry = MyApplication.ibs_session.getString("sessionCountry", null);
                        Config.DEVICE_ID = getUniqueDeviceID(SplashScreen.this);

                        startAnimation();

                    } else {
                        Toast.makeText(SplashScreen.this, "تأكد من الاتصال بالانترنت", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to the dispatcher
        SplashScreenPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * Reached only through the dispatcher once READ_PHONE_STATE is granted, so getUniqueDeviceID
     * yields a UUID string here rather than null.
     */
    public void getLogoAndBackground() {

        /***************** To Hide Refresh Image , Text ,Show Loading View *********************/

        refresh.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        /***************************************************************************************/

        final String deviceID = getUniqueDeviceID(SplashScreen.this);
        apiService = ApiUtils.getRetrofitObject();


        callTokenService = callGetToken(deviceID);

        if (callTokenService != null) {
            callTokenService.enqueue(new Callback<getTokenResponse>() {
                @Override
                public void onResponse(Call<getTokenResponse> call, Response<getTokenResponse> response) {

                    if (response.isSuccessful()) {

                        // A successful status without a body or token is handled like a failure.
                        if (response.body() != null && response.body().getToken() != null) {
                            // Token and country are committed so the offline path of a later
                            // launch can read them.
                            MyApplication.ibs_session_editor.putString("sessionToken", response.body().getToken());
                            MyApplication.ibs_session_editor.putString("sessionCountry", response.body().getUserCountry());
                            MyApplication.ibs_session_editor.commit();

                            Config.sessionToken = response.body().getToken();
                            Config.sessionCountry = response.body().getUserCountry();

                            // DEVICE_ID is set only once a token arrives; SignInActivity sends it
                            // with each of its requests.
                            Config.DEVICE_ID = deviceID;
                            startAnimation();

                        } else {
                            refresh.setVisibility(View.VISIBLE);
                            text.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                        }

                    } else {
                        refresh.setVisibility(View.VISIBLE);
                        text.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(Call<getTokenResponse> call, Throwable t) {
                    refresh.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * When user denies to grant permission for phone state
     */
    void showDeniedForPhoneState() {
        Toast.makeText(SplashScreen.this,
                "تاكد من اعطاء الصلاحيات للبرنامج ",
                Toast.LENGTH_SHORT).show();
        // Showing refresh again lets the user retry, which repeats the permission request through
        // the dispatcher.
        refresh.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);

    }

    /**
     * When user checks Never ask again must grant permission for phone state
     */
    void showneverAskAgainForPhoneState() {
        Toast.makeText(SplashScreen.this,
                "تاكد من اعطاء الصلاحيات للبرنامج ",
                Toast.LENGTH_SHORT).show();
        refresh.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);

    }

    /**
     * Builds but does not start the token call; apiService must already be assigned, and the key
     * argument is a constant string.
     */
    private Call<getTokenResponse> callGetToken(String deviceID) {
        return apiService.getTokenService("YOUR_API_KEY", deviceID);
    }

    /**
     * Returns null without READ_PHONE_STATE; otherwise builds a UUID from three device values. The
     * high 64 bits are the Android ID's hashCode, sign-extended. The low 64 bits hold the device
     * id's hash in the upper half and the SIM serial's hash in the lower half. The "" + prefix
     * turns a null value into the text null, which is then hashed instead of throwing.
     */
    public String getUniqueDeviceID(Activity activity) {

        String m_deviceId = null;
        final TelephonyManager telephonyManager = ((TelephonyManager) activity
                .getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        final String androidId;

        androidId = ""
                + Settings.Secure.getString(
                activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The & 0xffffffffL mask keeps a negative SIM hash from sign-extending over the upper
        // half: with device hash 1 and SIM hash -1 the low bits are 0x00000001FFFFFFFF, whereas
        // without the mask the OR would give 0xFFFFFFFFFFFFFFFF.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) ("" + telephonyManager.getDeviceId()).hashCode() << 32)
                        | (("" + telephonyManager.getSimSerialNumber()).hashCode() & 0xffffffffL));


        m_deviceId = deviceUuid.toString();


        return m_deviceId;
    }
}
