/*
 * Loads the signed-in instructor's lectures and shows them in a one-column list sorted by lecture
 * time, with a progress bar and a retry control for errors. getdata picks the source: lectures
 * already held in Config.instructoreresponseModel, the JSON saved under "InstructorResponse" in
 * MyApplication.ibs_login_session when offline, or a Retrofit request whose callback stores, saves
 * and renders the response. The list is rendered only while layoutloaded_flag is false and tab 0
 * is current, and a successful render sets that flag. canceled_flag makes onCreateView inflate and
 * load again after a failure, and canceled_by_me_flag lets onFailure stay silent for calls this
 * fragment cancelled. After each load with lectures, a Runnable posted to a Handler writes lecture
 * dates and course names into Config and the preferences.
 */
package com.teltalor.ibsacademy.dashboard.Instructor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.retrofit.model.instructore.InstructorResponse;
import com.teltalor.ibsacademy.retrofit.model.instructore.LecturesModel;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the signed-in instructor's lectures sorted by time.
 * Use the {@link InstructorCalendarFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InstructorCalendarFragment extends Fragment implements DiscreteScrollView.OnItemChangedListener, View.OnClickListener {
    /**
     * The progress bar of this fragment's view; each new inflate replaces it.
     */
    public ProgressBar instructor_bar;
    // the fragment initialization parameters
    private static final String
            ARG_PARAM1 = "param1",
            ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private InfiniteScrollAdapter<RecyclerView.ViewHolder> infiniteAdapter;
    /**
     * Cached root view, reused across onCreateView calls so that returning to the fragment keeps
     * the rendered list without another request.
     */
    View view;
    ApiServiceInterface apiService;
    RecyclerView recycler_view_instructore_lecture;
    TextView textView_no_internet_connection;
    ImageView textView_no_tryagain;
    /**
     * canceled_by_me_flag is set whenever this fragment cancels the request itself, and onFailure
     * reads it and then resets it. canceled_flag is set by a failed response or failure, cleared
     * by a successful response, and forces onCreateView to inflate again.
     */
    boolean canceled_by_me_flag = false, canceled_flag = false;
    ArrayList<Date> courseDatesList = new ArrayList<>();
    List<LecturesModel> courseList = new ArrayList<>();
    List<String> courseNameList = new ArrayList<>();
    Date coursedate = null;
    Gson gson = new Gson();
    private Handler handler;
    private Runnable runnable;
    SimpleDateFormat format;
    /**
     * The request in flight. getInstructoreData sets it, both callbacks null it, and onStop and
     * loadAlreadyRetrievedInstructoreData cancel it if it has been executed.
     */
    Call<InstructorResponse> callInstructoreDataServiceCalender;
    List<LecturesModel> instructoroLecturesList;
    /**
     * Guard read by getdata; set only by a successful render and cleared by a failed request, so a
     * retry can get through.
     */
    boolean layoutloaded_flag = false;
    TextView PaymentsButton;
    /**
     * Only PaymentsClickListener uses this, so setActivity must be called before the payments
     * button is tapped.
     */
    private MainActivity activity;


    public InstructorCalendarFragment() {
        // Required empty public constructor
    }


    /**
     * The two strings travel in the arguments bundle, which the system keeps when it recreates the
     * fragment, and onCreate reads them back into mParam1 and mParam2.
     */
    public static InstructorCalendarFragment newInstance(String param1, String param2) {
        InstructorCalendarFragment fragment = new InstructorCalendarFragment();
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
        // Inflates, finds the views and calls getdata only on first creation or after a failed
        // load; otherwise the cached view is returned as it is.
        if (view == null || canceled_flag) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_instructor_calendar, container, false);
            Functions.disableBachButton(view);
            Functions.enableBachButton(view);
            textView_no_tryagain = view.findViewById(R.id.textView_no_tryagain);
            textView_no_internet_connection = view.findViewById(R.id.textView_no_internet_connection);
            textView_no_tryagain.setOnClickListener(this);
            recycler_view_instructore_lecture = view.findViewById(R.id.recycler_view_instructore_lecture);
            // A span count of 1 lays the lectures out as a single column.
            recycler_view_instructore_lecture.setLayoutManager(new GridLayoutManager(getContext(), 1));

            instructor_bar = view.findViewById(R.id.instructor_bar);
            PaymentsButton = view.findViewById(R.id.instructor_payments_btn);
            PaymentsButton.setOnClickListener(new PaymentsClickListener());
            getdata();

        }

        return view;
    }

    public void getdata() {
        // Nothing happens once the list has been rendered, or while a tab other than the first one
        // is current.
        if (!layoutloaded_flag && InstructoreTabsFragment.position_of_the_current_tab == 0) {
            if (Config.instructoreresponseModel != null && Config.instructoreresponseModel.getLecturesModel() != null && Config.instructoreresponseModel.getLecturesModel().size() > 0) {
                loadAlreadyRetrievedInstructoreData();
            } else if (!checkInternetState()) {

                // offline: fall back to the last saved response
                if (MyApplication.ibs_login_session.contains("InstructorResponse")) {
                    new TypeToken<ArrayList<Courses>>() {
                    }.getType();
                    // Replaces the shared model with the response saveInstructorResponse stored under the
                    // same key.
                    Config.instructoreresponseModel = gson.fromJson(MyApplication.ibs_login_session.getString("InstructorResponse", ""), InstructorResponse.class);
                }

                // Still null here means nothing was in memory and no response was saved earlier,
                // so the connection message is shown; otherwise the saved response is used as if
                // it had just been fetched.
                if (Config.instructoreresponseModel == null) {
                    doWhenNointernetConnectionOrError(" تاكد من الاتصال بالانترنت");

                } else {
                    Config.signedInInstructor = Config.instructoreresponseModel.getInstructorModel();
                    courseList = Config.instructoreresponseModel.getLecturesModel();
                    if (courseList != null && courseList.size() > 0) {
                        getAllCoursesDate();
                        doWhenLoadwithDataSuccessfully();
                    } else {
                        doWhenNointernetConnectionOrError("لا توجد كورسات مسجلة");
                    }


                }
            } else {
                // Online with nothing in memory: requests the lectures for the user id held in
                // Config.
                getInstructoreData(Config.userId);
            }
        }
    }

    /**
     * The parameter is the message text. The method hides the progress bar and shows the message
     * next to the retry control.
     */
    private void doWhenNointernetConnectionOrError(String NO_Internet_Connection) {
        MyApplication.activityResumed();
        instructor_bar.setVisibility(View.GONE);
        textView_no_tryagain.setVisibility(View.VISIBLE);
        textView_no_internet_connection.setText(NO_Internet_Connection);
        textView_no_internet_connection.setVisibility(View.VISIBLE);
    }

    /**
     * Collections.sort reorders, in place, the list that getLecturesModel returns, so the adapter
     * receives that same list in time order.
     */
    private void doWhenLoadwithDataSuccessfully() {
         /*SORTING INSTRUCTORE lectures*/
        instructoroLecturesList = Config.instructoreresponseModel.getLecturesModel();
        Collections.sort(instructoroLecturesList, new LectureDateComparator());
        recycler_view_instructore_lecture.setAdapter(new InstructorCalendarAdapter(instructoroLecturesList));
        instructor_bar.setVisibility(View.GONE);
        textView_no_tryagain.setVisibility(View.GONE);
        textView_no_internet_connection.setVisibility(View.GONE);
        MyApplication.activityPaused();
        // Set last so that getdata ignores later calls only once the adapter is actually showing
        // data.
        layoutloaded_flag = true;
    }

    /**
     * Returns true only when there is an active network and it is connected. getActivity must be
     * non-null, so the fragment must be attached.
     */
    private boolean checkInternetState() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadAlreadyRetrievedInstructoreData() {
        // A request still running would later overwrite Config and render again. Cancelling it and
        // flagging it as self-cancelled keeps its onFailure from showing the error views.
        if (callInstructoreDataServiceCalender != null && callInstructoreDataServiceCalender.isExecuted()) {
            callInstructoreDataServiceCalender.cancel();
            canceled_by_me_flag = true;
            MyApplication.activityPaused();
        }
        doWhenLoadwithDataSuccessfully();
    }

    /**
     * Shows the progress bar and hides the error views before the asynchronous request starts.
     * apiService is assigned here because callcallInstructorDataService needs it.
     */
    private void getInstructoreData(int userId) {
        instructor_bar.setVisibility(View.VISIBLE);
        textView_no_tryagain.setVisibility(View.GONE);
        textView_no_internet_connection.setVisibility(View.GONE);
        apiService = ApiUtils.getRetrofitObject();
        callInstructoreDataServiceCalender = callcallInstructorDataService(userId);
        callInstructoreDataServiceCalender.request().url();
        if (callInstructoreDataServiceCalender != null) {
            callInstructoreDataServiceCalender.enqueue(new InstructorDataCallback());
        }
    }

    /**
     * Retrofit on Android delivers these callbacks on the main thread, which is why they change
     * views directly.
     */
    class InstructorDataCallback implements Callback<InstructorResponse> {

        @Override
        public void onResponse(Call<InstructorResponse> call, Response<InstructorResponse> response) {
            if (response.isSuccessful()) {
                canceled_flag = false;
                callInstructoreDataServiceCalender = null;
                Config.instructoreresponseModel = response.body();
                Config.signedInInstructor = Config.instructoreresponseModel.getInstructorModel();
                courseList = Config.instructoreresponseModel.getLecturesModel();
                // Only a response that has lectures is saved to the preferences, so an empty
                // response leaves the previously saved copy available for offline use.
                if (courseList != null && courseList.size() > 0) {
                    saveInstructorResponse(response.body());
                    getAllCoursesDate();
                    doWhenLoadwithDataSuccessfully();

                } else {
                    doWhenNointernetConnectionOrError("لا توجد كورسات مسجلة");
                }
            } else {
                // An HTTP error response sets canceled_flag so the next onCreateView inflates
                // again and refetches, and clears layoutloaded_flag so the retry control gets
                // through getdata.
                canceled_flag = true;
                layoutloaded_flag = false;
                doWhenNointernetConnectionOrError("خطأ في الاتصال بالانترنت");

                callInstructoreDataServiceCalender = null;
            }
        }

        @Override
        public void onFailure(Call<InstructorResponse> call, Throwable t) {
            // Retrofit also reports a cancelled call here, which is how cancellations from onStop
            // and loadAlreadyRetrievedInstructoreData arrive.
            instructor_bar.setVisibility(View.GONE);
            MyApplication.activityResumed();
            canceled_flag = true;
            layoutloaded_flag = false;
            callInstructoreDataServiceCalender = null;
            // a call cancelled by this fragment shows no error
            if (!canceled_by_me_flag) {
                // No text is set here, so the message view shows whatever text it already holds.
                textView_no_tryagain.setVisibility(View.VISIBLE);
                textView_no_internet_connection.setVisibility(View.VISIBLE);
            }
            // Reset so that the next real failure shows the error views.
            canceled_by_me_flag = false;
        }
    }

    /**
     * Compares the raw lecture time strings. For "yyyy-MM-dd HH:mm:ss" text this gives
     * chronological order, because the year comes first and each field has a fixed width.
     */
    class LectureDateComparator implements Comparator<LecturesModel> {
        @Override
        public int compare(LecturesModel o1, LecturesModel o2) {
            return o1.getLecturetime().compareTo(o2.getLecturetime());
        }
    }


    /**
     * Runs on the looper of the thread that called getAllCoursesDate, after the current message
     * finishes, so it runs after doWhenLoadwithDataSuccessfully has already set the adapter.
     */
    class CourseDatesRunnable implements Runnable {
        @Override
        public void run() {

            // Sorts again with a comparator that tolerates null entries, so the dates and names
            // come out in time order.
            Collections.sort(courseList, new LectureTimeComparator());
            for (int i = 0; i < courseList.size(); i++) {
                try {
                    // Uses the format created in getAllCoursesDate, which must be set before this
                    // runs. A time that does not match the pattern throws ParseException and skips
                    // that lecture before either list is appended, so date i and name i stay
                    // aligned.
                    coursedate = format.parse(courseList.get(i).getLecturetime());
                    courseDatesList.add(coursedate);
                    // Keeps the text after the first "<br />Module:" marker as the course name; a
                    // lecture without the marker gets an empty name.
                    String[] lectureParts = courseList.get(i).getLecture().split("<br />Module:");
                    courseNameList.add(lectureParts.length > 1 ? lectureParts[1] : "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Config receives the same date list object, while the name list is copied.
            Config.courseDatesListarray = courseDatesList;
            Config.courseNamesListarray = new ArrayList<>(courseNameList);

            // Stores both lists as JSON under "CourseDatesList" and "courseNameList". commit
            // writes them synchronously on this thread.
            String jsonCourseDatesList = gson.toJson(courseDatesList);
            String jsonCourseNamesList = gson.toJson(courseNameList);
            MyApplication.ibs_login_session_editor.putString("CourseDatesList", jsonCourseDatesList);
            MyApplication.ibs_login_session_editor.putString("courseNameList", jsonCourseNamesList);
            MyApplication.ibs_login_session_editor.commit();
        }


        /**
         * A null entry compares as equal to anything instead of throwing.
         */
        class LectureTimeComparator implements Comparator<LecturesModel> {
            @Override
            public int compare(LecturesModel lhs, LecturesModel rhs) {
                if (lhs != null && rhs != null) {
                    return lhs.getLecturetime().compareTo(rhs.getLecturetime());
                } else {
                    return 0;
                }
            }
        }
    }


    /**
     * A Handler created without a looper binds to the calling thread's looper. The main-thread
     * callers here therefore defer the date work until after the current call returns.
     */
    private void getAllCoursesDate() {
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        handler = new Handler();
        runnable = new CourseDatesRunnable();
        handler.post(runnable);
    }


    /**
     * Sends the session token and device id from Config together with the user id. apiService must
     * already be set.
     */
    private Call<InstructorResponse> callcallInstructorDataService(int mUserId) {


        return apiService.InstructorDataService(Config.sessionToken, Config.DEVICE_ID, mUserId);
    }

    /**
     * Stores the whole response under "InstructorResponse", the key that getdata reads when there
     * is no connection.
     */
    private void saveInstructorResponse(InstructorResponse InstructorResponseModel) {
        MyApplication.ibs_login_session_editor.putString("InstructorResponse", new Gson().toJson(InstructorResponseModel));
        MyApplication.ibs_login_session_editor.apply();

        MyApplication.ibs_login_session_editor.commit();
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
        // Detaches the adapter, which stops its countdown.
        if (recycler_view_instructore_lecture != null)
            recycler_view_instructore_lecture.setAdapter(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
    }

    @Override
    public void onStop() {

        // A request still running when the fragment stops is cancelled and flagged. Its onFailure
        // then sets canceled_flag without showing errors, so the next onCreateView inflates again
        // and refetches.
        if (callInstructoreDataServiceCalender != null && callInstructoreDataServiceCalender.isExecuted()) {
            callInstructoreDataServiceCalender.cancel();
            canceled_by_me_flag = true;
        }
        MyApplication.activityPaused();
        super.onStop();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        infiniteAdapter.getRealPosition(adapterPosition);
    }

    @Override
    public void onClick(View view) {
        // Retry reruns getdata, which gets through only because every error path leaves
        // layoutloaded_flag false.
        switch (view.getId()) {
            case R.id.textView_no_tryagain:
                getdata();
                break;
        }
    }

     public void setActivity(MainActivity activity) {
        this.activity=activity;
    }


    class PaymentsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Asks MainActivity to replace the content with the "InstructorPayments" screen.
            activity.changeContent("InstructorPayments", false);
        }
    }

}
