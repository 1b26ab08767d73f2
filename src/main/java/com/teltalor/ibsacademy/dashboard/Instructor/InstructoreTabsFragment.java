package com.teltalor.ibsacademy.dashboard.Instructor;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.TrainingPlan.TrainingPlanFragment;

/**
 * The instructor's dashboard: the lecture calendar (tab 0) and the payments (tab 1). The tabs load
 * only while they are current, so the position is static where they can read it; the host sets it
 * before this fragment is made to open at that tab.
 */
public class InstructoreTabsFragment extends Fragment implements TabLayout.OnTabSelectedListener {
    public static int position_of_the_current_tab = 0;

    View view;
    ViewPager viewPager;
    TabLayout tabLayout;
    InstructorCalendarFragment instructorCalendarFragment;
    InstructorPaymentFragment instructorPaymentFragment;
    private MainActivity activity;

    public InstructoreTabsFragment() {
        // Required empty public constructor
    }

    public void setActivity(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_instructore_tabs, container, false);
            viewPager = view.findViewById(R.id.viewpager);
            tabLayout = view.findViewById(R.id.tabs);
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(this);
            // selecting the payments tab here loads it through onTabSelected
            viewPager.setCurrentItem(position_of_the_current_tab);
        }
        return view;
    }

    /**
     * Tab 0 is the calendar and tab 1 the payments; each child gets the activity before its view
     * is made.
     */
    private void setupViewPager(ViewPager viewPager) {
        instructorCalendarFragment = new InstructorCalendarFragment();
        instructorCalendarFragment.setActivity(activity);
        instructorPaymentFragment = new InstructorPaymentFragment();
        instructorPaymentFragment.setActivity(activity);

        TrainingPlanFragment.ViewPagerAdapter adapter = new TrainingPlanFragment.ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(instructorCalendarFragment, getString(R.string.instructor_calendar));
        adapter.addFragment(instructorPaymentFragment, getString(R.string.instructor_payments));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        position_of_the_current_tab = tab.getPosition();
        if (position_of_the_current_tab == 0) {
            instructorCalendarFragment.getdata();
        } else if (position_of_the_current_tab == 1) {
            instructorPaymentFragment.getdata();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
