/*
 * Shows the offline courses in a two-column grid, using lists owned by the AllCoursesFragment held
 * in TrainingPlanFragment. onResume builds an adapter over that fragment's offline list after a
 * delay. getdata, after a slightly longer delay, reads that fragment's load state and then shows
 * progress, shows a reload prompt, or filters the offline list in place by the selected category
 * and a title keyword. The filtered list is always rebuilt from a separate unfiltered offline
 * copy. Reload taps ask AllCoursesFragment to load again.
 */
package com.teltalor.ibsacademy.TrainingPlan;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.model.Courses;

import java.util.ArrayList;

/**
 * A {@link Fragment} that shows the offline courses.
 * Use the {@link OfflineCoursesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OfflineCoursesFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Kept across onCreateView calls, so returning to this fragment reuses the same inflated
     * layout and click listeners.
     */
    private View view;

    RecyclerView scrollview_courses;
    ProgressBar progress_payment;
    TextView reload_text;
    ImageView reload_imageview;
    MainActivity mainActivity;
    /**
     * Null until the delayed task in onResume runs, and filterCourses calls it directly.
     */
    CoursesAdapter coursesAdapter;

    public OfflineCoursesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OfflineCoursesFragment.
     */

    public static OfflineCoursesFragment  newInstance(String param1, String param2) {
        // The strings go into the arguments bundle, which Android keeps when it re-creates the
        // fragment. onCreate reads them back.
        OfflineCoursesFragment fragment = new OfflineCoursesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // Inflation and listener wiring happen only on the first call.
            view = inflater.inflate(R.layout.fragment_offline_courses, container, false);
            scrollview_courses = view.findViewById(R.id.scrollview_courses);
            progress_payment = view.findViewById(R.id.progress_payment);
            reload_text = view.findViewById(R.id.reload_text);
            reload_imageview = view.findViewById(R.id.reload_imageview);


            reload_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loading goes through AllCoursesFragment because it owns the course lists.
                    // Progress is shown at once while that load runs.
                    TrainingPlanFragment.allCoursesFragment.LoadData();
                    showProgressHideReload();

                }
            });

            reload_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrainingPlanFragment.allCoursesFragment.LoadData();
                    showProgressHideReload();

                }
            });


        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After 300 ms, a new adapter is built on each resume. It is bound to the shared offline
        // list, so the grid shows whatever filterCourses last left there, and it receives the
        // activity given to setActivity.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                scrollview_courses.setLayoutManager(gridLayoutManager);
                scrollview_courses.setItemAnimator(new DefaultItemAnimator());
                coursesAdapter = new CoursesAdapter(OfflineCoursesFragment.this, getContext(), TrainingPlanFragment.allCoursesFragment.coursesArrayList_offline, mainActivity);
                scrollview_courses.setAdapter(coursesAdapter);
            }
        }, 300);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /*
  getdata function :

   Runs excuteLoadData with the search keyword after a short delay.

   */
    public void getdata(String search_keyword) {
        // 350 ms is longer than the 300 ms in onResume, so when both are posted together the
        // adapter exists before filterCourses uses it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                excuteLoadData(search_keyword);
            }
        }, 350);

    }


    // Shows progress or reload depending on the loading state of all courses,
    // and filters the courses by the search keyword once they are retrieved

    private void excuteLoadData(String search_keyword) {


        // The load state is a string. "FAILED" shows the reload prompt, "EMPTY" and "LOADING" show
        // progress, and any other value changes nothing.
        if (TrainingPlanFragment.allCoursesFragment.allCoursesRetrieved.equals("FAILED")) {
            reload_text.setText(R.string.reload);
            hidProgressShowReload();

        } else if (TrainingPlanFragment.allCoursesFragment.allCoursesRetrieved.equals("EMPTY")) {
            showProgressHideReload();
        } else if (TrainingPlanFragment.allCoursesFragment.allCoursesRetrieved.equals("LOADING")) {
            showProgressHideReload();

        } else if (TrainingPlanFragment.allCoursesFragment.allCoursesRetrieved.equals("RETRIEVED")) {

            // Calling the helper and then hiding progress leaves both the spinner and the reload
            // views hidden while the grid is shown.
            showProgressHideReload();
            progress_payment.setVisibility(View.GONE);
            // The unfiltered copy is checked here. If it is empty, only a toast appears and the
            // displayed list is left as it was.
            if (TrainingPlanFragment.allCoursesFragment.coursesArrayList_offline_for_search.size() > 0) {
                filterCourses(search_keyword);
            } else {
                Toast.makeText(getContext(), "There is no offline Courses", Toast.LENGTH_SHORT).show();
            }

        }


    }


    /*
      filterCourses :  filter courses by the selected category and the keyword
      which user enter on search box

     */
    public void filterCourses(String search_keyword) {

        // Spinner index 0 means all categories. Any other index selects one category.
        if (TrainingPlanFragment.filterByCategorySpinner.getSelectedIndex() != 0) {
            TrainingPlanFragment.allCoursesFragment.coursesArrayList_offline.clear();
            // The spinner's first entry has no category, so index 3 maps to
            // coursesCategoriesArrayList.get(2).
            int category_id = AllCoursesFragment.coursesCategoriesArrayList.get(TrainingPlanFragment.filterByCategorySpinner.getSelectedIndex() - 1).getCatId();

            for (Courses row : TrainingPlanFragment.allCoursesFragment.coursesArrayList_offline_for_search) {
                if (row.getCategoryId() == category_id)
                    TrainingPlanFragment.allCoursesFragment.coursesArrayList_offline.add(row);
            }
        } else {
            // nothing to apply select all items.

            TrainingPlanFragment.allCoursesFragment.coursesArrayList_offline.clear();
            // The list is cleared and refilled rather than replaced, because the adapter holds
            // this same list object.
            TrainingPlanFragment.allCoursesFragment.coursesArrayList_offline.addAll(TrainingPlanFragment.allCoursesFragment.coursesArrayList_offline_for_search);
        }


        // A blank keyword, an empty one, or the literal text "null" applies no title filter.
        if (search_keyword.trim().length() == 0 || TextUtils.equals(search_keyword, "null") || TextUtils.isEmpty(search_keyword)) {
        } else {
            ArrayList<Courses> coursec = new ArrayList<Courses>();

            //here using loops filter the courses
            if (TrainingPlanFragment.allCoursesFragment.coursesArrayList_offline != null) {
                for (int x = 0; x < TrainingPlanFragment.allCoursesFragment.coursesArrayList_offline.size(); x++) {
                    // The match is case-sensitive, so "Java" keeps "Java Basics" but not "java
                    // basics".
                    if (TrainingPlanFragment.allCoursesFragment.coursesArrayList_offline.get(x).getTitle().contains(search_keyword)) {

                        coursec.add(TrainingPlanFragment.allCoursesFragment.coursesArrayList_offline.get(x));
                    }
                }
            }

            // Matches replace the list contents in place for the same reason as above.
            TrainingPlanFragment.allCoursesFragment.coursesArrayList_offline.clear();
            TrainingPlanFragment.allCoursesFragment.coursesArrayList_offline.addAll(coursec);
        }


        coursesAdapter.notifyDataSetChanged();
        // If nothing survives the filters, the no-courses message is shown together with the
        // reload icon.
        if (TrainingPlanFragment.allCoursesFragment.coursesArrayList_offline.size() == 0) {
            reload_text.setText("لا يوجد كورسات ");
            hidProgressShowReload();

        }


    }


    /**
     * Shows the reload text and icon and hides the spinner.
     */
    private void hidProgressShowReload() {
        progress_payment.setVisibility(View.GONE);

        reload_text.setVisibility(View.VISIBLE);
        reload_imageview.setVisibility(View.VISIBLE);


    }


    /**
     * Shows the spinner and hides both reload views.
     */
    private void showProgressHideReload() {
        progress_payment.setVisibility(View.VISIBLE);

        reload_text.setVisibility(View.GONE);
        reload_imageview.setVisibility(View.GONE);


    }


    /**
     * Must be called before the delayed adapter creation in onResume, because the adapter sends
     * course taps to this activity.
     */
    public void setActivity(MainActivity activity) {
        mainActivity = activity;
    }

    public void onButtonPressed(Uri uri) {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
