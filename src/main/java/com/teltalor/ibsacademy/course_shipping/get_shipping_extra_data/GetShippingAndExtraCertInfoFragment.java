/*
 * Collects a course registration's extra certificate choices, an optional shipping address and the
 * user's agreement to the policy terms, then asks the presenter to register the course. When the
 * view is first created it builds the progress dialog and a TaskPresenter, binds the widgets, and
 * loads certificates and terms. Each load reads a Gson JSON copy from the
 * MyApplication.ibs_session preferences first, and only calls the Retrofit service when nothing
 * usable is cached; successful server replies are written back to that cache. The presenter
 * reports back through the TaskContract.View methods, and courseRegistered pops the back stack.
 * setActivity and setCourse fill the fields that the terms dialog and the registration request
 * later read.
 */
package com.teltalor.ibsacademy.course_shipping.get_shipping_extra_data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltalor.ibsacademy.MyApplication;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.SendMessageActivity;
import com.teltalor.ibsacademy.course_shipping.CertificateListAdapter;
import com.teltalor.ibsacademy.dialog.PolicyTermsDialog;
import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.model.Certificate;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.retrofit.model.TermsAndConditions;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GetShippingAndExtraCertInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GetShippingAndExtraCertInfoFragment extends Fragment implements TaskContract.View{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set only through setActivity and handed to PolicyTermsDialog as its host, so it is null
     * until the caller sets it.
     */
    private SendMessageActivity activity;
    /**
     * Set only through setCourse and passed unchanged to presenter.confirmCourseRegistration when
     * the next button is pressed.
     */
    Courses course;

    TextView reload_text, policyTerms;
    RelativeLayout extraCertLayout;
    ProgressBar progress_payment;
    ImageView reload_imageview, backButton;
    View view;
    ListView certificateListView;
    LinearLayout nextButton;
    /**
     * Replaced on every accepted next-button press by the presenter's result for the current
     * adapter state.
     */
    ArrayList<String> checkedCertificatesList = new ArrayList<String>();
    Gson gson = new Gson();

    ProgressDialog progressDialog;

    // service objects
    ApiServiceInterface apiService;
    Call<List<Certificate>> call_certificate_Service;
    Call<List<TermsAndConditions>> call_termsAndCondition_Service;

    // list of data
    CheckBox shippingCheckBox, policyCheckBox;
    EditText shippingAddress;
    ArrayList<Certificate> certificate_List;
    /**
     * Stays null until loadTermsAndConditions fills it from the "Policypage" cache entry or from
     * the server reply.
     */
    public ArrayList<TermsAndConditions> termsAndConditions_List;
    CertificateListAdapter certificateListAdapter;
    TaskPresenter presenter;

    // variable to do some task when service is working
    boolean canceled = false;

    PolicyTermsDialog policyTermsDialog;

    public GetShippingAndExtraCertInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GetShippingAndExtraCertInfoFragment.
     */
    public static GetShippingAndExtraCertInfoFragment newInstance(String param1, String param2) {
        // The two strings go into the arguments bundle rather than fields, because the framework
        // restores arguments when it recreates the fragment; onCreate reads them back.
        GetShippingAndExtraCertInfoFragment fragment = new GetShippingAndExtraCertInfoFragment();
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

    public void setActivity(SendMessageActivity activity){
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // The inflated view is kept in a field, so when the fragment returns from the back
            // stack the same view is returned and the listeners and data loads below are not set
            // up again.
            view = inflater.inflate(R.layout.fragment_get_shipping_and_extra_cert_info, container, false);

            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("جاري التسجيل في الكورس...");
            // Touch-outside cancel is disabled above, so this runs when the dialog is cancelled
            // another way, such as with the back key, and it asks the presenter to drop the
            // registration call.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    presenter.cancelCallService();
                }
            });

            // disable the back button
            Functions.disableBachButton(view);

            // enable back button
            Functions.enableBachButton(view);


            // create presenter instance and attach this view to it
            presenter = new TaskPresenter(this.getContext());
            // The presenter needs this link before any request starts, because its results come
            // back through the TaskContract.View methods.
            presenter.task_View = this;

            // The widgets must be bound first, because LoadData immediately toggles the progress
            // and reload views.
            getViewById(view);
            apiService = ApiUtils.getRetrofitObject();

            // Passing null means no dialog exists yet to refresh when the terms reply arrives.
            LoadData();
            loadTermsAndConditions(null);


            policyTerms.setOnClickListener(new View.OnClickListener() {
                void createDialog() {
                    // The dialog gets this fragment so it can reach the terms list;
                    // loadTermsAndConditions also accepts a dialog so that a later server reply
                    // can call addDataToDialog on it.
                    policyTermsDialog = new PolicyTermsDialog(activity, GetShippingAndExtraCertInfoFragment.this);
                    policyTermsDialog.show();
                }

                @Override
                public void onClick(View v) {
                    // open the dialog if the terms are already loaded or the network is available
                    if(termsAndConditions_List != null && termsAndConditions_List.size() > 0)
                        createDialog();
                    else // if not and the network is not available message the user
                        if(Functions.isNetworkAvailable(getActivity()))
                            createDialog();
                        else
                            Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                }
            });


            shippingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // While the box is unchecked the address field is disabled and
                    // getCertificateShippingAddressIfRequired returns null, so no address is sent.
                    if (shippingCheckBox.isChecked()) {
                        shippingAddress.setEnabled(true);
                    } else {
                        shippingAddress.setEnabled(false);
                    }
                }
            });


            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Registration needs the policy box checked. The progress dialog is shown
                    // before the request and closed when the request ends or is never sent.
                    if (policyCheckBox.isChecked()) {
                        checkedCertificatesList = presenter.getCheckedCertificates(certificate_List, certificateListAdapter);

                        progressDialog.show();

                        // The shipping address argument is null when the shipping box is
                        // unchecked; progressDialog was shown just before so the user cannot press
                        // again while the request runs.
                        presenter.confirmCourseRegistration(course, checkedCertificatesList, getCertificateShippingAddressIfRequired());
                    }else {
                        showToastMessage("يجب الموافقه علي الشروط والاحكام");
                    }
                }
            });


            // The reload views are visible only after a failed or empty certificate load, and a
            // retry repeats both loads; LoadData hides them again and shows the progress bar.
            reload_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadData();
                    loadTermsAndConditions(null);
                }
            });

            reload_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadData();
                    loadTermsAndConditions(null);
                }
            });

        }

        return view;
    }

    /**
     * Once a "Policypage" entry exists in the session, the cached list replaces the field and no
     * network call is made, so the terms are fetched from the server only while nothing non-empty
     * is cached and the device is online.
     */
    public void loadTermsAndConditions(PolicyTermsDialog policyTermsDialog){
        // get the saved data originally from the server if it exists
        if(MyApplication.ibs_session.contains("Policypage"))
            termsAndConditions_List = new ArrayList<TermsAndConditions>(Arrays.asList(gson.fromJson(MyApplication.ibs_session.getString("Policypage", null), TermsAndConditions[].class)));

        // if there is no data saved, then get it from the server if there is network
        if((termsAndConditions_List == null || termsAndConditions_List.size() == 0) && Functions.isNetworkAvailable(getActivity()))
            getTermsAndConditions(policyTermsDialog);
    }

    private void getTermsAndConditions(PolicyTermsDialog policyTermsDialog) {

        // The call object is kept in a field, but it is not cancelled in onDetach.
        call_termsAndCondition_Service = call_termsAndCondition_Service();
        // asynchronous service call
        if (call_termsAndCondition_Service != null) {

            call_termsAndCondition_Service.enqueue(new Callback<List<TermsAndConditions>>() {
                @Override
                public void onResponse(Call<List<TermsAndConditions>> call, Response<List<TermsAndConditions>> response) {
                    if (response.isSuccessful()) {
                        termsAndConditions_List = new ArrayList<TermsAndConditions>(response.body());

                        if (termsAndConditions_List != null && termsAndConditions_List.size() > 0) {

                            // store the data to the shared preference
                            MyApplication.ibs_session_editor.putString("Policypage", gson.toJson(termsAndConditions_List));
                            MyApplication.ibs_session_editor.commit();

                            // The dialog is refreshed only when one was passed in; the calls from
                            // this fragment pass null.
                            if(policyTermsDialog != null)
                                policyTermsDialog.addDataToDialog();
                        }
                    }
                }

                // A failure leaves the list as it was, so the next loadTermsAndConditions call
                // tries the server again.
                @Override
                public void onFailure(Call<List<TermsAndConditions>> call, Throwable t) {
                }
            });

        }

    }

    private Call<List<TermsAndConditions>> call_termsAndCondition_Service() {
        // Uses the shared session token and device id from Config together with fixed request
        // arguments.
        return apiService.termsAndConditionsService(Config.sessionToken, Config.DEVICE_ID, "pages", "page_id^14");
    }

    private void LoadData() {

        // On the cached path the progress bar is hidden again right away; on the network path it
        // stays until the callback decides what to show.
        showProgressHideReload(); // show progress and hide reload views

        // get the saved data originally from the server if it exists
        if (MyApplication.ibs_session.contains("certificatesArrayList"))
            certificate_List = new ArrayList<Certificate>(Arrays.asList(gson.fromJson(MyApplication.ibs_session.getString("certificatesArrayList", null), Certificate[].class)));

        // A cached, non-empty list is shown without any network call, and each reload rebuilds the
        // list from the cache, so every reload starts from the full stored list.
        if (certificate_List != null && certificate_List.size() > 0) {
            progress_payment.setVisibility(View.GONE);
            prepareCertificateList();
        } else {

            if (Functions.isNetworkAvailable(getActivity()))
                getCertificate();
            else {
                Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                hidProgressShowReload();
            }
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

    private void getCertificate() {

        // The Retrofit service object is fetched again before the call is built.
        apiService = ApiUtils.getRetrofitObject();
        call_certificate_Service = call_certificate_Service();
        // asynchronous service call
        if (call_certificate_Service != null) {

            call_certificate_Service.enqueue(new Callback<List<Certificate>>() {
                @Override
                public void onResponse(Call<List<Certificate>> call, Response<List<Certificate>> response) {
                    if (response.isSuccessful()) {
                        // A successful reply with no body gives a null list, which falls through
                        // to the reload views below.
                        certificate_List = response.body() == null ? null : new ArrayList<Certificate>(response.body());

                        // set the data to the list adapter
                        if (certificate_List != null && certificate_List.size() > 0) {
                            progress_payment.setVisibility(View.GONE);

                            // store the data to the shared preference
                            MyApplication.ibs_session_editor.putString("certificatesArrayList", gson.toJson(certificate_List));
                            MyApplication.ibs_session_editor.commit();

                            // The full list is cached before prepareCertificateList removes its
                            // first entry, so the stored copy keeps every item.
                            prepareCertificateList();
                        } else {
                            hidProgressShowReload(); // hide progress and show reload views
                        }

                    } else {
                        // message that there is error and can't retrieve data
                        hidProgressShowReload(); // hide progress and show reload views

                        Toast.makeText(getContext(), "response failed", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<Certificate>> call, Throwable t) {

                    // Cancelling the call in onDetach also ends up here, and the flag keeps a
                    // detached fragment from updating views or showing a toast.
                    if (!canceled) {
                        // message that there is error and can't retrieve data
                        hidProgressShowReload(); // hide progress and show reload views

                        Toast.makeText(getContext(), "there is error in connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private Call<List<Certificate>> call_certificate_Service() {
        return apiService.certificateService(Config.sessionToken, Config.DEVICE_ID, "courses_certificates");
    }

    @Override
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        // Sums each row's measured height, adds one divider between each pair of rows and 50 extra
        // pixels, then fixes the list to that height. For example, 3 rows of 100 px with 2 px
        // dividers give 300 + 2 × 2 + 50 = 354.
        int totalHeight = 0;
        // The list's current width is wrapped in an UNSPECIFIED spec, so the value is a measure
        // spec rather than a plain pixel width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is passed back as the convert view, so the adapter may reuse it for
            // the next measurement.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += view.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With an empty adapter the loop adds nothing and the divider term is negative: 0 +
        // divider × (−1) + 50.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 50;
        listView.setLayoutParams(params);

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
        // A reply that comes after the user left is dropped.
        canceled = true;
        if (call_certificate_Service != null) call_certificate_Service.cancel();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void getViewById(View view) {
        // All of these fields are null until this runs, and every listener and loader in
        // onCreateView depends on them.
        reload_text = view.findViewById(R.id.reload_text);
        reload_imageview = view.findViewById(R.id.reload_imageview);
        progress_payment = view.findViewById(R.id.progress_payment);
        extraCertLayout = view.findViewById(R.id.course_extra_cert_layout);
        certificateListView = view.findViewById(R.id.certificatelist);

        shippingCheckBox = view.findViewById(R.id.shipping_checkBox);
        shippingAddress = view.findViewById(R.id.shipping_address);
        policyTerms = view.findViewById(R.id.get_user_info_policy_textview);
        policyCheckBox = view.findViewById(R.id.policy_checkbox);
        nextButton = view.findViewById(R.id.get_shipping_next_button);

    }

    @Override
    public void getUserdata() {

    }

    @Override
    public void prepareCertificateList()
    {
        // The first entry is removed before the list is shown. Both callers only get here with a
        // non-empty list, so the removal does not fail on an empty list.
        certificate_List.remove(0);
        certificateListAdapter = new CertificateListAdapter(this, certificate_List);
        certificateListView.setAdapter(certificateListAdapter);
        setListViewHeightBasedOnChildren(certificateListView);
        // The list view takes the sized list from setListViewHeightBasedOnChildren, and this
        // listener lets it scroll inside a scrolling parent.
        certificateListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Asks the parent not to intercept this touch sequence; returning false lets the
                // list still handle the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public String getCertificateShippingAddressIfRequired() {
        if (shippingCheckBox.isChecked())
            return shippingAddress.getText().toString();
        else
            return null;
    }

    @Override
    public void showToastMessage(String message) {
        // The toast appears only while the fragment is attached, visible and marked visible to the
        // user; otherwise the message is dropped.
        if (isAdded() && isVisible() && getUserVisibleHint())
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void courseRegistered() {
        // After a successful registration the screen is left by popping the fragment back stack.
        getFragmentManager().popBackStack();
    }

    public void setCourse(Courses course) {
        this.course = course;
    }
}
