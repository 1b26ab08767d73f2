/*
 * Shows the user's saved favourite courses in a two-column grid, read from the app's session store
 * instead of from the network. onCreateView builds the view, grid and CoursesAdapter once and
 * keeps them in fields. onResume then posts a single load that parses the stored course list and
 * id list with Gson and hands the courses to the adapter. After that, updateList removes single
 * courses. A spinner shows while loading, and the reload text and image act as the empty-list
 * display.
 */
package com.teltalor.ibsacademy.favorits;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.MyApplication;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.TrainingPlan.CoursesAdapter;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.utils.Functions;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FavoritsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    CoursesAdapter coursesAdapter;
    View view;
    ProgressBar progress_payment;
    TextView reload_text;
    ImageView reload_imageview;
    RecyclerView scrollview_courses;
    Gson gson = new Gson();
    /**
     * Starts as the empty list handed to the adapter in onCreateView. After a non-empty load it is
     * the adapter's own list.
     */
    public ArrayList<Courses> favorite_course = new ArrayList<>();
    /**
     * Ids of the favourite courses, parsed from a separate session entry. It stays null until the
     * posted load in onResume has run, and updateList removes from it.
     */
    public ArrayList<Integer> favorite_course_id;
    private String mParam1;
    private String mParam2;
    MainActivity mainActivity;
    boolean loaded = false;// to run onresume for first time

    public FavoritsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FavoritsFragment.
     */
    public static FavoritsFragment newInstance(String param1, String param2) {
        FavoritsFragment fragment = new FavoritsFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once per fragment instance and reused, so returning to this fragment
        // keeps the grid, the adapter and the loaded list instead of rebuilding them.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_favorits, container, false);
            //disable back button on main
            Functions.disableBachButton(view);
            //enable back button on fragment
            Functions.enableBachButton(view);
            progress_payment = view.findViewById(R.id.progress_payment);
            reload_text = view.findViewById(R.id.reload_text);
            reload_imageview = view.findViewById(R.id.reload_imageview);
            scrollview_courses = view.findViewById(R.id.scrollview_courses);
            scrollview_courses.setHasFixedSize(true);
            // Keeps up to 30 off-screen item views bound, so scrolling back to them needs no
            // rebinding.
            scrollview_courses.setItemViewCacheSize(30);
            scrollview_courses.setDrawingCacheEnabled(true);
            scrollview_courses.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            scrollview_courses.setLayoutManager(gridLayoutManager);
            scrollview_courses.setItemAnimator(new DefaultItemAnimator());
            // The adapter receives mainActivity as it is at this moment. setActivity has to be
            // called before the first onCreateView, or the adapter gets null.
            coursesAdapter = new CoursesAdapter(this, getContext(), favorite_course,mainActivity);
            scrollview_courses.setAdapter(coursesAdapter);
            scrollview_courses.invalidate();
            // Starts in the loading state; the load posted by onResume replaces it with either the
            // grid or the empty-state controls.
            showProgressHideReload();
            // This reset only happens when a new view is built, which is once per fragment
            // instance, so the load in onResume also runs only once.
            loaded = false;
        }
        return view;
    }

    public void setActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    private void hidProgressShowReload() {
        progress_payment.setVisibility(View.GONE);
        reload_text.setVisibility(View.VISIBLE);
        reload_imageview.setVisibility(View.VISIBLE);
    }

    private void showProgressHideReload() {
        progress_payment.setVisibility(View.VISIBLE);
        reload_text.setVisibility(View.GONE);
        reload_imageview.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            // A zero delay still defers the load to a later pass of this thread's message queue,
            // after onResume has returned, instead of running it inside the lifecycle call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A missing entry is handled the same way as a stored null or empty list: the
                    // empty-state controls are shown.
                    if (MyApplication.ibs_session.contains("FAVORITELIST")) {
                        Type listType = new TypeToken<ArrayList<Courses>>() {
                        }.getType();
                        Type listType_ID = new TypeToken<ArrayList<Integer>>() {
                        }.getType();
                        // The parsed list goes into the adapter's list through addAll, and the
                        // field then points at the adapter's list, which updateList shrinks.
                        favorite_course = gson.fromJson(MyApplication.ibs_session.getString("FAVORITELIST", null), listType);
                        favorite_course_id = gson.fromJson(MyApplication.ibs_session.getString("FAVORITELIST_ID", null), listType_ID);

                        if (favorite_course != null) {
                            if (favorite_course.size() > 0) {
                                coursesAdapter.addAll(favorite_course);
                                favorite_course = coursesAdapter.coursesArrayList;
                                // Calling showProgressHideReload and then hiding the spinner
                                // leaves both the spinner and the reload controls hidden, so only
                                // the grid is visible.
                                showProgressHideReload();
                                progress_payment.setVisibility(View.GONE);
                            } else
                                hidProgressShowReload();
                        } else {
                            hidProgressShowReload();
                        }

                    } else
                        hidProgressShowReload();
                }
            }, 0);
            // This is set right after posting, not inside the runnable. A second onResume that
            // arrives before the post has run therefore queues no second load.
            loaded = true;
        }
    }

    /**
     * Removes the given course from the shared list by equals, and its id from the id list. It
     * then refreshes the whole grid and switches to the empty state when the last favourite is
     * gone. The stored session entries are left unchanged.
     */
    public void updateList(Courses courses) {
        favorite_course.remove(courses);
        favorite_course_id.remove(courses.getCourseId());
        coursesAdapter.notifyDataSetChanged();
        if (favorite_course != null) {
            if (favorite_course.size() == 0)
                hidProgressShowReload();
        }

    }
}
