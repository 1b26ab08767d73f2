/*
 * Robolectric tests of the home screen's three lists. They are filled first from the test server's
 * reply and then, offline, from the copy the first load stored. Each test clears
 * Home2Fragment.homeResponse, and openHome waits until the categories list is visible, which shows
 * the reply has been bound.
 */
package com.teltalor.ibsacademy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Home2FragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.openSession();
        Home2Fragment.homeResponse = null;
    }

    private static RecyclerView list(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static MainActivity openHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.recyclerView_categories) != null
                && list(activity, R.id.recyclerView_categories).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void showsTheCategoriesAndCoursesOfTheServer() {
        MainActivity activity = openHome();

        assertEquals(3, list(activity, R.id.recyclerView_categories).getAdapter().getItemCount());
        // upcoming: the four courses dated ahead; latest: the five newest
        assertEquals(4, list(activity, R.id.recyclerView__sure_courses).getAdapter().getItemCount());
        assertEquals(5, list(activity, R.id.recyclerView__featured_courses).getAdapter().getItemCount());
        List<String> texts = TestSupport.visibleTexts(activity.findViewById(R.id.frameLayout));
        assertTrue(texts.toString(), texts.contains("الإدارة"));
        assertTrue(texts.toString(), texts.contains("إدارة المشروعات"));
        assertTrue(texts.toString(), texts.contains("2031-03-10"));
    }

    @Test
    public void offlineTheHomeScreenComesFromTheCachedResponse() {
        // The first open, made online, is the one that stores the reply.
        openHome();
        // Clearing the held response makes the second open load again, and offline it can use only
        // what the first open stored.
        Home2Fragment.homeResponse = null;
        TestSupport.goOffline();

        MainActivity activity = openHome();
        assertEquals(3, list(activity, R.id.recyclerView_categories).getAdapter().getItemCount());
        assertEquals(4, list(activity, R.id.recyclerView__sure_courses).getAdapter().getItemCount());
    }
}
