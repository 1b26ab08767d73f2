/*
 * Hosts every screen of the app as a fragment in the content area that BaseActivity provides.
 * Drawer items, fragment callbacks and onResume all go through changeContent, which maps a target
 * name to a new fragment, hands it this activity and passes it to addContent for a back-stack
 * replace. The signed-in user lives in static Config fields. onCreate restores them from
 * MyApplication's preferences, logout resets them, and the dashboard target branches on
 * Config.userType. Data that a detail screen needs, such as the clicked course or payment, is set
 * on this activity before its target is named.
 */
package com.teltalor.ibsacademy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.webkit.WebView;

import com.teltalor.ibsacademy.About.AboutFragment;
import com.teltalor.ibsacademy.Certificates.CertificateDetailsFragment;
import com.teltalor.ibsacademy.Certificates.CertificatesFragment;
import com.teltalor.ibsacademy.ContactUs.ContactUsFragment;
import com.teltalor.ibsacademy.TrainingPlan.CourseFullScreenFragment;
import com.teltalor.ibsacademy.TrainingPlan.TrainingPlanFragment;
import com.teltalor.ibsacademy.article.ArticleFragment;
import com.teltalor.ibsacademy.article.retrofitmodel.ArticleResponse;
import com.teltalor.ibsacademy.checkthecertificates.CkeckCertificatesFragment;
import com.teltalor.ibsacademy.dashboard.Instructor.InstructoreTabsFragment;
import com.teltalor.ibsacademy.dashboard.Instructor.PaymentDetailsFragment;
import com.teltalor.ibsacademy.dashboard.Trainee.CourseLecturesFragment;
import com.teltalor.ibsacademy.dashboard.Trainee.CourseModulesFragment;
import com.teltalor.ibsacademy.dashboard.Trainee.TraineeTabsFragment;
import com.teltalor.ibsacademy.dialog.ViewDialog;
import com.teltalor.ibsacademy.favorits.FavoritsFragment;
import com.teltalor.ibsacademy.paymentMathod.PaymentMethodFragment;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.retrofit.model.instructore.InstructorPaymentModel;
import com.teltalor.ibsacademy.surecourses.SureCoursesFragment;
import com.teltalor.ibsacademy.utils.Config;

/**
 * The app's main screen. Every content screen is a fragment that changeContent shows in the
 * content area by its target name.
 */
public class MainActivity extends BaseActivity implements Home2Fragment.OnFragmentInteractionListener, ArticleFragment.OnFragmentInteractionListener {
    /**
     * Each drawer target also serves as a fragment tag and a back-stack name, so each must differ
     * from every other target string used in changeContent.
     */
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
    /**
     * One-shot flag that goes with Targetfrag. onResume clears it before switching, so the
     * requested screen is shown once and not again on later resumes.
     */
    public static boolean changeFrag;

    /**
     * Set through setClickedCourse before the CourseFullScreen target is named. changeContent
     * passes it as it stands to the new fragment, so if it was never set, that fragment gets null.
     */
    private Courses clickedCourse;
    /** The payment whose details PaymentDetailsFragment shows. */
    public InstructorPaymentModel clickedPayment;
    /**
     * Request code that ties the sign-in activity's result to onActivityResult.
     */
    private static final int SIGN_IN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar field is filled in BaseActivity.onCreate, so this call must follow super. It
        // also makes getSupportActionBar non-null for changeTitleAppearance.
        setSupportActionBar(toolbar);
        // the user that SignInActivity stored stays signed in
        Config.userId = MyApplication.ibs_login_session.getInt("userId", Config.userId);
        // The current Config values serve as fallbacks, so when nothing is stored the defaults
        // already in Config stay.
        Config.userType = MyApplication.ibs_login_session.getString("userType", Config.userType);
        showUserEntries();
        // With no delay, the home screen becomes the first back-stack entry, which onBackPressed
        // never pops.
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
            case ITEM_DASHBOARD:
                // A signed-out user is sent to sign in, and this call returns without changing the
                // content; onActivityResult names the dashboard again after a successful sign-in.
                // The break inside the instructor and trainee branches leaves the switch with a
                // fragment set. Any other user type also reaches the return below.
                if (Config.userType.equals("زائر")) {
                    startActivityForResult(new Intent(this, SignInActivity.class), SIGN_IN);
                } else if (Config.userType.equals("محاضر")) {
                    fragment = instructorTabs(0);
                    break;
                } else if (Config.userType.equals("متدرب")) {
                    TraineeTabsFragment traineeTabsFragment = new TraineeTabsFragment();
                    traineeTabsFragment.setActivity(this);
                    fragment = traineeTabsFragment;
                    break;
                }
                return;
            // CourseModulesFragment reads Config.trainee_clickedCourse when its view is made, so
            // that must be set before this target is named.
            case "CourseModulesScreen":
                CourseModulesFragment courseModulesFragment = new CourseModulesFragment();
                courseModulesFragment.setActivity(this);
                fragment = courseModulesFragment;
                break;
            case "CourseModulesLecturesScreen":
                CourseLecturesFragment courseLecturesFragment = new CourseLecturesFragment();
                courseLecturesFragment.setActivity(this);
                fragment = courseLecturesFragment;
                break;
            case "InstructorPayments":
                fragment = instructorTabs(1);
                break;
            // clickedPayment should be set through setClickedPayment before this target is named.
            case "PaymentDetails":
                PaymentDetailsFragment paymentDetailsFragment = new PaymentDetailsFragment();
                paymentDetailsFragment.setActivity(this);
                fragment = paymentDetailsFragment;
                break;
            case ITEM_ABOUTUS:
                AboutFragment aboutFragment = new AboutFragment();
                aboutFragment.setActivity(this);
                fragment = aboutFragment;
                break;
            case ITEM_CERTIFICATE:
                CertificatesFragment certificatesFragment = new CertificatesFragment();
                certificatesFragment.setActivity(this);
                fragment = certificatesFragment;
                break;
            case "CertificateDetailsFragment":
                fragment = new CertificateDetailsFragment();
                break;
            case ITEM_CHECKCERTIFICATES:
                fragment = new CkeckCertificatesFragment();
                break;
            case ITEM_PAYMENTMETHODS:
                PaymentMethodFragment paymentMethodFragment = new PaymentMethodFragment();
                paymentMethodFragment.setActivity(this);
                fragment = paymentMethodFragment;
                break;
            case "ArticleFragment":
                fragment = new ArticleFragment();
                break;
            // Both names build the same screen but keep their own tag. A training plan opened from
            // the drawer and one opened as "TrainingPlanFragment" are therefore separate
            // back-stack entries.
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

