/*
 * Shows the online courses held by the shared AllCoursesFragment in a two-column grid, narrowed by
 * the category spinner and a title keyword. A search request goes through getdata, which after a
 * delay runs excuteLoadData. That method reads the shared load status, sets the progress or reload
 * controls, and once courses are retrieved calls filterCourses. filterCourses rebuilds
 * coursesArrayList_online in place from coursesArrayList_online_for_search and notifies the
 * adapter that onResume created over that same list, so it needs onResume's delayed setup to have
 * run first. The reload controls ask AllCoursesFragment to load again.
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
import com.teltalor.ibsacademy.utils.Functions;

import java.util.ArrayList;

public class OnlineCoursesFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Kept across view recreation, so onCreateView inflates and wires the layout only once and
     * returns the same view afterwards.
     */
    View view;
    private String mParam1;
    private String mParam2;
    RecyclerView scrollview_courses;
    CoursesAdapter coursesAdapter;
    ProgressBar progress_payment ;
    TextView reload_text ;
    ImageView reload_imageview ;

    /**
     * Set through setActivity or assigned directly by TrainingPlanFragment.setupViewPager, then
     * handed to CoursesAdapter when the grid is built.
     */
    MainActivity mainActivity ;

    /**
     * The two strings go into the arguments bundle and are read back into mParam1 and mParam2 in
     * onCreate.
     */
    public static OnlineCoursesFragment newInstance(String param1, String param2) {
        OnlineCoursesFragment fragment = new OnlineCoursesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public OnlineCoursesFragment() {
        // Required empty public constructor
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_online_courses, container, false);

            Functions.disableBachButton(view);
            Functions.enableBachButton(view);
            scrollview_courses= view.findViewById(R.id.scrollview_courses);
            progress_payment= view.findViewById(R.id.progress_payment);
            reload_text= view.findViewById(R.id.reload_text);
            reload_imageview= view.findViewById(R.id.reload_imageview);
            // Both reload controls do the same thing: they start a new load in the shared
            // AllCoursesFragment and switch back to the progress state.
            reload_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrainingPlanFragment.allCoursesFragment.LoadData();
                    showProgressHideReload();
                }
            });reload_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        // The grid setup waits 300 ms and builds a new adapter on every resume. The adapter
        // receives the shared coursesArrayList_online itself, so the in-place edits made by
        // filterCourses show up once it calls notifyDataSetChanged.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Two columns per row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(OnlineCoursesFragment.this.getContext(), 2);
                scrollview_courses.setLayoutManager(gridLayoutManager);
                scrollview_courses.setItemAnimator(new DefaultItemAnimator());
                coursesAdapter = new CoursesAdapter(OnlineCoursesFragment.this,OnlineCoursesFragment.this.getContext(), TrainingPlanFragment.allCoursesFragment.coursesArrayList_online,mainActivity );

                scrollview_courses.setAdapter(coursesAdapter);
            }
        }, 300);
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Runs excuteLoadData 350 ms later on the calling thread's looper. search_keyword is the raw search text
     * and may be empty or the literal "null".
     */
    public void getdata(final String search_keyword) {
        new Handler().postDelayed (new Runnable()
        {
            public void run () {
                excuteLoadData(search_keyword);
            }
        }, 350);
    }

    /**
     * Maps the shared status string to the screen. FAILED shows the reload controls, and EMPTY and
     * LOADING show the progress bar. RETRIEVED hides both and then filters, or shows a toast if
     * the master list is empty. Any other value leaves the views unchanged.
     */
    private void excuteLoadData(String search_keyword){
        if (TrainingPlanFragment.allCoursesFragment.allCoursesRetrieved.equals("FAILED")) {
            hidProgressShowReload();
        } else if (TrainingPlanFragment.allCoursesFragment.allCoursesRetrieved.equals("EMPTY")) {
            showProgressHideReload();
        } else if (TrainingPlanFragment.allCoursesFragment.allCoursesRetrieved.equals("LOADING")) {
            showProgressHideReload();
        } else if (TrainingPlanFragment.allCoursesFragment.allCoursesRetrieved.equals("RETRIEVED")) {
            // Together with the next line, this hides the reload controls and the progress bar
            // alike.
            showProgressHideReload();
            progress_payment.setVisibility(View.GONE);
            if (TrainingPlanFragment.allCoursesFragment.coursesArrayList_online_for_search.size()>0) {
                filterCourses(search_keyword);
            } else {
                Toast.makeText(getContext(), "There is no offline Courses", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Works in two passes over the shared lists. A category pass refills coursesArrayList_online
     * from the full coursesArrayList_online_for_search, then a keyword pass narrows it further.
     * Because each call starts from the full list, repeated searches do not narrow the result
     * cumulatively.
     */
    public void filterCourses(String search_keyword){
        // Spinner index 0 means every category. Index i picks coursesCategoriesArrayList entry
        // i-1, so index 3 uses the category at position 2 and keeps only courses whose
        // getCategoryId equals its getCatId.
        if (TrainingPlanFragment.filterByCategorySpinner.getSelectedIndex() !=0) {
            TrainingPlanFragment.allCoursesFragment.coursesArrayList_online.clear();
            int category_id =AllCoursesFragment.coursesCategoriesArrayList.get(TrainingPlanFragment.filterByCategorySpinner.getSelectedIndex()-1).getCatId();
            for (Courses courses:TrainingPlanFragment.allCoursesFragment.coursesArrayList_online_for_search) {
                if (courses.getCategoryId() == category_id) {
                    TrainingPlanFragment.allCoursesFragment.coursesArrayList_online.add(courses);
                }
            }
        }else {
            TrainingPlanFragment.allCoursesFragment.coursesArrayList_online.clear();
            TrainingPlanFragment.allCoursesFragment.coursesArrayList_online.addAll(TrainingPlanFragment.allCoursesFragment.coursesArrayList_online_for_search);
        }
        // The keyword pass runs only for text that is not blank after trimming and is not the
        // literal "null". Matching is a case-sensitive substring test on the untrimmed keyword:
        // "Java" keeps "Intro to Java" but not "java basics".
        if (search_keyword.trim().length() != 0 && !TextUtils.equals(search_keyword, "null") && !TextUtils.isEmpty(search_keyword) ) {
            ArrayList<Courses> arrayList_results_search = new ArrayList<Courses>();
            if (TrainingPlanFragment.allCoursesFragment.coursesArrayList_online != null) {
                for (int i = 0; i < TrainingPlanFragment.allCoursesFragment.coursesArrayList_online.size(); i++) {
                    if (TrainingPlanFragment.allCoursesFragment.coursesArrayList_online.get(i).getTitle().contains(search_keyword)) {
                        arrayList_results_search.add(TrainingPlanFragment.allCoursesFragment.coursesArrayList_online.get(i));
                    }
                }
            }
            // Replaces the contents rather than the list object, since the adapter holds this same
            // list.
            TrainingPlanFragment.allCoursesFragment.coursesArrayList_online.clear();
            TrainingPlanFragment.allCoursesFragment.coursesArrayList_online.addAll(arrayList_results_search);
        }
        coursesAdapter.notifyDataSetChanged();
        // An empty result from either pass shows the reload controls with a no-courses message.
        if (TrainingPlanFragment.allCoursesFragment.coursesArrayList_online.size() == 0) {
            reload_text.setText("لا يوجد كورسات ");
            hidProgressShowReload();
        }
    }

    /**
     * Empty or failed state: the spinner is hidden and the reload text and icon are visible.
     */
    private void hidProgressShowReload(){
        progress_payment.setVisibility(View.GONE);
        reload_text.setVisibility(View.VISIBLE);
        reload_imageview.setVisibility(View.VISIBLE);
    }

    /**
     * Busy state, the inverse of hidProgressShowReload.
     */
    private void showProgressHideReload(){
        progress_payment.setVisibility(View.VISIBLE);
        reload_text.setVisibility(View.GONE);
        reload_imageview.setVisibility(View.GONE);
    }


    /**
     * Stores the activity that onResume passes to CoursesAdapter.
     */
    public void setActivity(MainActivity activity) {
        mainActivity=activity;
    }
}
