/*
 * Robolectric tests that drive MainActivity against the server that TestSupport starts. One part
 * covers the certificates screen: one pager page per certificate, a matching child count in
 * pagesContainer, and a details view with price and image when a page is tapped. The other part
 * covers the certificate-number check: holder data for a known number, a shown and toasted message
 * for an unknown one, and toasts for a blank field or a second tap. Responses arrive
 * asynchronously, so every assertion first waits on a visible condition with TestSupport.waitFor.
 */
package com.teltalor.ibsacademy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalor.ibsacademy.Certificates.CertificatesFragment;
import com.teltalor.ibsacademy.dialog.ImageDialoge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The certificates pager with a certificate's details, and the check of a certificate number. */
@RunWith(RobolectricTestRunner.class)
public class CertificatesTest {

    @Before
    public void setUp() throws Exception {
        // The server and the session come first so that screens opened later in the test can load
        // their data.
        TestSupport.startServer();
        TestSupport.openSession();
        // the list a fresh start of the app has
        CertificatesFragment.certificate_List.clear();
    }

    /**
     * Reads the current text of a view by id. The cast throws if that id belongs to a view that is
     * not a TextView.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void onePagePerCertificateAndTheTappedOnesDetails() {
        MainActivity activity = InfoScreensTest.openFromDrawer(R.id.nav_certificates);
        // The container appears before the certificates do, so the wait requires children as well.
        // Four children means four certificates came from the server.
        TestSupport.waitFor(() -> activity.findViewById(R.id.pagesContainer) != null
                && ((LinearLayout) activity.findViewById(R.id.pagesContainer)).getChildCount() > 0);
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.pagesContainer)).getChildCount());

        ViewPager pager = activity.findViewById(R.id.pager);
        // After the pager moves to the second page, it holds that page and both neighbours, so
        // three child views exist. Child order need not follow page order, which is why the titles
        // are compared as a set and the second page is found by its title.
        pager.setCurrentItem(1);
        TestSupport.waitFor(() -> pager.getChildCount() == 3);
        Set<String> titles = new HashSet<>();
        View second = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            String title = ((TextView) page.findViewById(R.id.image_title)).getText().toString();
            titles.add(title);
            if (title.equals("شهادة الجامعة الأمريكية")) second = page;
        }
        assertEquals(Set.of("شهادة الأكاديمية", "شهادة الجامعة الأمريكية", "شهادة وزارة الخارجية"), titles);

        // Tapping the image opens the details screen. The wait asks for a non-empty title because
        // the view can exist before it is filled.
        second.findViewById(R.id.image).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.certificate_title) != null
                && text(activity, R.id.certificate_title).length() > 0);
        assertEquals("شهادة الجامعة الأمريكية", text(activity, R.id.certificate_title));
        assertEquals("السعر [ 50 دولار ]", text(activity, R.id.certificate_price));

        // back from another screen, the price shows once
        CoursesTest.drawer(activity, R.id.nav_about);
        TestSupport.waitFor(() -> activity.findViewById(R.id.aboutInfoTextField) != null);
        // Returning from About rebuilds the details view. The 200 ms idle lets delayed updates
        // run, so a price added twice would show in the compared text.
        activity.onBackPressed();
        TestSupport.waitFor(() -> activity.findViewById(R.id.certificate_price) != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("السعر [ 50 دولار ]", text(activity, R.id.certificate_price));

        // The image is tapped only after its loading spinner is gone, so the click lands on the
        // loaded image and opens an ImageDialoge.
        TestSupport.waitFor(() -> activity.findViewById(R.id.image_loading_progress_bar).getVisibility() == View.GONE);
        activity.findViewById(R.id.certificate_image).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialoge);
    }

    @Test
    public void aSingleCertificateGetsItsPage() {
        // an earlier visit left a list of one certificate
        MyApplication.ibs_session_editor.putString("certificatesArrayList", "[{\"certificate\":\"شهادة الأكاديمية\"}]").commit();
        // With a one-item list stored under certificatesArrayList, the screen is expected to show
        // exactly that certificate, both in the pager and as the one child of pagesContainer.
        MainActivity activity = InfoScreensTest.openFromDrawer(R.id.nav_certificates);
        TestSupport.waitFor(() -> activity.findViewById(R.id.pager) != null && ((ViewPager) activity.findViewById(R.id.pager)).getChildCount() > 0);

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("شهادة الأكاديمية", ((TextView) pager.getChildAt(0).findViewById(R.id.image_title)).getText().toString());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.pagesContainer)).getChildCount());
    }

    @Test
    public void leavingBeforeTheCertificatesComeIsQuiet() {
        // The active network is saved before going offline so that it can be restored later
        // through the Robolectric shadow.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        TestSupport.goOffline();
        MainActivity activity = InfoScreensTest.openFromDrawer(R.id.nav_certificates);
        // While offline, the screen shows the reload text instead of certificates.
        TestSupport.waitFor(() -> activity.findViewById(R.id.pagesContainer) != null
                && activity.findViewById(R.id.reload_text).getVisibility() == View.VISIBLE);

        // online again, the user taps reload and leaves before the list comes
        shadowOf(network).setActiveNetworkInfo(online);
        // Reload and Back happen in the same turn, so the response arrives after the screen has
        // gone. waitForCalls lets it land, and the test then expects the home list to be present
        // without a crash.
        activity.findViewById(R.id.reload_text).performClick();
        activity.onBackPressed();
        TestSupport.waitForCalls();
        assertNotNull(activity.findViewById(R.id.recyclerView__sure_courses));
    }

    @Test
    public void leavingWhileTheResultWaitsToShowIsQuiet() {
        // The loading view ends with a check mark once the server has answered, before the result
        // is displayed. Leaving at that point and idling six seconds runs any delayed display
        // after the screen has gone.
        MainActivity activity = check("IBS-2031-0002");
        TestSupport.waitFor(() -> text(activity, R.id.circle_loading_view).endsWith("\u2714"));
        activity.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNotNull(activity.findViewById(R.id.recyclerView__sure_courses));
    }

    /**
     * Opens the check screen from the drawer, types the number and taps the check button, without
     * waiting for a result.
     */
    private static MainActivity check(String number) {
        MainActivity activity = InfoScreensTest.openFromDrawer(R.id.nav_check_certificate);
        TestSupport.waitFor(() -> activity.findViewById(R.id.cet_num) != null);
        ((EditText) activity.findViewById(R.id.cet_num)).setText(number);
        activity.findViewById(R.id.certificates_training_plan_btn).performClick();
        return activity;
    }

