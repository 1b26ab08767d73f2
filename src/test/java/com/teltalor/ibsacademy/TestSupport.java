package com.teltalor.ibsacademy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.RetrofitClient;
import com.teltalor.ibsacademy.retrofit.model.Login;
import com.teltalor.ibsacademy.retrofit.model.getTokenResponse;
import com.teltalor.ibsacademy.utils.Config;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import academyserver.AcademyServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend stand-in once for the test JVM, points the app at it, and waits on the main
 * looper as a phone would.
 */
public final class TestSupport {

    public static synchronized void startServer() throws Exception {
        if (System.getProperty("academy.baseUrl") == null) {
            AcademyServer server = new AcademyServer(0, Paths.get("stubs/academy-server/data"));
            System.setProperty("academy.baseUrl", server.baseUrl());
        }
    }

    /** A session as the splash screen opens it: a token from the stand-in for a device id. */
    public static void openSession() throws Exception {
        getTokenResponse token = ApiUtils.getRetrofitObject().getTokenService("YOUR_API_KEY", "test-device").execute().body();
        Config.sessionToken = token.getToken();
        Config.sessionCountry = token.getUserCountry();
        Config.DEVICE_ID = "test-device";
    }

    /**
     * Signs the stand-in's trainee "ahmed" (userType "متدرب") or instructor "khaled" ("محاضر") in
     * through the app's calls, as SignInActivity does, and stores the user as it does. Needs
     * openSession first; answers the user's id.
     */
    public static int signIn(String userType) throws Exception {
        return signIn(userType, userType.equals("متدرب") ? "ahmed" : "khaled");
    }

    /** The same for the stand-in's user of that name, whose password is the name and "123". */
    public static int signIn(String userType, String name) throws Exception {
        boolean trainee = userType.equals("متدرب");
        ApiServiceInterface api = ApiUtils.getRetrofitObject();
        String encrypted = api.encryptedPassword(Config.sessionToken, Config.DEVICE_ID, name + "123")
                .execute().body().getEncryptedString();
        Login login = api.loginservice(Config.sessionToken, Config.DEVICE_ID, name, encrypted, trainee ? "1" : "2")
                .execute().body();
        Config.userId = trainee ? login.getUserId() : login.getInstructor_id();
        Config.userType = userType;
        MyApplication.ibs_login_session_editor.putInt("userId", Config.userId).putString("userType", userType).commit();
        return Config.userId;
    }

    /** Runs the main looper, its clock moving on, until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper's tasks one at a time until the condition holds, so that a reply which
     * comes meanwhile waits in the queue; fails after 20 s.
     */
    public static void stepUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out stepping");
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    /** The app's HTTP calls. */
    static Dispatcher calls() {
        return ((OkHttpClient) RetrofitClient.getClient(ApiUtils.BASE_URL).callFactory()).dispatcher();
    }

    /** Runs the main looper a task at a time until a call of the app has started, and no further. */
    public static void runUntilACallStarts() {
        AtomicBoolean ended = new AtomicBoolean();
        calls().setIdleCallback(() -> ended.set(true));
        for (int task = 0; task < 10000 && calls().runningCallsCount() == 0 && !ended.get(); task++)
            shadowOf(getMainLooper()).runOneTask();
        calls().setIdleCallback(null);
    }

    /** Waits until the app's calls have ended, then runs their callbacks. */
    public static void waitForCalls() {
        waitFor(() -> calls().runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
    }

    public static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The texts a user sees under the view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
