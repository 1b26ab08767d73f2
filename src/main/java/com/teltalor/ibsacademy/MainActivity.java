package com.teltalor.ibsacademy;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.view.MenuItem;

import com.teltalor.ibsacademy.ContactUs.ContactUsFragment;
import com.teltalor.ibsacademy.TrainingPlan.CourseFullScreenFragment;
import com.teltalor.ibsacademy.TrainingPlan.TrainingPlanFragment;
import com.teltalor.ibsacademy.favorits.FavoritsFragment;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.surecourses.SureCoursesFragment;

/**
 * The app's main screen. Every content screen is a fragment that changeContent shows in the
 * content area by its target name.
 */
public class MainActivity extends BaseActivity implements Home2Fragment.OnFragmentInteractionListener {
    public static final String ITEM_DASHBOARD = "Dash Board";
    public static final String ITEM_SURECOURSES = "Sure Courses";
    public static final String ITEM_TRAININGPLAN = "Training Plan";
    public static final String ITEM_CONTACTUS = "Contact Us";
    public static final String ITEM_ABOUTUS = "About Us";
    public static final String ITEM_CERTIFICATE = "Certificates";
    public static final String ITEM_PAYMENTMETHODS = "Payment Methods";
    public static final String ITEM_FAVORITELIST = "Favorite List";
    public static final String ITEM_CHECKCERTIFICATES = "Check Certificates";

    /**
     * Set by the drawer of SendMessageActivity: the screen to show when this activity resumes.
     */
    public static String Targetfrag;
    public static boolean changeFrag;

    private Courses clickedCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        changeContent("Home2Fragment", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (changeFrag) {
            changeFrag = false;
            changeContent(Targetfrag, false);
        }
    }

    /**
     * Shows the screen of the target. The activity is handed to the fragment before its view is
     * made, since its adapters keep it. An unknown target changes nothing.
     */
    public void changeContent(String target, boolean delay) {
        final Fragment fragment;
        switch (target) {
            case "Home2Fragment":
                Home2Fragment home2Fragment = new Home2Fragment();
                home2Fragment.setActivity(this);
                fragment = home2Fragment;
                break;
            case ITEM_TRAININGPLAN:
            case "TrainingPlanFragment":
                TrainingPlanFragment trainingPlanFragment = new TrainingPlanFragment();
                trainingPlanFragment.setActivity(this);
                fragment = trainingPlanFragment;
                break;
            case "CourseFullScreen":
                CourseFullScreenFragment courseFullScreenFragment = new CourseFullScreenFragment();
                courseFullScreenFragment.setActivity(this);
                courseFullScreenFragment.setCourse(clickedCourse);
                fragment = courseFullScreenFragment;
                break;
            case ITEM_FAVORITELIST:
                FavoritsFragment favoritsFragment = new FavoritsFragment();
                favoritsFragment.setActivity(this);
                fragment = favoritsFragment;
                break;
            case ITEM_SURECOURSES:
                SureCoursesFragment sureCoursesFragment = new SureCoursesFragment();
                sureCoursesFragment.setActivity(this);
                fragment = sureCoursesFragment;
                break;
            case ITEM_CONTACTUS:
                ContactUsFragment contactUsFragment = new ContactUsFragment();
                contactUsFragment.setActivity(this);
                fragment = contactUsFragment;
                break;
            default:
                return;
        }
        addContent(fragment, target, delay);
    }

    /**
     * The target is the fragment's tag and its back-stack name. An earlier entry of the same
     * target goes off the stack with those above it, so the screen shows the new content.
     */
    private void addContent(final Fragment fragment, final String tag, boolean delay) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                FragmentManager manager = getSupportFragmentManager();
                manager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                manager.beginTransaction()
                        .replace(R.id.frameLayout, fragment, tag)
                        .addToBackStack(tag)
                        .commitAllowingStateLoss();
            }
        };
        // a delay lets the drawer close first
        new Handler().postDelayed(r, delay ? 300 : 0);
    }

    public void setClickedCourse(Courses course) {
        clickedCourse = course;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_Home:
                changeContent("Home2Fragment", true);
                break;
            case R.id.nav_dashboard:
                changeContent(ITEM_DASHBOARD, true);
                break;
            case R.id.nav_sureCourses:
                changeContent(ITEM_SURECOURSES, true);
                break;
            case R.id.nav_trainning_plan:
                changeContent(ITEM_TRAININGPLAN, true);
                break;
            case R.id.nav_contactUs:
                changeContent(ITEM_CONTACTUS, true);
                break;
            case R.id.nav_about:
                changeContent(ITEM_ABOUTUS, true);
                break;
            case R.id.nav_certificates:
                changeContent(ITEM_CERTIFICATE, true);
                break;
            case R.id.nav_payment_Methods:
                changeContent(ITEM_PAYMENTMETHODS, true);
                break;
            case R.id.nav_favorits:
                changeContent(ITEM_FAVORITELIST, true);
                break;
            case R.id.nav_check_certificate:
                changeContent(ITEM_CHECKCERTIFICATES, true);
                break;
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onFragmentInteraction() {
    }

    /**
     * The training plan opened on one category, as a home category tile asks.
     */
    @Override
    public void showtrainingPlan(int id, String name) {
        TrainingPlanFragment fragment = new TrainingPlanFragment();
        fragment.setActivity(this);
        Bundle arguments = new Bundle();
        arguments.putInt("CAT_ID", id);
        arguments.putString("CAT_NAME", name);
        fragment.setArguments(arguments);
        addContent(fragment, ITEM_TRAININGPLAN, false);
    }

    /**
     * The title shows only while the home screen's header is not fully expanded.
     */
    @Override
    public void changeTitleAppearance(boolean isVertical) {
        getSupportActionBar().setDisplayShowTitleEnabled(isVertical);
    }

    @Override
    public void showCourseDetails(Courses course) {
        setClickedCourse(course);
        changeContent("CourseFullScreen", false);
    }
}
