/*
 * Robolectric tests of signing in and out. They cover a visitor sent to SignInActivity from the
 * dashboard, trainee and instructor sign-ins, refused and empty input, logout, a restart with a
 * stored sign-in, and closing the app from home. setUp makes Config a visitor with user id 0.
 * signIn fills the form as a user would, picking the type card before the name and password.
 * Signed-in state is checked through Config, the login preferences, and whether the drawer shows
 * the logout item.
 */
package com.teltalor.ibsacademy;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalor.ibsacademy.utils.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.openSession();
        Config.userId = 0;
        Config.userType = "زائر";
    }

    private static MainActivity openMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Calls the selection handler directly, as CoursesTest.drawer does.
     */
    private static void select(MainActivity activity, int item) {
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(item));
        TestSupport.waitFor(() -> true);
    }

    private static boolean logoutShown(MainActivity activity) {
        return activity.navigationView.getMenu().findItem(R.id.nav_logout).isVisible();
    }

    /** Picks the type card and sends the form with the name and password. */
    private static void signIn(SignInActivity activity, int card, String name, String password) {
        // Picking the card first brings up the form; the back steps in the wrong-password test
        // show the form sits after the type cards.
        activity.findViewById(card).performClick();
        ((EditText) activity.findViewById(R.id.userNameTxtId)).setText(name);
        ((EditText) activity.findViewById(R.id.passwordTxtId)).setText(password);
        activity.findViewById(R.id.signInBtnId).performClick();
    }

    private static void pressOk(String header) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the dialog's heading before pressing its OK button, so a different dialog cannot
        // pass.
        assertEquals(header, ((TextView) dialog.findViewById(R.id.txt_file_path)).getText().toString());
        dialog.findViewById(R.id.btn_okay).performClick();
    }

    @Test
    public void aVisitorOpeningTheDashboardSignsInAsTrainee() {
        MainActivity main = openMain();
        assertFalse(logoutShown(main));
        select(main, R.id.nav_dashboard);
        // A visitor choosing the dashboard starts SignInActivity for a result instead of opening
        // the dashboard.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());

        // Built from the recorded intent, since Robolectric does not start the activity itself.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        signIn(signIn, R.id.cardView_trainee, "ahmed", "ahmed123");
        TestSupport.waitFor(signIn::isFinishing);

        // A successful sign-in reports RESULT_FIRST_USER.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(signIn).getResultCode());
        assertEquals(1, Config.userId);
        assertEquals("متدرب", Config.userType);
        // The user id and type are also stored in the login preferences, which the restart test
        // relies on.
        assertEquals(1, MyApplication.ibs_login_session.getInt("userId", 0));
        assertEquals("متدرب", MyApplication.ibs_login_session.getString("userType", null));

        // Robolectric does not route the result between the two activities, so it is handed to
        // main directly.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_FIRST_USER, null);
        TestSupport.waitFor(() -> true);
        assertTrue(logoutShown(main));
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.ITEM_DASHBOARD)
                instanceof com.teltalor.ibsacademy.dashboard.Trainee.TraineeTabsFragment);
        // signed in, the dashboard no longer asks for a sign-in
        select(main, R.id.nav_dashboard);
        // Once signed in, choosing the dashboard starts no activity.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void anInstructorGetsTheInstructorId() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn(signIn, R.id.card_view_instructore, "sara", "sara123");
        TestSupport.waitFor(signIn::isFinishing);

        // The instructor card with sara's details gives user id 2 and the instructor type.
        assertEquals(2, Config.userId);
        assertEquals("محاضر", MyApplication.ibs_login_session.getString("userType", null));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysOnTheForm() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn(signIn, R.id.cardView_trainee, "ahmed", "wrong");
        TestSupport.waitFor(() -> "كلمة المرور او اسم المستخدم غير صحيحة".equals(ShadowToast.getTextOfLatestToast()));

        // A refused sign-in leaves the form open, the type still a visitor and no user id stored.
        assertFalse(signIn.isFinishing());
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.cardView_Loginmaincontent).getVisibility());
        assertEquals("زائر", Config.userType);
        assertFalse(MyApplication.ibs_login_session.contains("userId"));

        // back leaves the form for the type cards, and then closes
        signIn.onBackPressed();
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.constraintLayout_login_type).getVisibility());
        assertFalse(signIn.isFinishing());
        signIn.onBackPressed();
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn(signIn, R.id.cardView_trainee, "", "ahmed123");
        // Each empty field is refused with its own message straight after the click, with no wait
        // for a reply.
        assertEquals(signIn.getString(R.string.Invalid_username), ShadowToast.getTextOfLatestToast());
        signIn(signIn, R.id.cardView_trainee, "ahmed", "");
        assertEquals(signIn.getString(R.string.Invalid_password), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.cardView_Loginmaincontent).getVisibility());
    }

    @Test
    public void logoutMakesTheUserAVisitorAgain() throws Exception {
        TestSupport.signIn("متدرب");
        MainActivity main = openMain();
        assertTrue(logoutShown(main));

        select(main, R.id.nav_logout);
        // Logout goes through a dialog that has to be confirmed.
        pressOk("تسجيل الخروج");

        assertEquals("زائر", Config.userType);
        assertEquals(0, Config.userId);
        // Both login keys are removed, not just reset.
        assertFalse(MyApplication.ibs_login_session.contains("userId"));
        assertFalse(MyApplication.ibs_login_session.contains("userType"));
        assertFalse(logoutShown(main));
        select(main, R.id.nav_dashboard);
        // As a visitor again, choosing the dashboard asks for a sign-in once more.
        assertEquals(SignInActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aRestartAfterSignInKeepsTheUserSignedIn() throws Exception {
        TestSupport.signIn("محاضر");
        // a new process starts with a visitor in Config
        Config.userId = 0;
        Config.userType = "زائر";

        MainActivity main = openMain();
        assertEquals(1, Config.userId);
        assertEquals("محاضر", Config.userType);
        assertTrue(logoutShown(main));
    }

    @Test
    public void backOnTheHomeScreenAsksAndOkClosesTheApp() {
        MainActivity main = openMain();
        main.onBackPressed();
        // Back on the home screen shows a confirmation dialog instead of finishing.
        assertFalse(main.isFinishing());
        pressOk("الخروج من البرنامج");
        assertTrue(main.isFinishing());
    }
}
