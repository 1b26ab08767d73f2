/*
 * Shows the lectures of the module held in Config.trainee_clickedCourse_module as a horizontal,
 * snapping carousel. On the first onCreateView the fragment switches the app resources to the "ar"
 * locale, inflates and caches its layout, styles the DiscreteScrollView and calls LoadData, which
 * wraps the module's lecture list in a lec_adapter. The reload text and reload image both call
 * LoadData again, which rebuilds the adapter from the same shared module. onPause cancels
 * call_payment_types_Service only when that call exists and has already been executed, and it sets
 * canceled first.
 */
package com.teltalor.ibsacademy.dashboard.Trainee.lec;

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

import com.google.gson.Gson;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.model.PaymentTypes;
import com.teltalor.ibsacademy.retrofit.model.trainee.Lecture;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class lecMethodFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    lec_adapter lecture_adapter;
    private MainActivity activity;
    ApiServiceInterface apiService;
    View view;
    DiscreteScrollView discrete_scrollview_payment_method;
    Call<List<PaymentTypes>> call_payment_types_Service;
    /**
     * Set to true in onPause just before the pending call is cancelled.
     */
    boolean canceled = false;
    Gson gson = new Gson();
    ProgressBar progress_payment;
    TextView reload_text;
    ImageView reload_imageview;

    /**
     * Lecture list taken by LoadData; it is the same list object the adapter receives.
     */
    private ArrayList<Lecture> data;

    public lecMethodFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment lecMethodFragment.
     */
    public static lecMethodFragment newInstance(String param1, String param2) {
        lecMethodFragment fragment = new lecMethodFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments in a Bundle are restored by the framework when the fragment is recreated,
        // which the no-argument constructor alone could not do.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the no-argument constructor has no arguments, so both params stay
        // null.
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
            // Runs only while view is null, so later onCreateView calls return the cached view
            // without inflating again, binding listeners again or reloading data.
            Resources res = getContext().getResources();
            // Change locale settings in the app.
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("ar".toLowerCase()));
            // The locale is applied to the resources before the inflate below, so the layout
            // resolves its resources under "ar".
            res.updateConfiguration(conf, dm);

            view = inflater.inflate(R.layout.fragment_payment_method, container, false);
            Functions.disableBachButton(view);
            Functions.enableBachButton(view);

            discrete_scrollview_payment_method = view.findViewById(R.id.discrete_scrollview_payment_method);
            progress_payment = view.findViewById(R.id.progress_payment);

            reload_text = view.findViewById(R.id.reload_text);
            reload_imageview = view.findViewById(R.id.reload_imageview);

            // Both reload controls call LoadData, which drops the current adapter and builds a new
            // one from the module's lecture list.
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
            // Items away from the center shrink to no less than 0.9 of their size, so the centered
            // item stands out.
            discrete_scrollview_payment_method.setItemTransformer(new ScaleTransformer.Builder()
                    .setMinScale(0.9f)
                    .build());

            // Called only after the scroll view is configured, because LoadData sets its adapter.
            LoadData();
        }
        return view;
    }

    private void LoadData() {
        // Requires Config.trainee_clickedCourse_module to be set and its lecture list to be an
        // ArrayList at runtime; otherwise this line throws a NullPointerException or a
        // ClassCastException.
        data = (ArrayList<Lecture>) Config.trainee_clickedCourse_module.getLectures();
        lecture_adapter = new lec_adapter(getContext(), data);
        discrete_scrollview_payment_method.setAdapter(lecture_adapter);
    }

    /**
     * The progress bar and the reload controls are always shown in opposite states; this method
     * and showProgressHideReload switch between the two.
     */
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
    public void onPause() {
        super.onPause();
        if (call_payment_types_Service != null) {
            // Only a call that has started executing is cancelled; a call that has not been
            // executed is left alone.
            if (call_payment_types_Service.isExecuted()) {
                canceled = true;
                call_payment_types_Service.cancel();
            }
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

    public void setActivity(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
