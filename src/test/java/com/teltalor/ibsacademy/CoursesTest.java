/*
 * Robolectric tests that drive MainActivity against the server TestSupport starts, and reach each
 * course screen the way a user does: drawer items, row taps, tabs, the category spinner and the
 * search box. setUp resets the static fields these screens read and the stored favourite lists, so
 * each test starts from the same state. Every test then builds a fresh activity through openHome.
 * The helpers read grids through their adapters and wait on item counts, because a list fills only
 * after a reply is bound.
 */
package com.teltalor.ibsacademy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.teltalor.ibsacademy.TrainingPlan.AllCoursesFragment;
import com.teltalor.ibsacademy.TrainingPlan.CoursesAdapter;
import com.teltalor.ibsacademy.TrainingPlan.TrainingPlanFragment;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.utils.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The training plan, course details, favourites and confirmed courses, as the app reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    @Before
    public void setUp() throws Exception {
        // The server has to be up before any activity is built, since the home screen fetches its
        // lists while openHome waits.
        TestSupport.startServer();
        TestSupport.openSession();
        // A homeResponse left by an earlier test would be shown instead of a new fetch.
        Home2Fragment.homeResponse = null;
        MainActivity.changeFrag = false;
        AllCoursesFragment.coursesArrayList_for_search = new ArrayList<>();
        AllCoursesFragment.coursesCategoriesArrayList = new ArrayList<>();
        TrainingPlanFragment.cat_id = 0;
        // allTab waits for this reference to turn non-null, so one kept from an earlier test would
        // let that wait pass on a stale fragment.
        TrainingPlanFragment.allCoursesFragment = null;
        // Every test starts as a visitor, the type for which the details test expects the booking
        // and enquiry buttons.
        Config.userType = "زائر";
        // the card adapters keep favourites in static lists, which they reload from these keys
        MyApplication.ibs_session_editor.putString("FAVORITELIST", "[]").putString("FAVORITELIST_ID", "[]").commit();
    }

    /**
     * setup() takes the activity through create, start and resume. The wait then holds until the
     * upcoming-courses list exists and has laid out a row, which happens only once the home reply
     * is bound.
     */
    static MainActivity openHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.recyclerView__sure_courses) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView__sure_courses)).getChildCount() > 0);
        return activity;
    }

    /**
     * Calls the activity's selection handler directly instead of opening the drawer and tapping
     * it; findItem returns null for an id the menu lacks.
     */
    static void drawer(MainActivity activity, int item) {
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(item));
    }

    /** The course titles a grid shows, the rows off the screen too. */
    static List<String> titles(RecyclerView grid) {
        // Reads the adapter's course list rather than the laid-out rows, so the order is the
        // adapter's. The cast fails on a grid whose adapter is not a CoursesAdapter.
        List<String> titles = new ArrayList<>();
        for (Courses course : ((CoursesAdapter) grid.getAdapter()).coursesArrayList)
            titles.add(course.getTitle());
        return titles;
    }

    /**
     * -1 stands for no adapter yet, so a wait for 0 passes only once an empty list is actually
     * bound.
     */
    static int count(RecyclerView grid) {
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    /**
     * The training plan tabs, favourites and confirmed courses all use this id. getView() is null
     * until the fragment has built its view.
     */
    static RecyclerView grid(Fragment fragment) {
        return fragment.getView().findViewById(R.id.scrollview_courses);
    }

    /**
     * Waiting for an exact count also waits out a filter: for example 6 with every category, and 2
     * right after the home tile at position 1 is tapped.
     */
    static RecyclerView allTab(MainActivity activity, int courses) {
        TestSupport.waitFor(() -> TrainingPlanFragment.allCoursesFragment != null && TrainingPlanFragment.allCoursesFragment.getView() != null
                && count(grid(TrainingPlanFragment.allCoursesFragment)) == courses);
        return grid(TrainingPlanFragment.allCoursesFragment);
    }

    /**
     * findViewHolderForAdapterPosition returns holders only for rows that are laid out, so the
     * position must be on screen.
     */
    static void tapStar(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.course_favorit_image).performClick();
    }

    @Test
    public void trainingPlanShowsTheTabsByModeAndFiltersByCategoryAndTitle() {
        MainActivity activity = openHome();
        // a first visit caches the categories, so that the plan sets its category before it lists
        drawer(activity, R.id.nav_trainning_plan);
        // Waiting for all six courses lets this first visit finish before the test goes home.
        allTab(activity, 6);
        drawer(activity, R.id.nav_Home);
        // More than one row is needed, because position 1 is tapped next.
        TestSupport.waitFor(() -> activity.findViewById(R.id.recyclerView_categories) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView_categories)).getChildCount() > 1);
        RecyclerView categories = activity.findViewById(R.id.recyclerView_categories);
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();

        // opened from the home tile on its category
        RecyclerView all = allTab(activity, 2);
        assertEquals(Arrays.asList("Java Programming", "تطوير مواقع الويب"), titles(all));
        assertEquals("البرمجة", ((TextView) activity.findViewById(R.id.textcategorySelector)).getText().toString());

        // back to all categories
        MaterialSpinner spinner = activity.findViewById(R.id.categorySelector);
        spinner.expand();
        // Entry 0 of the expanded list is the all-categories choice, as the label checked below
        // shows.
        spinner.getListView().performItemClick(null, 0, 0);
        // The same grid object refills, so the fragment keeps its RecyclerView when the category
        // changes.
        TestSupport.waitFor(() -> count(all) == 6);
        assertEquals("كل التخصصات", ((TextView) activity.findViewById(R.id.textcategorySelector)).getText().toString());

        // Tab 1 holds the online courses and tab 2 the offline ones; each lists three of the six,
        // in the order the asserts give.
        TrainingPlanFragment.tabLayout.getTabAt(1).select();
        TestSupport.waitFor(() -> count(grid(TrainingPlanFragment.onlineCoursesFragment)) == 3);
        assertEquals(Arrays.asList("إدارة الموارد البشرية", "Java Programming", "Tax Accounting"), titles(grid(TrainingPlanFragment.onlineCoursesFragment)));

        TrainingPlanFragment.tabLayout.getTabAt(2).select();
        RecyclerView offline = grid(TrainingPlanFragment.offlineCoursesFragment);
        TestSupport.waitFor(() -> count(offline) == 3);
        assertEquals(Arrays.asList("إدارة المشروعات", "تطوير مواقع الويب", "المحاسبة المالية"), titles(offline));

        ((TextView) activity.findViewById(R.id.search_place_course_name)).setText("المحاسبة");
        // The typed title narrows the three offline courses to the one that matches.
        activity.findViewById(R.id.search_icon).performClick();
        TestSupport.waitFor(() -> count(offline) == 1);
        assertEquals(Arrays.asList("المحاسبة المالية"), titles(offline));
    }

    @Test
    public void courseDetailsShowTheTappedCourse() {
        MainActivity activity = openHome();
        drawer(activity, R.id.nav_trainning_plan);
        allTab(activity, 6).findViewHolderForAdapterPosition(0).itemView.performClick();

        TestSupport.waitFor(() -> activity.findViewById(R.id.course_full_name) != null
                && ((TextView) activity.findViewById(R.id.course_full_name)).getText().length() > 0);
        List<String> texts = TestSupport.visibleTexts(activity.findViewById(R.id.frameLayout));
        // containsAll matches with equals, so the spaces around some values are part of what the
        // screen shows.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("إدارة المشروعات", "2500 جنية ",
                " عدد الساعات: 30", " في مقر الأكاديمي ", " باللغة العربية ")));
        // a visitor may book or ask
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_full_join_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_full_Enquiry).getVisibility());
    }

    @Test
    public void leavingScreensBeforeTheyHaveLoadedKeepsTheAppRunning() {
        MainActivity activity = openHome();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // course details, left before they are filled in
        ((RecyclerView) activity.findViewById(R.id.recyclerView__sure_courses)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the queued main-thread work, so the details fragment is committed and resumed
        // before back is pressed.
        shadowOf(getMainLooper()).idle();
        assertTrue(fragments.findFragmentByTag("CourseFullScreen").isResumed());
        activity.onBackPressed();
        // Moves the looper clock on by a second, so work posted while the details were up runs
        // after they are gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the training plan and the confirmed courses, left before their loads begin, then once
        // they have begun and the server turns them down
        Config.sessionToken = "expired";
        drawer(activity, R.id.nav_trainning_plan);
        // This first visit is left as soon as the view exists, which is the first of the two cases
        // the comment above names.
        TestSupport.waitFor(() -> TrainingPlanFragment.allCoursesFragment != null && TrainingPlanFragment.allCoursesFragment.getView() != null);
        activity.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer(activity, R.id.nav_trainning_plan);
        TestSupport.runUntilACallStarts();
        activity.onBackPressed();
        // Lets the calls under way end against the expired token after their screen is gone.
        TestSupport.waitForCalls();
        drawer(activity, R.id.nav_sureCourses);
        TestSupport.waitFor(() -> fragments.findFragmentByTag(MainActivity.ITEM_SURECOURSES) != null
                && fragments.findFragmentByTag(MainActivity.ITEM_SURECOURSES).isResumed());
        activity.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer(activity, R.id.nav_sureCourses);
        TestSupport.runUntilACallStarts();
        activity.onBackPressed();
        TestSupport.waitForCalls();
        // After backing out of every screen, the home fragment still has its view, so none of the
        // late replies stopped the app.
        assertNotNull(fragments.findFragmentByTag("Home2Fragment").getView());
    }

    @Test
    public void starredCoursesAreOnTheFavouritesScreenUntilUnstarred() {
        MainActivity activity = openHome();
        // a home card and a training plan card
        tapStar(activity.findViewById(R.id.recyclerView__sure_courses), 0);
        assertEquals("تمت الاصافة الي الكورسات المفضلة", ShadowToast.getTextOfLatestToast());
        drawer(activity, R.id.nav_trainning_plan);
        tapStar(allTab(activity, 6), 1);

        drawer(activity, R.id.nav_favorits);
        // Both starred courses, starred on two different screens, land in the one favourites list.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(MainActivity.ITEM_FAVORITELIST) != null
                && count(grid(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.ITEM_FAVORITELIST))) == 2);
        Fragment favourites = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.ITEM_FAVORITELIST);
        RecyclerView grid = grid(favourites);
        assertEquals(Arrays.asList("إدارة المشروعات", "إدارة الموارد البشرية"), titles(grid));

        // Unstarring on the favourites screen removes the row at once. The next course moves to
        // position 0, which the second tap uses.
        tapStar(grid, 0);
        TestSupport.waitFor(() -> count(grid) == 1);
        assertEquals(Arrays.asList("إدارة الموارد البشرية"), titles(grid));
        tapStar(grid, 0);
        TestSupport.waitFor(() -> count(grid) == 0);
        assertEquals(View.VISIBLE, favourites.getView().findViewById(R.id.reload_text).getVisibility());
    }

    @Test
    public void confirmedCoursesAreThoseStillToCome() {
        MainActivity activity = openHome();
        drawer(activity, R.id.nav_sureCourses);
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(MainActivity.ITEM_SURECOURSES) != null
                && count(grid(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.ITEM_SURECOURSES))) == 4);
        // the course whose date has no time (HR-01) is left out
        assertEquals(Arrays.asList("إدارة المشروعات", "Java Programming", "المحاسبة المالية", "Tax Accounting"),
                titles(grid(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.ITEM_SURECOURSES))));
    }

    @Test
    public void offlineTheConfirmedCoursesComeFromTheCoursesTheTrainingPlanCached() {
        MainActivity activity = openHome();
        drawer(activity, R.id.nav_trainning_plan);
        // Loading the all tab first stores the courses that the confirmed list falls back on once
        // offline.
        allTab(activity, 6);
        TestSupport.goOffline();

        drawer(activity, R.id.nav_sureCourses);
        // Offline, the same four courses show as online, built from what the training plan stored.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(MainActivity.ITEM_SURECOURSES) != null
                && count(grid(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.ITEM_SURECOURSES))) == 4);
    }
}
