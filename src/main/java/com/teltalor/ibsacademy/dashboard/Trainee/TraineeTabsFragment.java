package com.teltalor.ibsacademy.dashboard.Trainee;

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
 * The signed-in trainee's dashboard: my courses and suggested courses as two tabs. The tab
 * fragments sit in static fields so that each can reach the other; each instance that creates its
 * view overwrites them.
 */
public class TraineeTabsFragment extends Fragment {
    public static TraineeTab1CoursesFragment traineeMainFragment;
    public static TraineeTab2SuggestedCoursesFragment traineeSuggestedCoursesFragment;

    View view;
    private MainActivity activity;

    public void setActivity(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trainee_tabs, container, false);
            ViewPager viewPager = view.findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        }
        return view;
    }

    /**
     * Tab 0 is my courses, tab 1 the suggested courses. Each gets the activity before its view
     * is made.
     */
    private void setupViewPager(ViewPager viewPager) {
        traineeMainFragment = new TraineeTab1CoursesFragment();
        traineeMainFragment.setActivity(activity);
        traineeSuggestedCoursesFragment = new TraineeTab2SuggestedCoursesFragment();
        traineeSuggestedCoursesFragment.setActivity(activity);

        TrainingPlanFragment.ViewPagerAdapter adapter = new TrainingPlanFragment.ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(traineeMainFragment, "دوراتي");
        adapter.addFragment(traineeSuggestedCoursesFragment, "دورات مقترحة");
        viewPager.setAdapter(adapter);
    }

}
