/*
 * Robolectric tests of the About, payment methods and articles screens, each opened by its drawer
 * item on a fresh MainActivity with the test server running. About's body is read back through
 * Robolectric's record of the WebView's last loadDataWithBaseURL call, and an article dialog's
 * WebView is read the same way. Offline cases check the toast, the reload controls and the stored
 * About page. Another test checks that payment methods still load after a pause and resume cut
 * their first load short.
 */
package com.teltalor.ibsacademy;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About, payment methods and articles, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.openSession();
    }

    /**
     * Returns without waiting, so each test waits for the view it needs.
     */
    static MainActivity openFromDrawer(int navId) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(navigation.getMenu().findItem(navId));
        return activity;
    }

    /**
     * Null while the WebView is missing or has received no data. A test can wait on it, and the
     * offline test can check that nothing was loaded.
     */
    private static String aboutBody(MainActivity activity) {
        WebView web = activity.findViewById(R.id.aboutInfoTextField);
        return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aboutShowsThePageBody() {
        MainActivity activity = openFromDrawer(R.id.nav_about);
        TestSupport.waitFor(() -> aboutBody(activity) != null);

        assertTrue(aboutBody(activity).contains("أكاديمية تدريب معتمدة تقدم دورات"));
        // The progress view is hidden once the page is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_payment).getVisibility());
    }

    @Test
    public void offlineAboutShowsTheCachedPageOrTheReloadControls() {
        // Going offline before the screen opens makes its first load fail.
        TestSupport.goOffline();
        MainActivity offline = openFromDrawer(R.id.nav_about);
        TestSupport.waitFor(() -> offline.findViewById(R.id.reload_text) != null
                && offline.findViewById(R.id.reload_text).getVisibility() == View.VISIBLE);
        assertEquals("لا يوجد اتصال بالانترنت", ShadowToast.getTextOfLatestToast());
        assertNull(aboutBody(offline));

        // The stored About page is a JSON array of objects with a body field. It is written only
        // after the failed load, so only the reload can pick it up.
        MyApplication.ibs_session_editor.putString("Aboutpage", "[{\"body\":\"<p>من الذاكرة</p>\"}]").commit();
        offline.findViewById(R.id.reload_text).performClick();
        // No wait is needed, because the reload from storage reaches the WebView within the click.
        assertTrue(aboutBody(offline).contains("من الذاكرة"));
    }

    @Test
    public void paymentMethodsShowTheirTitlesAndCountries() {
        MainActivity activity = openFromDrawer(R.id.nav_payment_Methods);
        TestSupport.waitFor(() -> activity.findViewById(R.id.discrete_scrollview_payment_method) != null
                && ((RecyclerView) activity.findViewById(R.id.discrete_scrollview_payment_method)).getAdapter() != null);
        RecyclerView methods = activity.findViewById(R.id.discrete_scrollview_payment_method);

        // the server's last row is left out by the screen
        String[][] expected = {{"بطاقة ائتمان", "متاح لجميع الدول"}, {"تحويل بنكي", "متاح في مصر"}, {"فودافون كاش", "متاح في مصر"}};
        assertEquals(expected.length, methods.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // Only laid-out rows have view holders, so each row is scrolled to and waited for
            // before its texts are read. position copies i because the lambda needs an effectively
            // final variable.
            int position = i;
            methods.scrollToPosition(position);
            TestSupport.waitFor(() -> methods.findViewHolderForAdapterPosition(position) != null);
            List<String> texts = TestSupport.visibleTexts(methods.findViewHolderForAdapterPosition(position).itemView);
            assertTrue(texts.toString(), texts.contains(expected[i][0]) && texts.contains(expected[i][1]));
        }
    }

    @Test
    public void paymentMethodsLoadAgainWhenAPauseCutTheirLoadShort() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        CoursesTest.drawer(activity, R.id.nav_payment_Methods);
        // the screen is made and its request gone; the reply waits while the app goes to the background
        TestSupport.stepUntil(() -> activity.findViewById(R.id.discrete_scrollview_payment_method) != null);
        // The pause and stop come while the reply is still pending. Restart, start and resume then
        // bring the screen back.
        controller.pause().stop();
        controller.restart().start().resume();

        // The list fills after the resume with the same three methods.
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.discrete_scrollview_payment_method)).getAdapter() != null);
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.discrete_scrollview_payment_method)).getAdapter().getItemCount());
        TestSupport.waitForCalls();
        // Once every call has ended, the reload text stays hidden, so no failure from the
        // cut-short load surfaced.
        assertEquals(View.GONE, activity.findViewById(R.id.reload_text).getVisibility());
    }

    @Test
    public void articlesListTheTitlesAndATapShowsTheFullText() {
        MainActivity activity = openFromDrawer(R.id.nav_articles);
        // Exactly three laid-out rows, one for each article.
        TestSupport.waitFor(() -> activity.findViewById(R.id.recyclerViewarticle) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerViewarticle)).getChildCount() == 3);
        RecyclerView articles = activity.findViewById(R.id.recyclerViewarticle);

        List<String> texts = TestSupport.visibleTexts(articles);
        assertTrue(texts.toString(), texts.contains("كيف تستعد لاختبار إدارة المشروعات"));
        assertTrue(texts.toString(), texts.contains("أهمية الشهادات المهنية"));
        assertTrue(texts.toString(), texts.contains("أساسيات البرمجة للمبتدئين"));

        // Tapping the second article opens a dialog with its title and full text.
        articles.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.visibleTexts(dialog.getWindow().getDecorView()).contains("أهمية الشهادات المهنية"));
        WebView body = findWebView(dialog.getWindow().getDecorView());
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("تثبت الشهادة المهنية مهاراتك"));
    }

    /**
     * Searches depth-first from view and returns the first WebView met in child order, or null
     * when the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
