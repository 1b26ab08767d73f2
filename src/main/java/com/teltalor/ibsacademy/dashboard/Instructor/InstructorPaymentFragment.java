/*
 * Shows an instructor's payments twice, as a scaled horizontal carousel and as a tappable list,
 * taking them from the shared Config.instructoreresponseModel cache when it holds any and
 * otherwise from the instructor data service. After 300 ms, getdata chooses between the cache, a
 * no-connection message and a request. The request's callback stores the response in Config, saves
 * the instructor as JSON in the login preferences and then binds the payments through the same
 * path the cache uses. Three flags coordinate this: layoutloaded_flag blocks reloads once payments
 * are shown, canceled_flag makes onCreateView rebuild the layout after a failure, and
 * canceled_by_me_flag marks a cancel issued by the cache path. Tapping a row hands that payment to
 * MainActivity and opens the details screen.
 */
package com.teltalor.ibsacademy.dashboard.Instructor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.MyApplication;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.model.instructore.InstructorModel;
import com.teltalor.ibsacademy.retrofit.model.instructore.InstructorPaymentModel;
import com.teltalor.ibsacademy.retrofit.model.instructore.InstructorResponse;
import com.teltalor.ibsacademy.retrofit.model.instructore.PaymentsModel;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as click listener only for the try-again image; the calendar button and the list rows get
 * their own listeners.
 */
