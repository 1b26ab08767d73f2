/*
 * Robolectric tests of the instructor dashboard, reached from the drawer after TestSupport signs
 * in an instructor. They cover the calendar tab with its next-lecture countdown, the payments tab
 * with its slips and details, and the buttons that switch between them. setUp clears the static
 * instructor state in Config and InstructoreTabsFragment and the stored login, then signs in, so
 * each dashboard loads afresh. Lists are counted through their adapters and read with
 * visibleTexts, and the countdown is read as its four fields joined together.
 */
package com.teltalor.ibsacademy;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalor.ibsacademy.dashboard.Instructor.InstructoreTabsFragment;
import com.teltalor.ibsacademy.dialog.ImageDialoge;
import com.teltalor.ibsacademy.utils.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstructorDashboardTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.openSession();
        Config.instructoreresponseModel = null;
        Config.signedInInstructor = null;
        Config.courseDatesListarray = null;
        InstructoreTabsFragment.position_of_the_current_tab = 0;
        // The login store is cleared before signIn, not after, so the clear cannot undo the new
        // sign-in.
        MyApplication.ibs_login_session_editor.clear().commit();
        TestSupport.signIn("محاضر");
    }

    private static MainActivity openDashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the activity's startup work run before the dashboard item is selected.
        shadowOf(getMainLooper()).idle();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_dashboard));
        // A lecture row in the list means the instructor reply has been bound.
        TestSupport.waitFor(() -> count(main, R.id.recycler_view_instructore_lecture) > 0);
        return main;
    }

    private static int count(MainActivity main, int list) {
        RecyclerView view = main.findViewById(list);
        // Returns 0 while the list or its adapter is missing, so waits can test for more than 0.
        return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    private static List<String> texts(MainActivity main) {
        return TestSupport.visibleTexts(main.findViewById(R.id.frameLayout));
    }

    private static String counter(MainActivity main) {
        // Each field is followed by a colon, for example 00:00:00:00: before the countdown has
        // started.
        String text = "";
        for (int id : new int[]{R.id.txtDay, R.id.txtHour, R.id.txtMinute, R.id.txtSecond})
            text += ((TextView) main.findViewById(id)).getText() + ":";
        return text;
    }

    private static void assertShowsPayments(MainActivity main) {
        // Waiting for the second payment's amount as well as the row count makes sure the rows are
        // bound, not just created.
        TestSupport.waitFor(() -> count(main, R.id.recycler_view_instructore_payment) == 2
                && texts(main).contains("200 USD"));
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("1500 EGP", "2024-01-15", "200 USD", "2024-02-20")));
    }

    @Test
    public void theDashboardShowsTheNextLectureWithARunningCountdownThenTheOthers() {
        MainActivity main = openDashboard();

        assertEquals(3, count(main, R.id.recycler_view_instructore_lecture));
        List<String> texts = texts(main);
        // the card: the first lecture in time, its module, date and hour
        assertTrue(texts.toString(), texts.containsAll(List.of("المحاضرة 1", "Module: إدارة المشروعات", "2030-06-10", " 18:00:00")));
        // then the others in time order
        assertTrue(texts.toString(), texts.containsAll(List.of("المحاضرة 2", "Module: التخطيط والجدولة", "2030-06-15", " 10:30:00")));
        // Opening the dashboard also records the signed-in instructor.
        assertEquals("خالد محمود", Config.signedInInstructor.getName());

        TestSupport.waitFor(() -> !counter(main).equals("00:00:00:00:"));
        String first = counter(main);
        // The next lecture is far enough ahead that the day field is not 00.
        assertFalse(first, first.startsWith("00:"));
        // A later change in the same text shows that the countdown keeps running.
        TestSupport.waitFor(() -> !counter(main).equals(first));

        ((RecyclerView) main.findViewById(R.id.recycler_view_instructore_lecture)).scrollToPosition(2);
        // The third lecture's texts appear only once it is scrolled into view.
        TestSupport.waitFor(() -> texts(main).containsAll(List.of("المحاضرة 3", "2030-06-20")));
    }

    @Test
    public void thePaymentsTabShowsEachPaymentAndItsSlip() {
        MainActivity main = openDashboard();
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();

        assertShowsPayments(main);
        // Selecting a tab also updates the static tab position.
        assertEquals(1, InstructoreTabsFragment.position_of_the_current_tab);
        // the slip opens full size once it has loaded
        RecyclerView payments = main.findViewById(R.id.recycler_view_instructore_payment);
        // The click repeats until it opens the image dialog, because a click before the slip has
        // loaded only shows a wait toast, as a later test checks.
        TestSupport.waitFor(() -> {
            payments.getChildAt(0).findViewById(R.id.imageView_payment).performClick();
            return ShadowDialog.getLatestDialog() instanceof ImageDialoge;
        });
    }

    @Test
    public void theButtonsSwitchBetweenCalendarAndPayments() {
        MainActivity main = openDashboard();
        main.findViewById(R.id.instructor_payments_btn).performClick();
        assertShowsPayments(main);
        TabLayout tabs = main.findViewById(R.id.tabs);
        // The payments button selects tab 1 of the tab bar.
        assertEquals(1, tabs.getSelectedTabPosition());

        main.findViewById(R.id.instructor_calendar_btn).performClick();
        TestSupport.waitFor(() -> ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition() == 0);
        // The calendar button moves back to tab 0, and its lectures show again.
        assertEquals(0, InstructoreTabsFragment.position_of_the_current_tab);
        TestSupport.waitFor(() -> texts(main).contains("المحاضرة 1"));
    }

    @Test
    public void paymentDetailsShowTheClickedPaymentAndGoBackToThePayments() {
        MainActivity main = openDashboard();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        assertShowsPayments(main);
        ListView payments = main.findViewById(R.id.paymentListContainer);
        TestSupport.waitFor(() -> payments.getChildCount() == 2);
        // The details come from a separate ListView of payments; clicking its second item opens
        // that payment's details.
        payments.performItemClick(payments.getChildAt(1), 1, payments.getItemIdAtPosition(1));
        TestSupport.waitFor(() -> main.findViewById(R.id.payment_details_date_textview) != null);

        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("تاريخ الدفع: 2024-02-20", "المبلغ: 200 USD", "طريقة الدفع: Western Union Transfer")));

        main.findViewById(R.id.payment_details_back_button).performClick();
        // Back clears the payment the activity held and shows the payments again.
        assertNull(main.clickedPayment);
        assertShowsPayments(main);
    }

    @Test
    public void aLectureWithoutItsModuleIsListedWithTheOthers() throws Exception {
        // sara's calendar has a lecture with no module, and the list still holds all three
        // lectures.
        TestSupport.signIn("محاضر", "sara");
        MainActivity main = openDashboard();
        assertEquals(3, count(main, R.id.recycler_view_instructore_lecture));
        ((RecyclerView) main.findViewById(R.id.recycler_view_instructore_lecture)).scrollToPosition(2);
        TestSupport.waitFor(() -> texts(main).containsAll(List.of("المحاضرة 3", "2030-07-15")));
    }

    @Test
    public void aSlipStillLoadingAsksToWaitThoughAnotherHasLoaded() {
        MainActivity main = openDashboard();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        assertShowsPayments(main);
        RecyclerView payments = main.findViewById(R.id.recycler_view_instructore_payment);
        TestSupport.waitFor(() -> {
            payments.getChildAt(0).findViewById(R.id.imageView_payment).performClick();
            return ShadowDialog.getLatestDialog() instanceof ImageDialoge;
        });
        // the second row bound anew, its slip not loaded yet
        RecyclerView.ViewHolder row = payments.getAdapter().createViewHolder(payments, 0);
        // Binding row 1 into a fresh holder gives a slip that has not loaded yet, even though the
        // first row's slip has.
        payments.getAdapter().bindViewHolder(row, 1);
        // Resetting the toasts means the toast read next can only come from this click.
        ShadowToast.reset();
        row.itemView.findViewById(R.id.imageView_payment).performClick();
        assertEquals("انتظر حتي يتم تحميل الصوره", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCountdownOfALeftCalendarStops() {
        MainActivity main = openDashboard();
        // Keeps the seconds view of the calendar about to be left, so it can be checked after a
        // new calendar view replaces it.
        TextView leftSecond = main.findViewById(R.id.txtSecond);
        main.findViewById(R.id.instructor_payments_btn).performClick();
        assertShowsPayments(main);
        main.findViewById(R.id.instructor_calendar_btn).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.txtSecond) != null && main.findViewById(R.id.txtSecond) != leftSecond);

        // the left calendar's countdown no longer ticks
        String shown = leftSecond.getText().toString();
        // waitFor polls until two and a half seconds of wall time have passed, long enough for a
        // running countdown to change.
        long end = System.currentTimeMillis() + 2500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(shown, leftSecond.getText().toString());
    }

    @Test
    public void offlineTheCalendarComesFromTheStoredResponse() {
        openDashboard();
        // Clearing the held response makes the second open load again, and offline that load must
        // come from the stored response.
        Config.instructoreresponseModel = null;
        TestSupport.goOffline();

        MainActivity main = openDashboard();
        assertEquals(3, count(main, R.id.recycler_view_instructore_lecture));
        assertTrue(texts(main).contains("المحاضرة 1"));
    }
}
