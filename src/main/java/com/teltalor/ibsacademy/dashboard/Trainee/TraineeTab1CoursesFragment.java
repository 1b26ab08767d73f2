/*
 * Loads the signed-in trainee's record and lists their courses one per row. onCreateView calls
 * getData once. getData either reuses the model in Config, preferring a JSON copy cached in the
 * login preferences, or fetches it with Retrofit, which happens only when Config is empty and the
 * network is up. On success the model goes into Config and the preferences, the list adapter is
 * rebuilt, and the suggested-courses tab is told to setData. Failures show the retry controls
 * instead. onPause cancels a running request and sets a flag that keeps onFailure quiet and lets
 * onResume restart the load; after a network load, a posted task gathers lecture dates into
 * date-sorted lists of course titles.
 */
package com.teltalor.ibsacademy.dashboard.Trainee;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.MyApplication;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.retrofit.model.trainee.TraineeResponseModel;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TraineeTab1CoursesFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View view;
    LinearLayout subscribedCoursesList;
    RecyclerView recycler_view_trainee_courses;
    private String mParam1;
    private String mParam2;
    ApiServiceInterface apiService;
    ImageView textView_no_tryagain;
    TextView textView_no_internet_connection;
    ProgressBar progressbar;

    /**
     * Filled by CoursesDateRunnable as parallel lists: the date at each index belongs to the title
     * at the same index in courseNameList.
     */
    ArrayList<Date>courseDatesList = new ArrayList<Date>();
    List<String>courseNameList = new ArrayList<String>();
    Date coursedate = null;
    Gson gson = new Gson();

    private Handler handler;
    private Runnable runnable;
    SimpleDateFormat format,print;
    /**
     * Keyed by lecture date and time, so when two lectures share the same instant only the title
     * put last is kept.
     */
    Map<Date, String> courseNamesByDate = new HashMap<Date, String>();
    SimpleDateFormat sdf = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
    Date today = new Date();
    String xx = null;
    private MainActivity activity;
    public TraineeTab1CoursesFragment() {}

    public static TraineeTab1CoursesFragment newInstance(String param1, String param2) {
        TraineeTab1CoursesFragment fragment = new TraineeTab1CoursesFragment();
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
            mParam2=getArguments().getString(ARG_PARAM2);
        }
    }
    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field, so setup and the first load happen only once;
        // later onCreateView calls return the same view without reloading.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trainee_main, container, false);
            Functions.disableBachButton(view);
            Functions.enableBachButton(view);
            textView_no_tryagain = view.findViewById(R.id.textView_no_tryagain);
            textView_no_internet_connection = view.findViewById(R.id.textView_no_internet_connection);
            textView_no_tryagain.setOnClickListener(this);
            recycler_view_trainee_courses = view.findViewById(R.id.recycler_view_trainee_courses);
            // A span count of 1 makes the grid a single column, one course card per row.
            recycler_view_trainee_courses.setLayoutManager(new GridLayoutManager(getContext(),1));
            progressbar = view.findViewById(R.id.progressbar);
            getData();
        }

        return view;
    }

    public void getData()
    {
        // The cache branch runs when a model is already in Config or the device is offline. For
        // example, offline with nothing cached leaves Config null and ends in the error state.
        // Online with Config still null is the only case that goes to the server.
        if (Config.taineeresponseModel != null || !Functions.isNetworkAvailable(getActivity())) {
            //chick if there is data in shared pref..
            if (MyApplication.ibs_login_session.contains("signedInTraineeResponseModel")) {
                Type type = new TypeToken<ArrayList<Courses>>() {
                }.getType();
                TraineeResponseModel signedInTraineeResponseModel = gson.fromJson(MyApplication.ibs_login_session.getString("signedInTraineeResponseModel", ""), TraineeResponseModel.class);
                Config.taineeresponseModel = signedInTraineeResponseModel;
            }
            if (Config.taineeresponseModel != null) {
                Config.signedInTrainee = Config.taineeresponseModel.getTraineeModel();

                // Needs TraineeTabsFragment.traineeSuggestedCoursesFragment to be set at this
                // point; that tab then reads Config.taineeresponseModel, which is why Config is
                // filled first.
                TraineeTabsFragment.traineeSuggestedCoursesFragment.setData();

                doWhenLoadwithDataSuccessfully();
            }
            else {
                doWhenNointernetConnectionOrError();
            }
        }
        else {
            // The visible progress bar also marks a load in flight, which onResume checks before
            // restarting.
            progressbar.setVisibility(View.VISIBLE);
            textView_no_tryagain.setVisibility(View.GONE);
            textView_no_internet_connection.setVisibility(View.GONE);
            getTraineeData(Config.userId);
        }

    }

    /**
     * Converts density-independent pixels to pixels for the current display and rounds. For
     * example, 8 dp at density 2.0 gives 16 px.
     */
    private int dpToPx(int dp)
    {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * A new Call is built on every attempt because a Retrofit Call can be enqueued only once. The
     * cancel flag is cleared before enqueueing so that a real failure of this call is reported.
     */
    private void getTraineeData(int userId) {
        apiService = ApiUtils.getRetrofitObject();
        callTraineeDataService = callcallTraineeDataService(userId);
        callTraineeDataService.request().url();
        if (callTraineeDataService != null) {
            flagecenceled=false;
            callTraineeDataService.enqueue(new TraineeDataCallback());
        }
    }

    class TraineeDataCallback implements Callback<TraineeResponseModel> {
        @Override
        public void onResponse(Call<TraineeResponseModel> call, Response<TraineeResponseModel> response) {
            // Config is filled before the adapter is built and before the other tab's setData,
            // because both read Config.taineeresponseModel. The body is assumed non-null on a
            // successful response.
            if (response.isSuccessful()) {
                Config.taineeresponseModel = response.body();
                Config.signedInTrainee = response.body().getTraineeModel();
                saveTraineeResponse(response.body());
                doWhenLoadwithDataSuccessfully();
                getAllCoursesDate();
                TraineeTabsFragment.traineeSuggestedCoursesFragment.setData();
            } else {
                Toast.makeText(getContext(), "خطأ في الاتصال بالانترنت", Toast.LENGTH_SHORT).show();
                doWhenNointernetConnectionOrError();
            }
        }

        @Override
        public void onFailure(Call<TraineeResponseModel> call, Throwable t) {
            // A call cancelled by onPause also ends here. The flag skips the toast and leaves the
            // progress bar visible, so onResume can tell the load must be restarted.
            if (!flagecenceled) {
                Toast.makeText(getContext(), "خطأ في الاتصال بالانترنت", Toast.LENGTH_SHORT).show();
                doWhenNointernetConnectionOrError();
            }

        }
    }

    Call<TraineeResponseModel> callTraineeDataService;
    /**
     * Set true by onPause when it cancels the call, and reset to false before each new enqueue.
     */
    boolean flagecenceled;
    private Call<TraineeResponseModel> callcallTraineeDataService(int userId) {
        return apiService.TraineeDataService(Config.sessionToken,Config.DEVICE_ID,userId);
    }

    /**
     * The error state hides the progress bar and shows both retry views. Tapping the retry image
     * runs getData again.
     */
    private void doWhenNointernetConnectionOrError() {
        MyApplication.activityResumed();
        progressbar.setVisibility(View.GONE);
        textView_no_tryagain.setVisibility(View.VISIBLE);
        textView_no_internet_connection.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new adapter from Config's course list on every success, so
     * Config.taineeresponseModel must be non-null here.
     */
    private void doWhenLoadwithDataSuccessfully() {
        TraineeCoursesAdapter mAdapter = new TraineeCoursesAdapter(getContext(), Config.taineeresponseModel.getCoursesModel(), activity, R.layout.trainee_course_adapter_layout_card);
        recycler_view_trainee_courses.setAdapter(mAdapter);
        progressbar.setVisibility(View.GONE);
        textView_no_tryagain.setVisibility(View.GONE);
        textView_no_internet_connection.setVisibility(View.GONE);
        MyApplication.activityPaused();
    }

    /**
     * Stored under the same key that getData reads back when it falls back to the cache.
     */
    private void saveTraineeResponse(TraineeResponseModel taineeresponseModel) {
        MyApplication.ibs_login_session_editor.putString("signedInTraineeResponseModel",
                new Gson().toJson(taineeresponseModel));
        MyApplication.ibs_login_session_editor.apply();
        MyApplication.ibs_login_session_editor.commit();
    }

    @Override
    public void onClick(View v) {
        // Only the retry image is registered with this listener.
        switch (v.getId()) {
            case R.id.textView_no_tryagain:
                getData();
                break;
        }
    }

    public void onButtonPressed(Uri uri) {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isExecuted stays true after the call has finished, so the flag can also be set for a
        // completed call. onResume then skips the reload because the progress bar is already
        // hidden.
        if (callTraineeDataService != null) {
            if(callTraineeDataService.isExecuted()) {
                callTraineeDataService.cancel();
                flagecenceled = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load that onPause cancelled starts again.
        if (flagecenceled && progressbar.getVisibility() == View.VISIBLE)
            getData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * The Handler is bound to the calling thread's looper, so the date pass runs after the current
     * callback returns rather than inside it.
     */
    private void getAllCoursesDate(){
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        handler = new Handler();
        runnable = new CoursesDateRunnable();
        handler.post(runnable);
    }
    /**
     * Walks every course, then its modules, then their lectures, mapping each lecture's date to
     * its course title, and finally orders the results by date.
     */
    class CoursesDateRunnable implements Runnable{
        @Override
        public void run() {
            for (int i = 0 ; i<Config.taineeresponseModel.getCoursesModel().size();i++) {
                for (int j = 0; j <Config.taineeresponseModel.getCoursesModel().get(i).getModules().size();j++){
                    for (int k = 0; k <Config.taineeresponseModel.getCoursesModel().get(i).getModules().get(j).getLectures().size(); k++) {
                        try {
                            // Parses with the "yyyy-MM-dd HH:mm:ss" pattern. A string that does
                            // not match throws ParseException, which is printed, and that lecture
                            // is skipped.
                            coursedate = format.parse(Config.taineeresponseModel.getCoursesModel().get(i).getModules().get(j).getLectures().get(k).getDatetime());
                            courseNamesByDate.put(coursedate, Config.taineeresponseModel.getCoursesModel().get(i).getTitle());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The HashMap has no order, so its entries are copied out and sorted ascending by
            // date. An entry at 09:00 comes before one at 10:00 on the same day.
            List<Map.Entry<Date, String>> list = new ArrayList<Map.Entry<Date, String>>(courseNamesByDate.entrySet());
            Collections.sort(list, new CoursesDateComparator());
            // Appends to whatever the lists already contain; they are not cleared between runs.
            for(Map.Entry<Date, String> entry : list){
                courseDatesList.add(entry.getKey());
                courseNameList.add(entry.getValue());
            }

        }

        class CoursesDateComparator implements java.util.Comparator<Map.Entry<Date, String>> {
            @Override
            public int compare(Map.Entry<Date, String> object1, Map.Entry<Date, String> object2) {
                return object1.getKey().compareTo(object2.getKey());
            }
        }
    }
}
