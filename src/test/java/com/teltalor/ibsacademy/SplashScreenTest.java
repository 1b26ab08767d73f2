/*
 * Launches the splash screen against the local test server and checks its three outcomes. Online,
 * it gets a token, stores it and opens the main screen. Offline, it falls back to a token stored
 * earlier. Offline with no stored token, it stays where it is and shows its refresh controls.
 */
package com.teltalor.ibsacademy;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.teltalor.ibsacademy.utils.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // The splash screen is always launched with the phone state permission already granted, as
        // by a user who allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Cleared so that any token the assertions see was set during the test that reads it.
        Config.sessionToken = null;
    }

    @Test
    public void getsATokenAndOpensTheMainScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        String token = MyApplication.ibs_session.getString("sessionToken", null);
        assertNotNull(token);
        assertEquals(token, Config.sessionToken);
        // The country comes back with the token and is stored beside it in the session prefs.
        assertEquals("EGY", MyApplication.ibs_session.getString("sessionCountry", null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void offlineReusesTheStoredToken() {
        // The token is written before the launch, so the offline splash screen has one to read.
        MyApplication.ibs_session_editor.putString("sessionToken", "stored-token").commit();
        TestSupport.goOffline();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals("stored-token", Config.sessionToken);
    }

    @Test
    public void offlineWithoutATokenShowsTheRefreshControls() {
        TestSupport.goOffline();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Three seconds of looper time pass with no network; the test then expects no screen
        // started and the refresh controls shown instead.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

        assertEquals(View.VISIBLE, splash.findViewById(R.id.refresh).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.text).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(Config.sessionToken);
    }
}