public class InstructorPaymentFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private MainActivity activity;
    /**
     * Inflated layout kept across onCreateView calls, so returning to this fragment shows the same
     * views and any payments already bound to them.
     */
    View view;
    ApiServiceInterface apiService;

    /**
     * The enqueued request, set to null after a failed or unsuccessful response; onStop and the
     * cached load cancel it only once isExecuted is true.
     */
    Call<InstructorResponse> callInstructoreDataService;

    TextView textView_no_internet_connection;
    ImageView textView_no_tryagain;
    /**
     * The progress bar of this fragment's most recently inflated layout.
     */
    public ProgressBar instructor_bar;

    /**
     * Set when a cached load cancels a request still in flight; the onFailure of that cancel
     * clears it and changes nothing else.
     */
    boolean canceled_by_me_flag = false;
    /**
     * Set after a failed or unsuccessful request so the next onCreateView inflates a new layout; a
     * successful response clears it.
     */
    boolean canceled_flag = false;
    /**
     * Set once payments are bound; while it is true getdata does nothing, and only the failure
     * paths clear it.
     */
    boolean layoutloaded_flag = false;


    private ListView paymentListContainer;

    private DiscreteScrollView recycler_view_instructore_payment;
    private InfiniteScrollAdapter infiniteAdapter;
    List instructorePaymentsList;
    TextView CalendarButton;

    public InstructorPaymentFragment() {
        // Required empty public constructor
    }

    public static InstructorPaymentFragment newInstance(String param1, String param2) {
        InstructorPaymentFragment fragment = new InstructorPaymentFragment();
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

    /**
     * Must be called before the calendar button or a payment row is tapped, because both listeners
     * call methods on activity.
     */
    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout once, or again after a failed request
        if (view == null || canceled_flag) {
            view = inflater.inflate(R.layout.fragment_instructor_payment, container, false);
            Functions.disableBachButton(view);
            Functions.enableBachButton(view);
            textView_no_tryagain = view.findViewById(R.id.textView_no_tryagain);
            textView_no_internet_connection = view.findViewById(R.id.textView_no_internet_connection);
            textView_no_tryagain.setOnClickListener(this);
            instructor_bar = view.findViewById(R.id.instructor_bar);
            recycler_view_instructore_payment = view.findViewById(R.id.recycler_view_instructore_payment);
            // Horizontal carousel that snaps item by item on a fling; with a minimum scale of 0.9,
            // items away from the center shrink to 90% of their size.
            recycler_view_instructore_payment.setOrientation(DSVOrientation.HORIZONTAL);
            recycler_view_instructore_payment.setSlideOnFling(true);
            recycler_view_instructore_payment.setItemTransformer(new ScaleTransformer.Builder()
                    .setMinScale(0.9f)
                    .build());
            paymentListContainer = view.findViewById(R.id.paymentListContainer);
            CalendarButton = view.findViewById(R.id.instructor_calendar_btn);
            CalendarButton.setOnClickListener(new DashboardClickListener());
        }

        return view;
    }

    class DashboardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Asks MainActivity for the content registered under "Dash Board", with false as the
            // second argument like the other screen switches in this file.
            activity.changeContent("Dash Board", false);
        }
    }

    /**
     * Runs the load decision 300 ms later on the looper of the calling thread, through a Handler
     * created there; the try-again image invokes it.
     */
    public void getdata() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Do something after 300ms
                if (!layoutloaded_flag && InstructoreTabsFragment.position_of_the_current_tab == 1) {
                    // The cache counts only when it holds at least one payment: a cached response
                    // with an empty list falls through to the connectivity check and, if online, a
                    // fresh request for Config.userId.
                    if (Config.instructoreresponseModel != null && Config.instructoreresponseModel.getPaymentsModel() != null && Config.instructoreresponseModel.getPaymentsModel().size() > 0) {
                        loadAlreadyRetrievedInstructoreData();
                    } else if (!checkInternetState())
                        doWhenNointernetConnectionOrError(" تاكد من الاتصال بالانترنت");
                    else
                        getInstructoreData(Config.userId);
                }
            }
        }, 300);


    }

    /**
     * Hides the progress bar and shows the message with the try-again image; list and carousel
     * adapters are left as they are, so earlier payments stay bound.
     */
    private void doWhenNointernetConnectionOrError(String message) {
        MyApplication.activityResumed();

        instructor_bar.setVisibility(View.GONE);
        textView_no_tryagain.setVisibility(View.VISIBLE);
        textView_no_internet_connection.setText(message);
        textView_no_internet_connection.setVisibility(View.VISIBLE);


    }

    /**
     * Needs the fragment attached, since getActivity supplies the ConnectivityManager; returns
     * false when there is no active network or it is not connected.
     */
    private boolean checkInternetState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();

    }

    private void loadAlreadyRetrievedInstructoreData() {
        // Cancels an enqueued request so its response cannot replace the cached data shown next,
        // and marks the cancel so its onFailure returns early.
        if (callInstructoreDataService != null && callInstructoreDataService.isExecuted()) {
            callInstructoreDataService.cancel();
            canceled_by_me_flag = true;
        }

        doWhenLoadwithDataSuccessfully();
    }

    /**
     * Binds the cached PaymentsModel list to the carousel and a converted copy to the list; each
     * amount becomes text through String.valueOf, so a payment of 150 is stored as "150". Reads
     * Config.instructoreresponseModel directly, so both callers make sure it is set first.
     */
    private void doWhenLoadwithDataSuccessfully() {

        instructorePaymentsList = Config.instructoreresponseModel.getPaymentsModel();
        recycler_view_instructore_payment.setAdapter(new InstructorPaymentAdapter(getActivity(), instructorePaymentsList));
        ArrayList<InstructorPaymentModel> payments = new ArrayList<>();
        for (PaymentsModel payment : Config.instructoreresponseModel.getPaymentsModel())
            payments.add(new InstructorPaymentModel(payment.getPaymentId(), payment.getPaymethod(), String.valueOf(payment.getPayment()), payment.getCurrency(), payment.getPaymentDate(), payment.getPaymentSlip(), payment.getDetails()));
        ahmedMohamedArrayFunctionInstructorepayment(payments);

        instructor_bar.setVisibility(View.GONE);
        textView_no_tryagain.setVisibility(View.GONE);
        textView_no_internet_connection.setVisibility(View.GONE);
        MyApplication.activityPaused();
        // Set last, after the views are filled, so later getdata calls leave this list alone.
        layoutloaded_flag = true;
    }

    /**
     * Shows the progress bar, hides any earlier error, then enqueues the request; the result
     * arrives in InstructorDataCallback.
     */
    private void getInstructoreData(int userId) {
        instructor_bar.setVisibility(View.VISIBLE);
        textView_no_tryagain.setVisibility(View.GONE);
        textView_no_internet_connection.setVisibility(View.GONE);

        apiService = ApiUtils.getRetrofitObject();

        callInstructoreDataService = callcallInstructorDataService(userId);

        if (callInstructoreDataService != null) {
            callInstructoreDataService.request().url();
            callInstructoreDataService.enqueue(new InstructorPaymentFragment.InstructorDataCallback());

        }

    }

    private Call<InstructorResponse> callcallInstructorDataService(int userId) {

        // Sends Config.sessionToken and Config.DEVICE_ID along with the user id.
        return apiService
                .InstructorDataService(Config.sessionToken, Config.DEVICE_ID, userId);
    }

    class InstructorDataCallback implements Callback<InstructorResponse> {
        @Override
        public void onResponse(Call<InstructorResponse> call, Response<InstructorResponse> response) {
            if (response.isSuccessful()) {

                // Clears the failure flag so onCreateView keeps the current layout.
                canceled_flag = false;

                // Stores the whole response in the shared Config cache, so later getdata calls can
                // show it without a request.
                Config.instructoreresponseModel = response.body();

                Config.signedInInstructor = Config.instructoreresponseModel.getInstructorModel();

                instructorePaymentsList = Config.instructoreresponseModel.getPaymentsModel();

                saveSignedInInstructor(response.body().getInstructorModel());


                // An empty or missing list shows a message instead and leaves layoutloaded_flag
                // false, so try-again requests again.
                if (instructorePaymentsList != null && instructorePaymentsList.size() > 0) {

                    saveSignedInInstructor((response.body()).getInstructorModel());

                    doWhenLoadwithDataSuccessfully();
                } else {

                    doWhenNointernetConnectionOrError("لا توجد مدفوعات");
                }

            } else {

                // A non-2xx response is handled like a failure: message shown, flags reset so the
                // view is rebuilt and getdata loads again, and the call dropped so onStop has
                // nothing to cancel.
                Toast.makeText(getContext(), "خطأ في الاتصال ", Toast.LENGTH_SHORT).show();
                doWhenNointernetConnectionOrError(" خطأ في الاتصال");

                canceled_flag = true;
                layoutloaded_flag = false;
                callInstructoreDataService = null;
            }
        }

        @Override
        public void onFailure(Call<InstructorResponse> call, Throwable t) {
            // The cancel of a cached load leaves the shown payments as they are.
            if (canceled_by_me_flag) {
                canceled_by_me_flag = false;
                return;
            }
            // The flags are reset for every other failure, including cancellation from onStop.
            canceled_flag = true;
            layoutloaded_flag = false;
            callInstructoreDataService = null;

            // Touches the UI only while attached and shown to the user, so a cancel from onStop or
            // a failure in a hidden tab only resets the flags.
            if (isAdded() && isVisible() && getUserVisibleHint()) {
                Toast.makeText(getContext(), "خطأ في الاتصال", Toast.LENGTH_SHORT).show();

                doWhenNointernetConnectionOrError(" خطأ في الاتصال");
                textView_no_tryagain.setVisibility(View.VISIBLE);
                textView_no_internet_connection.setVisibility(View.VISIBLE);
                canceled_by_me_flag = false;
            }


        }
    }

    // Stores the signed-in instructor as JSON in the login session preferences
    private void saveSignedInInstructor(InstructorModel signedInInstructor) {
        String instructorJson = new Gson().toJson(signedInInstructor);
        MyApplication.ibs_login_session_editor.putString("signedInInstructor", instructorJson);
        MyApplication.ibs_login_session_editor.apply();
    }


    @Override
    public void onResume() {
        super.onResume();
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


    @Override
    public void onStop() {
        // Cancelling here reaches onFailure without canceled_by_me_flag, so the flags reset and
        // the next getdata on the visible tab loads again.
        if (callInstructoreDataService != null && callInstructoreDataService.isExecuted()) {
            callInstructoreDataService.cancel();
        }

        super.onStop();
    }

    /**
     * Fills the ListView and wires row taps; the click uses index i into the same list given to
     * the adapter, so rows and payments match one to one.
     */
    public void ahmedMohamedArrayFunctionInstructorepayment(final ArrayList<InstructorPaymentModel> PaymentsArrayList) {
        paymentListContainer.setAdapter(new PaymentCustomList(InstructorPaymentFragment.this, PaymentsArrayList));

        paymentListContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The payment is set before switching, because PaymentDetailsFragment reads
                // activity.clickedPayment when it builds its view.
                activity.setClickedPayment(PaymentsArrayList.get(i));
                activity.changeContent("PaymentDetails", false);
            }
        });

        instructor_bar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the try-again image is handled; it restarts the delayed load in getdata.
        switch (view.getId()) {
            case R.id.textView_no_tryagain: {
                getdata();
                break;
            }
        }
    }

}
