/*
 * Shows the user's certificates as a pager of ContentFragment pages with a row of indicator dots.
 * The list comes from a JSON cache in MyApplication.ibs_session when one is there, and otherwise
 * from a Retrofit call. onResume schedules LoadData once. LoadData tries the cache and falls back
 * to the network when the list is empty and a connection is available. A successful call builds
 * the same pages and writes the list back to the cache, while every failure path shows the reload
 * text and image, whose clicks run LoadData again. The certificate list is a static field that
 * CustomPagerAdapter2 reads to build each page, and onDetach cancels any pending call.
 */
package com.teltalor.ibsacademy.Certificates;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.teltalor.ibsacademy.Certificates.ImagesSlider.MyAdapter;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.MyApplication;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.customindicator.ContentFragment;
import com.teltalor.ibsacademy.customindicator.MyPageIndicator;
import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.model.Certificate;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertificatesFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private  static final String ARG_PARAM1 = "param1";
    private  static final String ARG_PARAM2 = "param2";

    /**
     * Static, so the list outlives any one fragment instance and is what
     * CustomPagerAdapter2.getItem reads; both LoadData and the network callback replace it.
     */
    public static ArrayList<Certificate> certificate_List = new ArrayList<>();
    private   static  int currentPage ;
    MyAdapter slideradpter;

    public CertificatesFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go through setArguments so Android can restore them when it recreates the fragment
     * with the empty constructor.
     */
    public   static CertificatesFragment newInstance(String param1, String param2) {
        CertificatesFragment fragment = new CertificatesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be set before LoadData builds pages from the cache, because that path takes the
     * fragment manager from it; TrainingPlanClickListener also depends on it.
     */
    private MainActivity activity ;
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
    CirclePageIndicator circlePageIndicator;
    View view;
    ProgressBar progress_payment;
    TextView reload_text;
    ImageView reload_imageview   ;
    CustomPagerAdapter2 mAdapter;
    MyPageIndicator mIndicator;
    LinearLayout mLinearLayout;
    ViewPager mPager1;
    private static ViewPager mPager;
    private String mParam1;
    private String mParam2;
     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view==null){
            // The view is inflated only once and kept in a field, so a later onCreateView returns
            // the same pager, indicator container and listeners instead of inflating again.
            view = inflater.inflate(R.layout.fragment_certificates, container, false);
            Functions.disableBachButton(view);
            Functions.enableBachButton(view);
            progress_payment=view.findViewById(R.id.progress_payment);
            reload_text=view.findViewById(R.id.reload_text);
            reload_imageview=view.findViewById(R.id.reload_imageview);
            // Both reload controls rerun the whole LoadData path, so the cache is checked again
            // before any network call.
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
            mPager1= view.findViewById(R.id.pager);
            // Container that MyPageIndicator fills with its dots for mPager1.
            mLinearLayout = view.findViewById(R.id.pagesContainer);
            return view;        }else {
            return view;
        }

    }
    /**
     * Set when the first load is scheduled and again when pages are shown; while it is true, later
     * resumes keep the pages already set on the pager.
     */
    boolean loaded=false;
    @Override
    public void onResume() {
        super.onResume();
        if (!loaded){
            // The Handler is bound to the main looper here, so LoadData runs on the UI thread
            // after onResume has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadData();
                }
            }, 5);
            loaded = true;
        }
    }
    private void LoadData() {
        // Progress is shown for both the cache and the network path, and each branch below hides
        // it again.
        showProgressHideReload();
        // A cached JSON list under this key replaces whatever the static field held; Gson uses the
        // TypeToken to rebuild it as an ArrayList of Certificate.
        if (MyApplication.ibs_session.contains("certificatesArrayList")){
            Type type = new TypeToken<ArrayList<Certificate>>(){}.getType();
            certificate_List = gson.fromJson(MyApplication.ibs_session.getString("certificatesArrayList", null), type);
        }
        // A null or empty list, from the cache or the static field, falls through to the network
        // branch.
        if (certificate_List!= null &&certificate_List.size()>0){
            List<Fragment> fragments = new ArrayList<>();
            for(int i=0 ; i<certificate_List.size();i++){
                fragments.add(ContentFragment.newInstance(certificate_List.get(i)));
            }
            // When the fragment has no context the pager is left without an adapter, yet progress
            // is still hidden and loaded is still set below.
            if (getContext() != null) {
                mAdapter = new CustomPagerAdapter2(activity.getSupportFragmentManager(), fragments);
                mPager1.setAdapter(mAdapter);
                mIndicator = new MyPageIndicator(Objects.requireNonNull(getContext()), mLinearLayout, mPager1,
                        R.drawable.indicator_circle);
                mIndicator.setPageCount(fragments.size());
                mIndicator.show();
            }

            progress_payment.setVisibility(View.GONE);
            loaded=true;
        }else {
            // Offline, only a toast and the reload controls are shown; nothing is fetched or
            // cached.
            if (Functions.isNetworkAvailable(getActivity())){
                getCertificate();
            }else {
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

    public void onButtonPressed(Uri uri) {
    }
    ApiServiceInterface apiService;
    Call<List<Certificate>> call_certificate_Service;
    /**
     * Set only in onDetach. Retrofit reports a cancel() through onFailure, and this flag keeps
     * that callback from touching the views or showing a toast.
     */
    boolean canceled=false;
    Gson gson = new Gson();

    private void getCertificate() {

        // A new service and call are built on every fetch; the call is kept in a field so onDetach
        // can cancel it.
        apiService = ApiUtils.getRetrofitObject();
        call_certificate_Service = call_certificate_Service();
        if(call_certificate_Service!=null) {
            call_certificate_Service.enqueue(new Callback<List<Certificate>>() {
                @Override
                public void onResponse(Call<List<Certificate>> call, Response<List<Certificate>> response) {
                    if (response.isSuccessful()) {
                        // The body is copied into a new list, which is also what gets stored in
                        // the static field and the cache; an empty body leaves no list.
                        certificate_List = response.body() == null ? null : new ArrayList<>(response.body());
                        // With, say, 4 certificates, 4 ContentFragment pages are built, but
                        // CustomPagerAdapter2 uses this list only for its size.
                        if (certificate_List != null && certificate_List.size() > 0) {
                            List<Fragment> fragments = new ArrayList<>();
                            for (int i = 0; i < certificate_List.size(); i++) {
                                fragments.add(ContentFragment.newInstance(certificate_List.get(i)));
                            }
                            mAdapter = new CustomPagerAdapter2(getActivity().getSupportFragmentManager(), fragments);
                            mPager1.setAdapter(mAdapter);
                            mIndicator = new MyPageIndicator(Objects.requireNonNull(getContext()), mLinearLayout, mPager1,
                                    R.drawable.indicator_circle);
                            mIndicator.setPageCount(fragments.size());
                            mIndicator.show();
                            progress_payment.setVisibility(View.GONE);
                            // Caching the list as JSON lets the next LoadData skip the network;
                            // commit writes synchronously on the UI thread.
                            MyApplication.ibs_session_editor.putString("certificatesArrayList", gson.toJson(certificate_List)).commit();
                            loaded = true;
                        } else {
                            // A null or empty body shows the reload controls without a toast.
                            hidProgressShowReload();
                        }
                    } else {
                        // Non-successful HTTP status codes land here.
                        hidProgressShowReload();
                        Toast.makeText(getContext(), "response failed", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<Certificate>> call, Throwable t) {
                    if (!canceled) {
                        hidProgressShowReload();
                        Toast.makeText(getContext(), "there is error in connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Builds the request but does not send it, using the session token, device id and this fixed
     * string; getCertificate enqueues the result.
     */
    private Call<List<Certificate>> call_certificate_Service() {
        return apiService.certificateService(
                Config.sessionToken,
                Config.DEVICE_ID,
                "courses_certificates");


    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    /**
     * Switches MainActivity to the training plan screen, so it needs the activity passed to
     * setActivity.
     */
    class TrainingPlanClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            activity.changeContent("TrainingPlanFragment", false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A reply that comes after the user left would find no activity, so it is dropped.
        canceled = true;
        if (call_certificate_Service != null) call_certificate_Service.cancel();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mIndicator stays null if no pages were ever shown, hence the check before cleanup.
        if (mIndicator != null) {
            mIndicator.cleanup();
        }
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Page count is effectively unbounded and positions wrap, so the pager cycles through the same
     * certificates, each position with a fragment of its own.
     */
    static class CustomPagerAdapter2 extends FragmentStatePagerAdapter {

        /**
         * Only the size of this list is read, in getItem; the pages themselves are built from the
         * static certificate_List.
         */
        List<Fragment> mFrags = new ArrayList<>();

        public CustomPagerAdapter2 (FragmentManager manager, List<Fragment> fragments) {
            super(manager);

            mFrags = fragments;
        }

        @Override
        public Fragment getItem(int pos) {

            // Wraps the position into the list, e.g. with 3 fragments position 7 gives index 1. An
            // empty list would throw ArithmeticException here. The pager keeps its neighbouring
            // pages, which with one or two certificates share an index, so each gets a new page.
            int index = pos % mFrags.size() ;
            // The index comes from the size of mFrags but is applied to the static list; the two
            // have the same length when this fragment builds the adapter.
            return ContentFragment.newInstance(certificate_List.get(index));
        }

        @Override
        public int getCount() {
            // near-endless page count; getItem wraps the position around the list
            return Integer.MAX_VALUE ;
        }
    }


}
