/*
 * Shows the available payment methods in a horizontal, snapping carousel. LoadData first tries a
 * list cached as JSON in the session store. Only when that list is missing or empty, and a network
 * is available, does getPaymentMethodTypes fetch it through Retrofit; it then drops the last
 * entry, shows the list and writes it back to the cache. onPause cancels a running request and
 * flags it, and onResume runs LoadData again if no adapter was built. Tapping the reload text or
 * image repeats the whole load.
 */
package com.teltalor.ibsacademy.paymentMathod;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.MyApplication;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.model.PaymentTypes;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PaymentMethodFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PaymentMethodFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    DiscreteScrollView discrete_scrollview_payment_method;
    PaymentMethod_adapter payment_method_adapter;
    /**
     * Shared by reference with the adapter built from it. It holds either the trimmed list from
     * the server or the cached copy.
     */
    public ArrayList<PaymentTypes> paymentTypesArrayList;
    /**
     * The most recent request, kept so that onPause can cancel it.
     */
    Call<List<PaymentTypes>> call_payment_types_Service;
    private MainActivity activity;
    ProgressBar progress_payment;
    ImageView reload_imageview;
    TextView reload_text;
    View view;
    /**
     * Set by onPause when it cancels a request. onResume reads it and clears it to decide whether
     * to load again.
     */
    boolean canceled=false;
    Gson gson = new Gson();
    ApiServiceInterface apiService;
    private String mParam1;
    private String mParam2;

    public PaymentMethodFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PaymentMethodFragment.
     */
    public static PaymentMethodFragment newInstance(String param1, String param2) {
        PaymentMethodFragment fragment = new PaymentMethodFragment();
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
        // The view and its carousel are built only once. LoadData runs from here the first time
        // only; later visits rely on the adapter that is already set.
        if (view == null) {
            //changing language
            Resources res = getContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // Switches the configuration of this context's Resources to Arabic before inflation,
            // so the layout and the strings below resolve against Arabic resources.
            conf.setLocale(new Locale("ar".toLowerCase()));
            res.updateConfiguration(conf, dm);

            view = inflater.inflate(R.layout.fragment_payment_method, container, false);
            //disable back button on main
            Functions.disableBachButton(view);
            //enable back button on fragment
            Functions.enableBachButton(view);

            discrete_scrollview_payment_method = view.findViewById(R.id.discrete_scrollview_payment_method);
            progress_payment = view.findViewById(R.id.progress_payment);
            reload_text = view.findViewById(R.id.reload_text);
            reload_imageview = view.findViewById(R.id.reload_imageview);
            // Both reload controls run the full load, cache check included, so a tap after a
            // failure looks at the cache again before trying the server.
            reload_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoadData();
                }
            });
            reload_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoadData();
                }
            });
            discrete_scrollview_payment_method.setOrientation(DSVOrientation.HORIZONTAL);
            discrete_scrollview_payment_method.setHovered(true);
            discrete_scrollview_payment_method.setSlideOnFling(true);
            // Cards away from the centre shrink to 90% of their size, so the centred card stands
            // out.
            discrete_scrollview_payment_method.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.9f).build());
            LoadData();
        }
        return view;
    }

    /**
     * Chooses between cache and network. A non-empty cached list is shown at once with no request.
     * An empty or missing one is fetched from the server when the network is up; otherwise a
     * no-connection toast and the reload controls are shown.
     */
    private void LoadData() {

        showProgressHideReload();

        // The cache holds the already-trimmed list written by onResponse, so it is shown without
        // trimming again.
        if (MyApplication.ibs_session.contains("paymentTypesArrayList")) {
            //retriveing data from shared prefrence

            paymentTypesArrayList = new ArrayList<>(Arrays.asList(gson.fromJson(MyApplication.ibs_session.getString("paymentTypesArrayList", null), PaymentTypes[].class)));
        }
        if (paymentTypesArrayList != null) {
            if (paymentTypesArrayList.size() > 0) {
                payment_method_adapter = new PaymentMethod_adapter(getContext(), paymentTypesArrayList, activity, R.layout.payment_method_adapter_layout);
                discrete_scrollview_payment_method.setAdapter(payment_method_adapter);
                // Opens on the second-to-last card. For example, with 5 methods the carousel
                // starts at index 3; with 2 or fewer it stays at index 0.
                if (paymentTypesArrayList != null)
                    if (paymentTypesArrayList.size() > 2)
                        discrete_scrollview_payment_method.scrollToPosition(paymentTypesArrayList.size() - 2);
                // Only the spinner needs hiding here, because showProgressHideReload at the top
                // already hid the reload controls.
                progress_payment.setVisibility(View.GONE);
            } else if (Functions.isNetworkAvailable(getActivity()))
                getPaymentMethodTypes();
            else {
                Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                hidProgressShowReload();
            }
        } else if (Functions.isNetworkAvailable(getActivity()))
            getPaymentMethodTypes();
        else {
            Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
            hidProgressShowReload();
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

    private void getPaymentMethodTypes() {
        apiService = ApiUtils.getRetrofitObject();
        call_payment_types_Service = call_payment_types_Service();
        if (call_payment_types_Service != null) {

            call_payment_types_Service.enqueue(new Callback<List<PaymentTypes>>() {
                @Override
                public void onResponse(Call<List<PaymentTypes>> call, Response<List<PaymentTypes>> response) {
                    if (response.isSuccessful()) {
                        paymentTypesArrayList = new ArrayList<PaymentTypes>(response.body());
                        // The last entry of the server list is dropped before it is displayed and
                        // cached, so neither the carousel nor the cached copy contains it.
                        paymentTypesArrayList.remove(paymentTypesArrayList.size() - 1);
                        payment_method_adapter = new PaymentMethod_adapter(getContext(), paymentTypesArrayList, activity, R.layout.payment_method_adapter_layout);
                        discrete_scrollview_payment_method.setAdapter(payment_method_adapter);
                        if (paymentTypesArrayList != null)
                            if (paymentTypesArrayList.size() > 2)
                                discrete_scrollview_payment_method.scrollToPosition(paymentTypesArrayList.size() - 2);
                        progress_payment.setVisibility(View.GONE);
                        // The trimmed list is saved so that the next LoadData can show it without
                        // a request.
                        MyApplication.ibs_session_editor.putString("paymentTypesArrayList", gson.toJson(paymentTypesArrayList));
                        MyApplication.ibs_session_editor.commit();
                    } else {
                        // A reply outside the 2xx range shows the reload controls and leaves any
                        // earlier adapter in place.
                        hidProgressShowReload();
                        Toast.makeText(getContext(), "response failed", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<PaymentTypes>> call, Throwable t) {
                    // Cancelling in onPause also ends up in onFailure, even after onResume has
                    // started the load again; the cancelled call does not show the reload
                    // controls and an error message.
                    if (!call.isCanceled()) {
                        hidProgressShowReload();
                        Toast.makeText(getContext(), "there is error in connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private Call<List<PaymentTypes>> call_payment_types_Service() {
        // Sends the session token and device id currently held in Config, together with the fixed
        // type name. If this returns null, no request is made and the spinner keeps showing.
        return apiService.paymentTypesService(Config.sessionToken, Config.DEVICE_ID, "paymenttypes");
    }

    @Override
    public void onPause() {
        super.onPause();
        // isExecuted is also true for a call that has already finished, so the flag can be set
        // after a completed load. In that case onResume skips LoadData because the adapter already
        // exists.
        if (call_payment_types_Service != null)
            if (call_payment_types_Service.isExecuted()) {
                canceled=true;
                call_payment_types_Service.cancel();
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load that onPause cut short runs again.
        if (canceled) {
            canceled = false;
            // A null adapter means no list has been shown yet, for example after a cancelled
            // request or an unsuccessful reply. The whole load then starts over, cache first.
            if (payment_method_adapter == null) LoadData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onButtonPressed(Uri uri) {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Stores the activity that adapters built later will receive. It has to be set before LoadData
     * builds an adapter, or the adapter gets null.
     */
    public void setActivity(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
