/*
 * Shows the course catalogue in a two-column grid, filtered by the category chosen in a spinner
 * and by a search keyword. Courses and categories are first read from JSON cached in
 * MyApplication.ibs_session, otherwise fetched with Retrofit, and on success written back to that
 * cache. The static coursesArrayList_for_search holds every loaded course, and filterCourses
 * rebuilds the displayed coursesArrayList from it; CoursesAdapter reads that same list object, so
 * it is changed in place and then followed by notifyDataSetChanged. The category spinner and tab
 * layout are statics on TrainingPlanFragment, which this fragment reads and drives. onDetach sets
 * canceled and cancels any pending calls.
 */
package com.teltalor.ibsacademy.TrainingPlan;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.MyApplication;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.loaclDB.DatabaseHelper;
import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.model.CourseCategoryModel;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllCoursesFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Every course as last loaded, static so it outlives this fragment's views; excuteLoadData
     * reads the cache only while this list is empty, and filterCourses always starts from it.
     */
    public static ArrayList<Courses> coursesArrayList_for_search = new ArrayList<>();
    /**
     * Categories in spinner order: spinner index i maps to element i - 1, because index 0 is the
     * all-categories entry.
     */
    public static ArrayList<CourseCategoryModel> coursesCategoriesArrayList = new ArrayList<>();

    /**
     * Courses currently displayed; once LoadData has built the adapter around this list object,
     * code clears and refills it rather than assigning a new list.
     */
    public static ArrayList<Courses> coursesArrayList;
    ApiServiceInterface apiService;
    Call<List<CourseCategoryModel>> call_Courses_Categories_Service;
    Call<List<Courses>> call_Courses_Service;
    /**
     * Set in onDetach and checked by the delayed load and by the failure callbacks.
     */
    boolean canceled = false;
    MainActivity mainActivity;
    TextView reload_text;
    ImageView reload_imageview;
    ProgressBar progress_payment;
    Gson gson = new Gson();
    /**
     * Offline and online subsets, appended to by filterCourseByModeOnline_Offline.
     */
    ArrayList<Courses> coursesArrayList_offline;
    ArrayList<Courses> coursesArrayList_online;

    ArrayList<Courses> coursesArrayList_offline_for_search = new ArrayList<>();
    ArrayList<Courses> coursesArrayList_online_for_search = new ArrayList<>();
    List<String> spinnerArray = new ArrayList<>();
    ArrayAdapter<String> spinnerAdapter;
    /**
     * Load status: EMPTY before any load, LOADING while the course request runs, then RETRIEVED or
     * FAILED.
     */
    String allCoursesRetrieved = "EMPTY";
    /**
     * Becomes true once the course list is in place; until then reloadData ignores search
     * requests.
     */
    boolean load_data_ended = false;


    private String mParam1;
    private String mParam2;
    CoursesAdapter coursesAdapter;
    private DatabaseHelper db;

    public AllCoursesFragment() {
        // Required empty public constructor
    }

    /**
     * The two values are stored in the arguments bundle so they survive recreation, and onCreate
     * reads them back into mParam1 and mParam2.
     */
    public static AllCoursesFragment newInstance(String param1, String param2) {
        AllCoursesFragment fragment = new AllCoursesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    View view;
    RecyclerView scrollview_courses;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        // The inflated view is kept in a field, so later calls return the same view without
        // reloading; the load runs once per instance, plus any reload taps.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_all_courses, container, false);
            // A fresh displayed list, created before LoadData hands it to the adapter.
            coursesArrayList = new ArrayList<>();
            apiService = ApiUtils.getRetrofitObject();
            scrollview_courses = view.findViewById(R.id.scrollview_courses);
            scrollview_courses.setHasFixedSize(true);
            scrollview_courses.setItemViewCacheSize(20);
            scrollview_courses.setDrawingCacheEnabled(true);
            scrollview_courses.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            scrollview_courses.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            progress_payment = view.findViewById(R.id.progress_payment);
            reload_text = view.findViewById(R.id.reload_text);
            reload_imageview = view.findViewById(R.id.reload_imageview);
            // Tapping either reload control reruns the whole LoadData, which also builds a new
            // adapter.
            reload_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadData();
                }
            });
            reload_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadData();
                }
            });
            coursesArrayList_offline = new ArrayList<>();
            coursesArrayList_online = new ArrayList<>();

            LoadData();
        }
        return view;


    }

    void LoadData() {
        // The Handler posts to the current thread's looper and the work runs 100 ms later; each
        // run replaces the layout manager and the adapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // the fragment went before the load began
                if (canceled) return;
                // set scrollView
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                scrollview_courses.setLayoutManager(gridLayoutManager);
                scrollview_courses.setItemAnimator(new DefaultItemAnimator());

                // The adapter receives coursesArrayList itself, so every later clear and addAll on
                // that list shows after notifyDataSetChanged.
                coursesAdapter = new CoursesAdapter(AllCoursesFragment.this, getContext(), coursesArrayList, mainActivity);
                scrollview_courses.setAdapter(coursesAdapter);
                scrollview_courses.invalidate();
                // Categories are started before courses so the spinner can be built, and
                // filterCourses looks categories up whenever the spinner index is above zero; both
                // loads may run network calls at the same time.
                excuteLoadCourseCategoryData();
                excuteLoadData();
            }
        }, 100);
    }


    public void reloadData(final String search_keyword) {
        // Searches made before the first load finishes are dropped, not queued.
        if (load_data_ended) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 300 ms later and filters only when courses exist; otherwise a short
                    // toast is shown.
                    if (coursesArrayList_for_search.size() > 0) {
                        filterCourses(search_keyword);
                    } else {
                        Toast.makeText(getContext(), "There is no  Courses", Toast.LENGTH_SHORT).show();
                    }

                }
            }, 300);
        }


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void excuteLoadCourseCategoryData() {
        showProgressHideReload();
        // A cached JSON copy replaces the static category list wholesale.
        if (MyApplication.ibs_session.contains("coursesCategoriesArrayList")) {
            Type typeCoursesCats = new TypeToken<ArrayList<CourseCategoryModel>>() {
            }.getType();
            coursesCategoriesArrayList = gson.fromJson(MyApplication.ibs_session.getString("coursesCategoriesArrayList", null), typeCoursesCats);
        }
        // The network is used only when nothing usable was cached; without a connection a toast is
        // shown instead.
        if (coursesCategoriesArrayList == null || coursesCategoriesArrayList.size() <= 0) {
            if (Functions.isNetworkAvailable(getActivity())) {
                getCourseCategories();
            } else {
                Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
            }
        } else {

            createCourseCategorySpinner();

        }
    }

    private void getCourseCategories() {
        call_Courses_Categories_Service = call_Courses_Categories_Service();
        if (call_Courses_Categories_Service != null) {
            call_Courses_Categories_Service.enqueue(new Callback<List<CourseCategoryModel>>() {
                @Override
                public void onResponse(Call<List<CourseCategoryModel>> call, Response<List<CourseCategoryModel>> response) {
                    if (response.isSuccessful()) {
                        // The response is appended to the existing list, then the spinner is built
                        // and the JSON is saved; commit writes the preferences synchronously.
                        coursesCategoriesArrayList.addAll(response.body());
                        createCourseCategorySpinner();
                        MyApplication.ibs_session_editor.putString("coursesCategoriesArrayList", gson.toJson(coursesCategoriesArrayList));
                        MyApplication.ibs_session_editor.commit();
                    } else {
                        // A non-successful HTTP status shows the reload controls so the user can
                        // retry.
                        hidProgressShowReload();
                        Toast.makeText(getContext(), "response failed", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<CourseCategoryModel>> call, Throwable t) {
                    if (!canceled) {
                        hidProgressShowReload();
                        Toast.makeText(getContext(), "there is error in connection", Toast.LENGTH_SHORT).show();
                    }
                }

            });

        }
    }

    private Call<List<CourseCategoryModel>> call_Courses_Categories_Service() {
        // Requests categories with the session token, device id and the fixed action
        // "courses_cats".
        return apiService.Courses_Categories_Service(Config.sessionToken, Config.DEVICE_ID, "courses_cats");
    }

    private void createCourseCategorySpinner() {
        // Rebuilt from scratch each time: the all-categories label at index 0, then one name per
        // category in list order.
        spinnerArray.clear();
        int currentItem = 0;
        // getResources throws when the fragment is not attached to a context, so a literal label
        // is used instead.
        try {
            spinnerArray.add(getResources().getString(R.string.All_Categories));
        } catch (Exception ex) {
            spinnerArray.add("كل التخصصات");
        }
        for (int i = 0; i < coursesCategoriesArrayList.size(); i++) {
            spinnerArray.add(coursesCategoriesArrayList.get(i).getCategory());
            // Preselects the category whose id equals TrainingPlanFragment.cat_id; for example,
            // with cat_id 7 matching the third category (i = 2), currentItem becomes 3. If several
            // match, the last one wins.
            if (TrainingPlanFragment.cat_id > 0) {
                if (TrainingPlanFragment.cat_id == coursesCategoriesArrayList.get(i).getCatId()) {
                    currentItem = i + 1;
                }
            }
        }
        // On the first call with a context, the adapter is created and the spinner receives its
        // items and index; later calls only notify the adapter and move the selection when a match
        // was found.
        if (spinnerAdapter == null && getContext() != null) {
            spinnerAdapter = new ArrayAdapter<String>(Objects.requireNonNull(getContext()), android.R.layout.simple_spinner_item, spinnerArray);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            TrainingPlanFragment.filterByCategorySpinner.setItems(spinnerArray);
            TrainingPlanFragment.filterByCategorySpinner.setSelectedIndex(currentItem);
        } else {
            if (spinnerAdapter != null) {
                spinnerAdapter.notifyDataSetChanged();
            }
            if (currentItem != 0) {
                TrainingPlanFragment.filterByCategorySpinner.setSelectedIndex(currentItem);
            }
        }
    }


    void excuteLoadData() {
        showProgressHideReload();
        // The cache is read only when the static list is empty, so a new instance reuses courses
        // already held in memory.
        if (coursesArrayList_for_search.size() == 0) {
            if (MyApplication.ibs_session.contains("coursesArrayList")) {
                Type typeCourses = new TypeToken<ArrayList<Courses>>() {
                }.getType();
                coursesArrayList_for_search.clear();
                coursesArrayList_for_search = gson.fromJson(MyApplication.ibs_session.getString("coursesArrayList", null), typeCourses);
            }
        }


        // Network loading is attempted only when neither memory nor the cache had courses.
        if (coursesArrayList_for_search == null || coursesArrayList_for_search.size() <= 0) {
            if (Functions.isNetworkAvailable(getActivity())) {
                allCoursesRetrieved = "LOADING";
                getCourses();
            } else {
                allCoursesRetrieved = "FAILED";
                Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                hidProgressShowReload();
            }
        } else {
            // Cached path: the courses are appended for display, and filterCourses("") below
            // rebuilds the list under the current category.
            coursesArrayList.addAll(coursesArrayList_for_search);
            allCoursesRetrieved = "RETRIEVED";
            coursesAdapter.notifyDataSetChanged();
            progress_payment.setVisibility(View.GONE);

            filterCourseByModeOnline_Offline(coursesArrayList);
            // Set before filterCourses so that searches made from now on are accepted.
            load_data_ended = true;
            filterCourses("");
        }


    }

    private void getCourses() {
        call_Courses_Service = call_Courses_Service();
        if (call_Courses_Service != null) {
            call_Courses_Service.enqueue(new Callback<List<Courses>>() {
                @Override
                public void onResponse(Call<List<Courses>> call, Response<List<Courses>> response) {
                    if (response.isSuccessful()) {
                        // The full list is replaced rather than appended to, then copied into the
                        // displayed list.
                        coursesArrayList_for_search.clear();
                        coursesArrayList_for_search.addAll(response.body());
                        coursesArrayList.clear();
                        coursesArrayList.addAll(coursesArrayList_for_search);
                        coursesAdapter.notifyDataSetChanged();
                        progress_payment.setVisibility(View.GONE);
                        // At this point the displayed list equals the full list, so the whole
                        // catalogue is cached.
                        MyApplication.ibs_session_editor.putString("coursesArrayList", gson.toJson(coursesArrayList));
                        MyApplication.ibs_session_editor.commit();

                        allCoursesRetrieved = "RETRIEVED";
                        filterCourseByModeOnline_Offline(coursesArrayList);
                        load_data_ended = true;
                        // The first tab of TrainingPlanFragment is selected on success and also in
                        // both failure paths.
                        TrainingPlanFragment.tabLayout.getTabAt(0).select();

                        filterCourses("");
                    } else {
                        hidProgressShowReload();
                        Toast.makeText(getContext(), "response failed", Toast.LENGTH_SHORT).show();
                        allCoursesRetrieved = "FAILED";
                        TrainingPlanFragment.tabLayout.getTabAt(0).select();
                    }
                }

                @Override
                public void onFailure(Call<List<Courses>> call, Throwable t) {
                    if (!canceled) {
                        allCoursesRetrieved = "FAILED";
                        hidProgressShowReload();
                        Toast.makeText(getContext(), "there is error in connection", Toast.LENGTH_SHORT).show();
                        TrainingPlanFragment.tabLayout.getTabAt(0).select();
                    }
                }

            });

        }
    }

    private Call<List<Courses>> call_Courses_Service() {
        // Requests courses with the session token, device id and the fixed action "courses".
        return apiService.CoursesService(Config.sessionToken, Config.DEVICE_ID, "courses");
    }

    /**
     * Swaps the progress bar for the reload text and icon.
     */
    private void hidProgressShowReload() {
        progress_payment.setVisibility(View.GONE);
        reload_text.setVisibility(View.VISIBLE);
        reload_imageview.setVisibility(View.VISIBLE);
    }

    /**
     * Opposite of hidProgressShowReload: progress visible, reload controls hidden.
     */
    private void showProgressHideReload() {
        progress_payment.setVisibility(View.VISIBLE);
        reload_text.setVisibility(View.GONE);
        reload_imageview.setVisibility(View.GONE);
    }


    public void filterCourses(String search_keyword) {
        // Index 0 shows every course; otherwise the category at index - 1 is used, so index 2
        // selects coursesCategoriesArrayList.get(1) and keeps only courses with its category id.
        if (TrainingPlanFragment.filterByCategorySpinner.getSelectedIndex() == 0) {

            TrainingPlanFragment.allCoursesFragment.coursesArrayList.clear();
            TrainingPlanFragment.allCoursesFragment.coursesArrayList.addAll(coursesArrayList_for_search);
        } else {

            int select_cat_id = coursesCategoriesArrayList.get(TrainingPlanFragment.filterByCategorySpinner.getSelectedIndex() - 1).getCatId();
            coursesArrayList.clear();
            for (Courses couse : coursesArrayList_for_search) {
                if (couse.getCategoryId() == select_cat_id) {
                    coursesArrayList.add(couse);
                }
            }
        }
        // The keyword is applied only when it is not blank after trimming and not the literal text
        // "null"; matching is a case-sensitive substring test on the title, so "Java" matches
        // "Java Basics" but not "java basics".
        if (!(search_keyword.trim().length() == 0 || TextUtils.equals(search_keyword, "null") || TextUtils.isEmpty(search_keyword))) {
            ArrayList<Courses> arrayList_results_search = new ArrayList<Courses>();
            if (coursesArrayList != null&&coursesArrayList.size()>0) {
                for (int i = 0; i < coursesArrayList.size(); i++) {
                    if (coursesArrayList.get(i).getTitle().contains(search_keyword)) {
                        arrayList_results_search.add(coursesArrayList.get(i));
                    }
                }
            }
            coursesArrayList.clear();
            coursesArrayList.addAll(arrayList_results_search);
        }
        coursesAdapter.notifyDataSetChanged();
        // An empty result sets the reload text and shows the reload controls; a non-empty result
        // hides them.
        if (coursesArrayList != null) {
            if (coursesArrayList.size() == 0) {
                reload_text.setText("لا يوجد كورسات ");
                hidProgressShowReload();
            } else {
                reload_text.setVisibility(View.GONE);
                reload_imageview.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void getdata() {

    }

    /**
     * The activity is passed to CoursesAdapter when LoadData's delayed task runs, so it must be
     * set before that task runs to reach the adapter.
     */
    public void setActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // loads still running are cancelled, and their callbacks then show nothing
        canceled = true;
        if (call_Courses_Categories_Service != null) call_Courses_Categories_Service.cancel();
        if (call_Courses_Service != null) call_Courses_Service.cancel();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void onButtonPressed(Uri uri) {

    }

    /**
     * Appends each course to both lists for its mode by exact, case-sensitive comparison; a mode
     * other than "offline" or "online" is put in neither.
     */
    public void filterCourseByModeOnline_Offline(ArrayList<Courses> coursesArrayList) {
        for (Courses model : coursesArrayList) {
            if (model.getMode().equals("offline")) {
                coursesArrayList_offline_for_search.add(model);
                coursesArrayList_offline.add(model);
            } else if (model.getMode().equals("online")) {
                coursesArrayList_online_for_search.add(model);
                coursesArrayList_online.add(model);
            }
        }
    }
}