    /** The instructor's dashboard, opened at the calendar (0) or the payments (1). */
    private Fragment instructorTabs(int tab) {
        // Written before the fragment exists because InstructoreTabsFragment reads this static in
        // onCreateView to pick its starting tab.
        InstructoreTabsFragment.position_of_the_current_tab = tab;
        InstructoreTabsFragment instructoreTabsFragment = new InstructoreTabsFragment();
        instructoreTabsFragment.setActivity(this);
        return instructoreTabsFragment;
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
                // Example: with the stack Home2Fragment, Sure Courses, About Us, choosing Sure
                // Courses pops About Us and Sure Courses, and the new Sure Courses then goes on
                // top of Home2Fragment. A tag that is not on the stack pops nothing.
                manager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // The transaction runs later from the handler, possibly after the activity has
                // saved its state. Allowing state loss stops it from throwing in that case, but
                // such a change is not kept in the saved state.
                manager.beginTransaction()
                        .replace(R.id.frameLayout, fragment, tag)
                        .addToBackStack(tag)
                        .commitAllowingStateLoss();
            }
        };
        // a delay lets the drawer close first
        new Handler().postDelayed(r, delay ? 300 : 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_FIRST_USER from sign-in counts as success. Any other result leaves the
        // current screen as it was.
        if (requestCode == SIGN_IN && resultCode == RESULT_FIRST_USER) {
            // The drawer entries are updated for the new user type before the dashboard is built
            // for it.
            showUserEntries();
            changeContent(ITEM_DASHBOARD, false);
        }
    }

    /** The logout entry shows only to a signed-in user. */
    private void showUserEntries() {
        // Reads Config.userType, so callers must update that first.
        navigationView.getMenu().findItem(R.id.nav_logout).setVisible(!Config.userType.equals("زائر"));
    }

    /** Called by ViewDialog: the stored user and the user state go, and the user is a visitor again. */
    public void logout() {
        // commit writes synchronously, so a later onCreate finds no stored user and keeps the
        // signed-out values set below.
        MyApplication.ibs_login_session_editor.clear().commit();
        // Config is reset before showUserEntries and changeContent because both of them read
        // userType.
        Config.userId = 0;
        Config.userType = "زائر";
        Config.signedInTrainee = null;
        Config.signedInInstructor = null;
        Config.taineeresponseModel = null;
        Config.instructoreresponseModel = null;
        showUserEntries();
        changeContent("Home2Fragment", false);
    }

    private void confirm(String header, String text) {
        ViewDialog dialog = new ViewDialog();
        // The dialog calls back into this activity through this field, as it does for logout.
        dialog.mainActivity = this;
        dialog.showDialog(this, header, text);
    }

    public void setClickedCourse(Courses course) {
        clickedCourse = course;
    }

    public void setClickedPayment(InstructorPaymentModel payment) {
        clickedPayment = payment;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // An id not listed changes nothing but still closes the drawer below.
        switch (item.getItemId()) {
            case R.id.nav_Home:
                // Drawer choices pass delay true so that the content swap waits for the drawer to
                // close.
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
            case R.id.nav_logout:
                // Logout does not run at once; it waits for confirmation in ViewDialog.
                confirm("تسجيل الخروج", "هل تريد تسجيل الخروج؟");
                break;
            case R.id.nav_articles:
                changeContent("ArticleFragment", true);
                break;
        }
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            confirm("الخروج من البرنامج", "هل تريد الخروج من البرنامج؟");
        }
    }

    /**
     * Required by an implemented listener interface; this activity does nothing here.
     */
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
        // This uses the drawer's training-plan tag, so an earlier training plan on the stack is
        // popped and replaced by this filtered one. There is no delay because no drawer is
        // closing.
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
        // The course is stored before the target is named because the CourseFullScreen case reads
        // clickedCourse.
        setClickedCourse(course);
        changeContent("CourseFullScreen", false);
    }

    /**
     * The tapped article's full text, as HTML in a dialog under its title.
     */
    @Override
    public void showArticleFullDescription(ArticleResponse articleResponse) {
        WebView body = new WebView(this);
        // With a null base URL, relative links and images in the body have no base to resolve
        // against. The HTML string is decoded as UTF-8.
        body.loadDataWithBaseURL(null, articleResponse.getBody(), "text/html", "utf-8", null);
        // The dialog has no buttons and is closed with back.
        new AlertDialog.Builder(this).setTitle(articleResponse.getTitle()).setView(body).show();
    }
}
