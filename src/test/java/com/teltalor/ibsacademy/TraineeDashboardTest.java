/*
 * Drives the trainee dashboard of MainActivity end to end against the local test server, signed in
 * as a trainee. Each test opens the dashboard through the drawer's item and waits on the main
 * looper until the lists fill. It then reads items by binding them through their adapters. The
 * tests cover the course list and its progress donuts, the module and lecture screens reached by
 * clicks, and the suggested catalogue. They also cover leaving the app while data loads, and
 * offline use with and without stored courses.
 */
package com.teltalor.ibsacademy;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.teltalor.ibsacademy.dashboard.Trainee.TraineeTabsFragment;
import com.teltalor.ibsacademy.utils.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TraineeDashboardTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.openSession();
        // The static models, the tab fragments and the stored login and course list are cleared
        // first, so no test sees an earlier test's trainee, clicked course or cached courses.
        Config.taineeresponseModel = null;
        Config.signedInTrainee = null;
        Config.trainee_clickedCourse = null;
        Config.trainee_clickedCourse_module = null;
        TraineeTabsFragment.traineeMainFragment = null;
        TraineeTabsFragment.traineeSuggestedCoursesFragment = null;
        MyApplication.ibs_login_session_editor.clear().commit();
        MyApplication.ibs_session_editor.remove("coursesArrayList").commit();
        // Sign-in runs after openSession, whose token it sends, and after the clearing, since it
        // writes the login prefs anew.
        TestSupport.signIn("متدرب");
    }

    /** Opens the dashboard from the drawer and waits for the courses tab to be built. */
    private static MainActivity openDashboard() {
        return openDashboard(Robolectric.buildActivity(MainActivity.class).setup());
    }

    private static MainActivity openDashboard(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        // The drawer's item is handed straight to the activity, which BaseActivity registered as
        // the drawer's listener.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_dashboard));
        // Waiting for the progress bar to be gone as well keeps the tests from reading the list
        // before its load has ended.
        TestSupport.waitFor(() -> main.findViewById(R.id.recycler_view_trainee_courses) != null
                && main.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        return main;
    }

    private static int donut(View item) {
        return ((DonutProgress) item.findViewById(R.id.donut_progress)).getProgress();
    }

    /** The screen of the target, once its view is made. */
    private static RecyclerView screen(MainActivity main, String target) {
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(target) != null
                && main.getSupportFragmentManager().findFragmentByTag(target).getView() != null);
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(target);
        // The fragment's root view is the list itself, hence the cast.
        return (RecyclerView) fragment.getView();
    }

    /** The item the list shows at the position, bound by its adapter. */
    @SuppressWarnings("unchecked")
    private static View item(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding a fresh holder reads any position, even one the list has not laid out, without
        // scrolling it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> texts(RecyclerView list, int position) {
        return TestSupport.visibleTexts(item(list, position));
    }

    @Test
    public void theDashboardListsTheTraineesCoursesWithHoursAndMode() {
        MainActivity main = openDashboard();
        List<String> tabs = TestSupport.visibleTexts(main.findViewById(R.id.tabs));
        assertEquals(Arrays.asList("دوراتي", "دورات مقترحة"), tabs);

        RecyclerView courses = main.findViewById(R.id.recycler_view_trainee_courses);
        assertEquals(2, courses.getAdapter().getItemCount());
        assertEquals(Arrays.asList("إدارة المشروعات", "في مقر الاكاديمية", "30 ساعة "), texts(courses, 0));
        assertEquals(Arrays.asList("Java Programming", "تدريب اونلاين", "40 ساعة "), texts(courses, 1));
        // four of its six lectures have started; none of the other course's
        assertEquals(67, ((DonutProgress) item(courses, 0).findViewById(R.id.donut_progress)).getProgress());
        // Four of six is 66.7 %, which the first donut shows as 67, so its value is rounded, not
        // cut off.
        assertEquals(0, ((DonutProgress) item(courses, 1).findViewById(R.id.donut_progress)).getProgress());
        // setUp cleared the profile and sign-in does not set it, so the dashboard's own load is
        // what filled it.
        assertEquals("أحمد علي", Config.signedInTrainee.getArName());
    }

    @Test
    public void aCourseShowsItsModulesAndAModuleItsLecturesWithDatesAndAttendance() {
        MainActivity main = openDashboard();
        // A click on the first course opens its module screen, which is then found by its fragment
        // tag.
        item(main.findViewById(R.id.recycler_view_trainee_courses), 0).findViewById(R.id.course_item).performClick();

        RecyclerView modules = screen(main, "CourseModulesScreen");
        assertEquals(2, modules.getAdapter().getItemCount());
        assertEquals(Arrays.asList("مبادئ إدارة المشروعات", "12 ساعة ", "3 محاضرة ", "66.7 %"), texts(modules, 0));
        assertEquals(Arrays.asList("تخطيط المشروعات", "18 ساعة ", "3 محاضرة ", "33.3 %"), texts(modules, 1));

        // The second module is opened, so its lecture numbers start at 4, after the first module's
        // three.
        item(modules, 1).findViewById(R.id.module_item).performClick();
        RecyclerView lectures = screen(main, "CourseModulesLecturesScreen");
        assertEquals(3, lectures.getAdapter().getItemCount());
        assertEquals(Arrays.asList("المحاضرة رقم 4", "6 ساعة ", "2024-03-17", "الساعة:  18:00:00",
                " تم حضور المحاضرة(حاضر)", "المحاضرة انتهت"), texts(lectures, 0));
        // a lecture ahead shows the status the server gives it
        assertEquals(Arrays.asList("المحاضرة رقم 5", "6 ساعة ", "2031-03-19", "الساعة:  18:00:00",
                " لم يتم حضور المحاضرة(غائب)", "لم تبدأ بعد"), texts(lectures, 1));
        // the carousel moves on to the first lecture ahead
        TestSupport.waitFor(() -> ((LinearLayoutManager) lectures.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 1);
    }

    @Test
    public void suggestedCoursesAreTheCataloguesCoursesInTheTraineesCategoriesWithoutTheirOwn() {
        MainActivity main = openDashboard();
        RecyclerView suggested = main.findViewById(R.id.scrollview_courses);
        // The suggested list can still be empty once the dashboard is open, so the test waits for
        // it to fill.
        TestSupport.waitFor(() -> suggested.getAdapter().getItemCount() > 0);

        assertEquals(2, suggested.getAdapter().getItemCount());
        assertTrue(texts(suggested, 0).contains("إدارة الموارد البشرية"));
        assertTrue(texts(suggested, 1).contains("تطوير مواقع الويب"));
    }

    @Test
    public void aLectureWithAnUnreadableTimeAndAModuleWithoutLecturesAreCounted() throws Exception {
        // Mona replaces the trainee from setUp; her course holds a lecture whose time does not
        // read and a module with no lectures.
        TestSupport.signIn("متدرب", "mona");
        MainActivity main = openDashboard();
        RecyclerView courses = main.findViewById(R.id.recycler_view_trainee_courses);
        // one of its three lectures has started; the one whose time does not read is not counted
        assertEquals(33, donut(item(courses, 0)));

        item(courses, 0).findViewById(R.id.course_item).performClick();
        RecyclerView modules = screen(main, "CourseModulesScreen");
        // One of three is 33.3 %, and the module's donut shows it as 33.
        assertEquals(Arrays.asList("القوائم المالية", "20 ساعة ", "3 محاضرة ", "33.3 %"), texts(modules, 0));
        assertEquals(33, donut(item(modules, 0)));
        // A module with no lectures shows 0.0 %, not the result of a division by zero.
        assertEquals(Arrays.asList("التحليل المالي", "0 ساعة ", "0 محاضرة ", "0.0 %"), texts(modules, 1));
    }

    @Test
    public void coursesLeftWhileLoadingLoadOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_dashboard));
        // Tasks run one at a time and only until the list exists, so the courses are still loading
        // when the activity stops.
        while (main.findViewById(R.id.recycler_view_trainee_courses) == null)
            shadowOf(getMainLooper()).runOneTask();
        // the user leaves the app while the courses load, and comes back
        controller.pause().stop();
        // Tasks queued while the activity is stopped all run before it restarts.
        shadowOf(getMainLooper()).idle();
        controller.restart().resume();

        RecyclerView courses = main.findViewById(R.id.recycler_view_trainee_courses);
        // After the return, the list must fill with two courses and the progress bar be gone, with
        // no new tap on the drawer.
        TestSupport.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, main.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void leavingWhileTheCatalogueLoadsShowsNoError() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openDashboard(controller);
        // the server no longer knows the session, so the catalogue's answer is an error
        Config.sessionToken = "expired";
        // Stepping stops as soon as the catalogue fragment reports a load in progress, before its
        // answer can be handled.
        while (!TraineeTabsFragment.traineeSuggestedCoursesFragment.loadeding)
            shadowOf(getMainLooper()).runOneTask();
        // the user leaves the app while the catalogue loads
        ShadowToast.reset();
        controller.pause().stop().destroy();
        // The loading flag going back to false shows that the failed answer was handled after
        // destroy.
        TestSupport.waitFor(() -> !TraineeTabsFragment.traineeSuggestedCoursesFragment.loadeding);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheStoredCoursesAndTheCachedCatalogueAreShown() {
        openDashboard();
        // The first, online visit stores the course list in the session prefs; the wait makes sure
        // it has been written.
        TestSupport.waitFor(() -> MyApplication.ibs_session.contains("coursesArrayList"));
        // With the in-memory response cleared, the second visit can only get the courses from what
        // was stored.
        Config.taineeresponseModel = null;
        TestSupport.goOffline();

        MainActivity main = openDashboard();
        RecyclerView courses = main.findViewById(R.id.recycler_view_trainee_courses);
        assertEquals(2, courses.getAdapter().getItemCount());
        assertEquals("Java Programming", texts(courses, 1).get(0));
        RecyclerView suggested = main.findViewById(R.id.scrollview_courses);
        // Offline, the catalogue still fills with its two courses, from its cache.
        TestSupport.waitFor(() -> suggested.getAdapter().getItemCount() > 0);
        assertEquals(2, suggested.getAdapter().getItemCount());
    }

    @Test
    public void offlineWithNothingStoredOffersAReload() {
        // setUp removed the stored course list, so offline the dashboard has nothing to show.
        TestSupport.goOffline();
        MainActivity main = openDashboard();
        assertEquals(View.VISIBLE, main.findViewById(R.id.textView_no_internet_connection).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.textView_no_tryagain).getVisibility());
    }
}
