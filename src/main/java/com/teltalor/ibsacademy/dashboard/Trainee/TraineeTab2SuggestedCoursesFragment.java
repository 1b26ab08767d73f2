/*
 * Shows suggested courses in a two-column grid: catalogue courses in the same category as one of
 * the trainee's courses, other than that course itself. setData is called by the courses tab and
 * by the reload image. After a 200 ms delay it takes the catalogue from JSON cached in the session
 * preferences, or fetches it with Retrofit and caches it. filterData builds the suggestions only
 * once, guarded by data_loaded, while loadeding stops a second request from starting while one is
 * pending. The progress bar and the reload controls switch between the loading and failed states.
 * onDetach cancels an outstanding request and sets canceled so its failure stays silent.
 */
package com.teltalor.ibsacademy.dashboard.Trainee;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.MyApplication;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.TrainingPlan.CoursesAdapter;
import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TraineeTab2SuggestedCoursesFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View view;
    ApiServiceInterface apiService;
    ProgressBar progress_payment;
    ProgressBar progressbar;

    /**
     * coursesModels holds the full catalogue. coursesModels_for_view is the list instance given to
     * the adapter, so it is filled in place and the adapter is notified rather than replaced.
     */
    ArrayList<Courses> coursesModels,coursesModels_for_view;
    ArrayList<TextView> textViewslist;
    ArrayList<DiscreteScrollView> recyclerViewslist;


    TextView reload_text;
    ImageView reload_imageview;
    Call<List<Courses>> call_Courses_Service;
    RecyclerView scrollview_courses;
    /**
     * data_loaded becomes true after the first filtering and from then on blocks both setData and
     * filterData. loadeding is true only while a catalogue request is pending.
     */
    public boolean data_loaded = false ;
    public boolean loadeding = false  ;
    CoursesAdapter coursesAdapter;
    MainActivity mainActivity;
    Typeface typeface;
    private String mParam1;
    private String mParam2;
    String categoryTitle = "";
    int category_id = 0;

    ArrayList<Date>courseDatesList = new ArrayList<Date>();
    Date coursedate = null;
    Courses exist_courseModel = null;
    Gson gson = new Gson();

    private Handler handler;
    private Runnable runnable;
    SimpleDateFormat format;

    private MainActivity activity;
    public TraineeTab2SuggestedCoursesFragment() {
    }

    public static TraineeTab2SuggestedCoursesFragment newInstance(String param1, String param2) {
        TraineeTab2SuggestedCoursesFragment fragment = new TraineeTab2SuggestedCoursesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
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
        // Same single-inflation pattern: setup runs once and later calls return the kept view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trainee_suggested_courses, container, false);
            Functions.disableBachButton(view);
            Functions.enableBachButton(view);
            // The service is created here, so getCourses only works after onCreateView has run.
            apiService = ApiUtils.getRetrofitObject();
            coursesModels = new ArrayList<Courses>();
            coursesModels_for_view = new ArrayList<Courses>();

            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Candara.ttf");
            progress_payment = view.findViewById(R.id.progress_payment);
            reload_text = view.findViewById(R.id.reload_text);
            reload_imageview = view.findViewById(R.id.reload_imageview);
            reload_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Online with trainee courses in Config, the reload re-runs setData. Online
                    // with no courses, it asks the courses tab to reload trainee data; that tab
                    // calls setData again once it succeeds. Offline, it shows a toast and keeps
                    // the reload controls.
                    if (Functions.isNetworkAvailable(getActivity())) {
                        if (Config.taineeresponseModel != null && Config.taineeresponseModel.getCoursesModel().size() != 0) {
                            setData();
                        } else {
                            TraineeTabsFragment.traineeMainFragment.getData();
                            showProgressHideReload();
                        }
                    } else {
                        Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                        hidProgressShowReload();
                    }
                }
            });

            scrollview_courses = view.findViewById(R.id.scrollview_courses);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            scrollview_courses.setLayoutManager(gridLayoutManager);
            scrollview_courses.setItemAnimator(new DefaultItemAnimator());
            // The adapter wraps coursesModels_for_view, the list that
            // filterCoursesToRetrieveSuggestedCourses adds to.
            coursesAdapter = new CoursesAdapter(this, getContext(), coursesModels_for_view, activity);

            scrollview_courses.setAdapter(coursesAdapter);


            // Starts in the loading state, which stays until setData or a reload resolves it.
            showProgressHideReload();
        }
        return view;
    }

    private void getCourses() {
        loadeding = true;
        call_Courses_Service = call_Courses_Service();
        if (call_Courses_Service != null) {
            call_Courses_Service.enqueue(new Callback<List<Courses>>() {
                @Override
                public void onResponse(Call<List<Courses>> call, Response<List<Courses>> response) {
                    loadeding = false;
                    if (response.isSuccessful()) {
                        List<Courses> payload= response.body();

                        // Appends the fetched catalogue to coursesModels; the body is assumed
                        // non-null on success.
                        coursesModels.addAll(payload);

                        // The catalogue is cached after filtering, even when filterData did
                        // nothing, so a later setData reads it from preferences instead of
                        // requesting it.
                        filterData();


                        ////write json string in shared prefrance
                        MyApplication.ibs_session_editor.putString("coursesArrayList",gson.toJson(coursesModels));
                        MyApplication.ibs_session_editor.commit();

                    } else {
                        hidProgressShowReload();
                        Toast.makeText(getContext(), "خطأ في الاتصال بالانترنت ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<Courses>> call, Throwable t) {
                    loadeding = false;
                    // Set by onDetach. A cancelled request skips the toast and the reload
                    // controls.
                    if (!canceled) {
                        hidProgressShowReload();
                        Toast.makeText(getContext(), "خطأ في الاتصال بالانترنت", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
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

    boolean canceled = false;

    private Call<List<Courses>> call_Courses_Service() {
        return apiService.CoursesService(Config.sessionToken, Config.DEVICE_ID, "courses");
    }

    SimpleDateFormat sdf = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
    Date today = new Date();
    public void setData() {
        // Posted on a Handler of the calling thread and run 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With trainee courses available, a cached catalogue is used first. Without a
                // cache, a request is made only if online and none is already pending. With no
                // trainee courses, the reload controls are shown.
                if (!data_loaded) {
                    if (Config.taineeresponseModel != null && Config.taineeresponseModel.getCoursesModel().size() > 0) {
                        if (MyApplication.ibs_session.contains("coursesArrayList")) {
                            Type type = new TypeToken<ArrayList<Courses>>() {
                            }.getType();
                            // The cached catalogue replaces coursesModels outright, and no request
                            // is made.
                            coursesModels = gson.fromJson(MyApplication.ibs_session.getString("coursesArrayList", null), type);

                            filterData();
                        } else {
                            if (Functions.isNetworkAvailable(getActivity())) {

                                if (!loadeding) {
                                    showProgressHideReload();
                                    getCourses();
                                }
                            } else {
                                Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                                hidProgressShowReload();
                            }
                        }
                    } else {
                        hidProgressShowReload();
                    }
                }
            }
        }, 200);
    }

    /**
     * An empty or missing catalogue leaves the progress bar showing and builds no suggestions.
     */
    void filterData() {
        if (coursesModels != null && coursesModels.size() > 0 && !data_loaded) {
            progress_payment.setVisibility(View.GONE);

            filterCoursesToRetrieveSuggestedCourses();
        }
    }

    /**
     * For each trainee course, the first catalogue entry with the same id sets category_id and
     * exist_courseModel. Every other catalogue course in that category is then added. For example,
     * a trainee course 5 in category 2 with catalogue courses 5, 7 (category 2) and 9 (category 3)
     * adds only 7. When no id matches, both values keep what the previous iteration left, starting
     * from 0 and null.
     */
    private void filterCoursesToRetrieveSuggestedCourses() {
        for (int i = 0; i < Config.taineeresponseModel.getCoursesModel().size(); i++) {
            for (Courses courses : coursesModels) {
                if (Config.taineeresponseModel.getCoursesModel().get(i).getCourseId().intValue() == courses.getCourseId().intValue()) {
                    category_id = courses.getCategoryId();
                    exist_courseModel = courses;
                    break;
                }
            }
            // Nothing is deduplicated. Two trainee courses 5 and 6 in one category with a
            // catalogue of 5, 6 and 7 add 6 and 7, then 5 and 7, so 7 appears twice.
            for (Courses courses : coursesModels) {
                if (courses.getCategoryId().intValue() == category_id && courses.getCourseId().intValue() != exist_courseModel.getCourseId().intValue()) {
                    coursesModels_for_view.add(courses);
                }
            }
        }

        // Notifies the adapter of the in-place additions, then sets data_loaded so this filtering
        // never runs again for this fragment.
        coursesAdapter.notifyDataSetChanged();

        data_loaded = true;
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
        // A catalogue request still running ends silently, since it has no screen left to show on.
        if (call_Courses_Service != null) {
            canceled = true;
            call_Courses_Service.cancel();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
