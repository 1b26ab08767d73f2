/*
 * Hosts one content fragment, chosen by the "Target" string extra, inside BaseActivity's frame and
 * toolbar. For a contact form, user-info or shipping/extra-certificate target, onCreate builds the
 * matching fragment, passes the parcelable course to the two registration fragments, sets the
 * toolbar title and calls addContent. addContent uses that title as both the back-stack name and
 * the fragment tag. A drawer selection writes MainActivity's static Targetfrag and changeFrag,
 * then finishes this activity after 300 ms. Back closes the drawer, pops a fragment and restores
 * the title from its tag, or finishes.
 */
package com.teltalor.ibsacademy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.view.MenuItem;

import com.teltalor.ibsacademy.ContactUs.ContactFormFragment;
import com.teltalor.ibsacademy.course_shipping.get_shipping_extra_data.GetShippingAndExtraCertInfoFragment;
import com.teltalor.ibsacademy.course_shipping.get_user_data.GetUserInfoFragment;
import com.teltalor.ibsacademy.retrofit.model.Courses;

public class SendMessageActivity extends BaseActivity {
    FragmentTransaction fragmenttransaction;
    /**
     * Read by the posted runnable when it runs, not when it is posted, so it must be assigned
     * before addContent is called.
     */
    Fragment contentFragment;
    public android.support.v4.app.FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into frameLayout, which BaseActivity provides, so the drawer and toolbar around
        // it stay in place.
        getLayoutInflater().inflate(R.layout.activity_send_message, frameLayout);
        manager = getSupportFragmentManager();
        ConstraintLayout.LayoutParams parmas = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The 24 top margin is in pixels, because LayoutParams margins take raw pixels.
        parmas.setMargins(0, 24, 0, 0);
        toolbar.setLayoutParams(parmas);
        setSupportActionBar(toolbar);
        // Retrieve course from bundle
        Bundle bundle = getIntent().getExtras();
        // Requires extras holding a "Target" string; with a null Target, the switch on a String
        // throws NullPointerException.
        String Target = bundle.getString("Target");
        // Can be null, as for the contact form; it is passed on only in the two registration
        // cases.
        Courses clickedCourse = bundle.getParcelable("clickedCourse");
        // A Target with no matching case adds no fragment and sets no title.
        switch (Target) {
            case "ContactFormFragment":
                contentFragment = new ContactFormFragment();
                getSupportActionBar().setTitle(R.string.Contact_Form);
                // The localized title becomes the tag and back-stack name, which onBackPressed
                // later reads back as the title.
                addContent(getResources().getString(R.string.Contact_Form), true);
                break;
            case "GetUserInfo":
                contentFragment = new GetUserInfoFragment();
                getSupportActionBar().setTitle(R.string.getuserINFO);
                ((GetUserInfoFragment) contentFragment).setCourse(clickedCourse);
                addContent(getResources().getString(R.string.getuserINFO), false);
                break;
            case "GetShippingAndExtraCertInfo":
                contentFragment = new GetShippingAndExtraCertInfoFragment();
                ((GetShippingAndExtraCertInfoFragment) contentFragment).setActivity(this);
                getSupportActionBar().setTitle(R.string.Complete_the_registration);
                ((GetShippingAndExtraCertInfoFragment) contentFragment).setCourse(clickedCourse);
                addContent(getResources().getString(R.string.Complete_the_registration), false);
                break;
        }
    }

    private void addContent(final String tag, boolean delay) {
        // Posting makes the transaction run on a later pass of the main looper, after onCreate has
        // returned.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    // popBackStackImmediate with flag 0 pops back to an existing entry with this
                    // name, keeping that entry, and returns true if it found one. A new replace is
                    // committed only when no such entry and no fragment with this tag exist.
                    if (!manager.popBackStackImmediate(tag, 0) && manager.findFragmentByTag(tag) == null) {
                        fragmenttransaction = manager.beginTransaction();
                        fragmenttransaction.addToBackStack(tag);
                        // The four animations are for enter, exit, pop-enter and pop-exit, in that
                        // order.
                        fragmenttransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);//optional
                        fragmenttransaction.replace(R.id.contentArea, contentFragment, tag);
                        // commitAllowingStateLoss does not throw if the runnable runs after the
                        // activity's state has been saved, unlike commit.
                        fragmenttransaction.commitAllowingStateLoss();
                    }
                    // Any screen other than the one titled with the home string gets a white
                    // toolbar title.
                    if (!tag.equals(getResources().getString(R.string.home)))
                        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
                } catch (Exception e) {
                }
            }
        };
        if (delay) new Handler().postDelayed(r, 0);
        else new Handler().postDelayed(r, 0);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.nav_Home:
                // Home uses the literal "Home2Fragment" instead of one of MainActivity's item
                // constants.
                MainActivity.Targetfrag = "Home2Fragment";
                MainActivity.changeFrag = true;
                break;
            case R.id.nav_dashboard:
                MainActivity.Targetfrag = MainActivity.ITEM_DASHBOARD;
                MainActivity.changeFrag = true;
                break;
            case R.id.nav_sureCourses:
                MainActivity.Targetfrag = MainActivity.ITEM_SURECOURSES;
                MainActivity.changeFrag = true;
                break;
            case R.id.nav_trainning_plan:
                MainActivity.Targetfrag = MainActivity.ITEM_TRAININGPLAN;
                MainActivity.changeFrag = true;
                break;
            case R.id.nav_contactUs:
                MainActivity.Targetfrag = MainActivity.ITEM_CONTACTUS;
                MainActivity.changeFrag = true;
                break;
            case R.id.nav_about:
                MainActivity.Targetfrag = MainActivity.ITEM_ABOUTUS;
                MainActivity.changeFrag = true;
                break;
            case R.id.nav_certificates:
                MainActivity.Targetfrag = MainActivity.ITEM_CERTIFICATE;
                MainActivity.changeFrag = true;
                break;
            case R.id.nav_payment_Methods:
                MainActivity.Targetfrag = MainActivity.ITEM_PAYMENTMETHODS;
                MainActivity.changeFrag = true;
                break;
            case R.id.nav_favorits:
                MainActivity.Targetfrag = MainActivity.ITEM_FAVORITELIST;
                MainActivity.changeFrag = true;
                break;
            case R.id.nav_check_certificate:
                MainActivity.Targetfrag = MainActivity.ITEM_CHECKCERTIFICATES;
                MainActivity.changeFrag = true;
                break;
        }
        // The drawer starts closing now, and finish is put off by 300 ms. Returning true marks the
        // item as handled.
        drawer.closeDrawer(GravityCompat.START);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        new Handler().postDelayed(r, 300);

        return true;
    }

    /**
     * Starts MainActivity with the target in its "Target" extra; this activity is not finished
     * here.
     */
    void changeContent(String target, boolean delay) {
        final android.content.Intent home = new android.content.Intent(this, MainActivity.class);
        android.os.Bundle b = new android.os.Bundle();
        b.putString("Target", target);
        home.putExtras(b);
        startActivity(home);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // More than one entry means a previous screen exists. super.onBackPressed pops the top
            // entry, then the title comes from the new top fragment's tag; for example, with 2
            // entries it goes back to 1. With one entry or none, popping would leave contentArea
            // empty, so the activity finishes.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                super.onBackPressed();
                getSupportActionBar().setTitle(getCurrentFragment().getTag());
            } else finish();
        }
    }

    private Fragment getCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The top back-stack entry's name equals the tag addContent gave its fragment, so looking
        // up by that name finds the fragment now on screen.
        String fragmentTag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
        return fm.findFragmentByTag(fragmentTag);
    }
}
