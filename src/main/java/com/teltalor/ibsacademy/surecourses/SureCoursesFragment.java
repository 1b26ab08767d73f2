/*
 * Shows, in a two-column grid, the courses whose datetime is later than the moment the fragment
 * object was created. On resume, excuteLoadData waits 400 ms and then takes the course list from
 * memory, or from JSON saved in the shared session under "coursesArrayList", or, when both are
 * empty and a network is available, from the CoursesService call through Retrofit. A successful
 * response is saved back to the session. createConfirmedCoursesList filters the list by date and
 * appends the result to the adapter. The canceled flag (set in onPause, cleared in onResume) and
 * the load flag together make loading start once per fragment, and start again only if a pause
 * interrupted the delayed start.
 */
package com.teltalor.ibsacademy.surecourses;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SureCoursesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SureCoursesFragment extends Fragment {

    /**
     * Inflated layout, kept across onCreateView calls so the view, adapter and click listeners are
     * built once per fragment instance.
     */
    View view;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int PAGE_START = 1;
    ApiServiceInterface apiService;
    /**
     * Full, unfiltered course list, restored from the session JSON or filled from the network
     * response; while it is non-empty, later loads skip both the session and the network.
     */
    ArrayList<Courses> coursesArrayLis;
    CoursesAdapter coursesAdapter;
    Call<List<Courses>> call_Courses_Service;
    Gson gson = new Gson();
    /**
     * True between onPause and the next onResume; read by the delayed load and by both network
     * callbacks.
     */
    boolean canceled = false;
    ProgressBar progress_payment;
    TextView reload_text;
    ImageView reload_imageview;
    MainActivity mainActivity;
    RecyclerView scrollview_courses;
    /**
     * Backing list handed to the adapter when it is created; rows reach the screen through
     * coursesAdapter.addAll.
     */
    ArrayList<Courses> coursesArrayList_sure_course;
    /**
     * Gathers courses dated after todaydate; the whole list is then passed to the adapter.
     */
    ArrayList<Courses> coursesArrayList_sure_course_temp = new ArrayList<>();
    /**
     * Captured once at construction, so courses are compared against that moment, not the current
     * time.
     */
    Date todaydate = new Date();
    SimpleDateFormat dateFormat;
    Date coursedate;
    int courseposition;

    private String mParam1;
    private String mParam2;

    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 5;
    private int currentPage = PAGE_START;
    List<Courses> nextpage = new ArrayList<>();

    public SureCoursesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SureCoursesFragment.
     */
    public static SureCoursesFragment newInstance(String param1, String param2) {
        SureCoursesFragment fragment = new SureCoursesFragment();
        // The two strings are stored as arguments so they survive fragment recreation and are read
        // back in onCreate.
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
        // Inflate the layout for this fragment


        if (view == null) {
            // Sets the Arabic locale on the shared resources before inflating, so resources
            // resolved during inflation use that locale.
            Resources res = getContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("ar".toLowerCase()));
            res.updateConfiguration(conf, dm);
            view = inflater.inflate(R.layout.fragment_sure_courses, container, false);
            Functions.disableBachButton(view);
            Functions.enableBachButton(view);
            apiService = ApiUtils.getRetrofitObject();
            scrollview_courses = view.findViewById(R.id.scrollview_courses);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            scrollview_courses.setLayoutManager(gridLayoutManager);
            scrollview_courses.setItemAnimator(new DefaultItemAnimator());
            coursesArrayList_sure_course = new ArrayList<>();
            coursesArrayLis = new ArrayList<>();
            // mainActivity is read only here, so setActivity must run before the first
            // onCreateView for the adapter to receive it; otherwise null is passed.
            coursesAdapter = new CoursesAdapter(this, getContext(), coursesArrayList_sure_course, mainActivity);
            scrollview_courses.setAdapter(coursesAdapter);
            progress_payment = view.findViewById(R.id.progress_payment);
            reload_text = view.findViewById(R.id.reload_text);
            reload_imageview = view.findViewById(R.id.reload_imageview);

            // Either reload control retries the load; LoadData already shows the progress bar and
            // hides these controls, so the following call repeats that state.
            reload_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadData();
                    showProgressHideReload();
                }
            });

            reload_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadData();
                    showProgressHideReload();
                }
            });
        }


        return view;
    }

    /**
     * Appends to the adapter instead of replacing its rows, so each call adds to what is already
     * shown.
     */
    private void loadNextPage(ArrayList<Courses> courses) {
        coursesAdapter.addAll(courses);
    }

    void LoadData() {
        excuteLoadData();
    }

    /**
     * Cleared when onResume starts a load; the delayed runnable sets it again if a pause cancelled
     * that load.
     */
    boolean load = true;

    @Override
    public void onResume() {
        super.onResume();
        canceled = false;
        // Data is loaded on the first resume (again on the next one if the fragment paused before
        // the load began); later resumes keep whatever the list already shows.
        if (load) {
            LoadData();
            load = false;
        }
    }

    void excuteLoadData() {
        showProgressHideReload();
        // Runs on the main thread after 400 ms; a pause inside that window is seen through
        // canceled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // left before the load began: it begins again on the next resume
                if (canceled) {
                    load = true;
                    return;
                }

                // The session JSON is read only when the in-memory list is empty; fromJson can
                // return null, which the next condition checks.
                if (coursesArrayLis.size() == 0 && MyApplication.ibs_session.contains("coursesArrayList")) {
                    Type baselistType = new TypeToken<ArrayList<Courses>>() {
                    }.getType();
                    coursesArrayLis.clear();
                    coursesArrayLis = gson.fromJson(MyApplication.ibs_session.getString("coursesArrayList", null), baselistType);
                }

                if (coursesArrayLis != null && coursesArrayLis.size() > 0) {

                    createConfirmedCoursesList(coursesArrayLis);

                } else if (Functions.isNetworkAvailable(getActivity())) {
                    getCourses();
                } else {
                    Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                    hidProgressShowReload();
                }
            }
        }, 400);
    }

    private void createConfirmedCoursesList(ArrayList<Courses> coursesArrayList) {
        // Worked case: a datetime that parses to one hour after todaydate is kept, while one an
        // hour before is dropped; a time equal to todaydate is also dropped because after is
        // strict.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Courses course : coursesArrayList) {
            try {
                coursedate = dateFormat.parse(course.getDatetime());
            } catch (ParseException e) {
                e.printStackTrace();
                // a course whose datetime does not parse is left out
                continue;
            }
            if (coursedate.after(todaydate)) {
                coursesArrayList_sure_course_temp.add(course);
            }
        }

        // Only the progress bar is hidden here; the reload controls keep their current visibility.
        loadNextPage(coursesArrayList_sure_course_temp);
        progress_payment.setVisibility(View.GONE);
    }

    private void getCourses() {

        call_Courses_Service = call_Courses_Service();

        if (call_Courses_Service != null) {
            call_Courses_Service.enqueue(new Callback<List<Courses>>() {
                @Override
                public void onResponse(Call<List<Courses>> call, Response<List<Courses>> response) {

                    // On success the whole unfiltered body is appended and filtered, then stored
                    // as JSON in the session; commit writes synchronously, so a later instance
                    // with an empty list restores it without a request.
                    if (response.isSuccessful()) {
                        coursesArrayLis.addAll(response.body());
                        createConfirmedCoursesList(coursesArrayLis);

                        MyApplication.ibs_session_editor.putString("coursesArrayList", gson.toJson(coursesArrayLis));
                        MyApplication.ibs_session_editor.commit();
                    } else {
                        // The reload controls appear even while paused; canceled only suppresses
                        // the toast.
                        hidProgressShowReload();
                        if (canceled) return;
                        Toast.makeText(getContext(), "response failed", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<Courses>> call, Throwable t) {
                    // While the fragment is paused, failures show neither a toast nor the reload
                    // controls.
                    if (canceled) return;
                    hidProgressShowReload();
                    Toast.makeText(getContext(), "there is error in connection", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds a new Call on each request, since a Retrofit Call can be enqueued only once; the
     * token and device id are read from Config at that moment.
     */
    private Call<List<Courses>> call_Courses_Service() {

        return apiService.CoursesService(Config.sessionToken, Config.DEVICE_ID, "courses");
    }

    /**
     * Used when loading stops without data, so the user can start it again from either reload
     * control.
     */
    private void hidProgressShowReload() {
        progress_payment.setVisibility(View.GONE);
        reload_text.setVisibility(View.VISIBLE);
        reload_imageview.setVisibility(View.VISIBLE);
    }

    /**
     * Shown whenever a load begins, hiding the reload controls until it finishes or fails.
     */
    private void showProgressHideReload() {
        progress_payment.setVisibility(View.VISIBLE);
        reload_text.setVisibility(View.GONE);
        reload_imageview.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A load still waiting in its 400 ms delay sees this, sets load back to true and returns,
        // so the next onResume starts it again.
        canceled = true;
    }

    public void onButtonPressed(Uri uri) {
    }

    public void setActivity(MainActivity act) {
        // Must be called before the view is first created, because onCreateView passes this value
        // to the adapter only once.
        mainActivity = act;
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
}
