/*
 * Builds a vertical list from the modules of the course stored in Config, one card per module
 * through CoursesModules_adapter. The adapter gets the activity so that its cards can switch
 * screens. setActivity must be called before the view is made.
 */
package com.teltalor.ibsacademy.dashboard.Trainee;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.utils.Config;

/**
 * The modules of the course picked on the trainee's dashboard (Config.trainee_clickedCourse), one
 * card each. A card opens the lectures of its module.
 */
public class CourseModulesFragment extends Fragment {
    private MainActivity activity;

    public void setActivity(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout's root is itself the RecyclerView, so this cast holds only while
        // fragment_course_modules keeps that root.
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_course_modules, container, false);
        view.setLayoutManager(new LinearLayoutManager(getContext()));
        // The course is read once when the view is made, so it must be set beforehand, and a later
        // change needs a new fragment.
        view.setAdapter(new CoursesModules_adapter(getContext(), Config.trainee_clickedCourse.getModules(),
                activity, R.layout.trainee_course_modules_adapter_layout_card));
        return view;
    }
}