    @Test
    public void aKnownNumberShowsItsHolderAndCourse() {
        MainActivity activity = check("IBS-2031-0002");
        // The holder name becomes visible only once the answer is shown, so this single wait
        // covers all five fields checked below.
        TestSupport.waitFor(() -> activity.findViewById(R.id.textView_trainee_name).getVisibility() == View.VISIBLE);

        assertEquals("سارة حسن إبراهيم", text(activity, R.id.textView_trainee_name));
        assertEquals("البرمجة بلغة جافا", text(activity, R.id.textView_course_name));
        assertEquals("40", text(activity, R.id.textView_numof_hours_value));
        assertEquals("Ref.No.: IBS-2031-0002", text(activity, R.id.textView_ref_num));
        assertEquals("Issued in: 2031-05-20", text(activity, R.id.textView_issued_in));
    }

    @Test
    public void anUnknownNumberShowsTheNotFoundMessage() {
        MainActivity activity = check("IBS-0000-9999");
        TestSupport.waitFor(() -> activity.findViewById(R.id.result).getVisibility() == View.VISIBLE);

        assertTrue(text(activity, R.id.result).startsWith("الرقم الذي ادخلته غير صحيح"));
        // The not-found text appears in the result view and also as a toast, and the holder fields
        // stay invisible.
        assertEquals(text(activity, R.id.result), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textView_trainee_name).getVisibility());
    }

    @Test
    public void anEmptyFieldAsksForTheNumber() {
        // A value of spaces only is treated as an empty field.
        check("  ");
        assertEquals("تاكد من تسجيل رقم الشهاده", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondTapWhileCheckingAsksToWait() {
        MainActivity activity = check("IBS-2031-0001");
        activity.findViewById(R.id.certificates_training_plan_btn).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals("برجاء الانتظار ... ", ShadowToast.getTextOfLatestToast());
    }
}
