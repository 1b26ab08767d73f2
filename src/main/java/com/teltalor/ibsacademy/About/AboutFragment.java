/*
 * Shows the about page as HTML in a WebView, using a cached JSON list from the session store when
 * it holds exactly one entry and otherwise fetching it over the network. onCreateView builds the
 * view only once and keeps it in view, so later calls return the same view without loading again.
 * LoadData shows the progress bar, tries the cache, and if that fails either calls getAboutPage or
 * shows a toast and the reload controls. getAboutPage enqueues a Retrofit call; a successful
 * one-entry reply is rendered and saved under "Aboutpage", and every other outcome brings back the
 * reload controls. onDetach sets canceled and cancels the pending call.
 */
package com.teltalor.ibsacademy.About;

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
import android.webkit.WebView;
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
import com.teltalor.ibsacademy.retrofit.model.AboutUS;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Rendering target for the body of the single AboutUS entry, whether it comes from the cache
     * or the network.
     */
    WebView textwebView;
    Gson gson=new Gson();
    private String mParam1;
    private String mParam2;
    private MainActivity activity;

    View view;
    ProgressBar progress_payment;
    TextView reload_text;
    ImageView reload_imageview;


    ApiServiceInterface apiService;
    /**
     * Kept as a field so onDetach can cancel the request that is in flight.
     */
    Call<List<AboutUS>> call_AbouUS_Service;
    /**
     * Holds the cached or fetched list; it is rendered only when it has exactly one element.
     */
    public ArrayList<AboutUS> aboutUS;
    /**
     * Read by onFailure, so a failure caused by the cancel in onDetach does not touch the views or
     * show a toast.
     */
    boolean canceled=false;

    public AboutFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AboutFragment.
     */
    public static AboutFragment newInstance(String param1, String param2) {
        AboutFragment fragment = new AboutFragment();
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

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(view==null) {
            // Switches the resources to the Arabic locale before inflating, so the layout resolves
            // its resources under that locale.
            Resources res = getContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("ar".toLowerCase()));
            res.updateConfiguration(conf, dm);
            view = inflater.inflate(R.layout.fragment_about, container, false);
            Functions.disableBachButton(view);
            Functions.enableBachButton(view);
            ImageView logo=view.findViewById(R.id.imageView4);
            progress_payment =view.findViewById(R.id.progress_payment);
            reload_text=view.findViewById(R.id.reload_text);
            reload_imageview=view.findViewById(R.id.reload_imageview);

            // Both reload controls rerun the whole LoadData path, so a retry checks the cache
            // again before it tries the network.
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
            textwebView=view.findViewById(R.id.aboutInfoTextField);
            // The WebView settings are applied before the first LoadData, so the first render
            // already uses them.
            textwebView.getSettings().setLoadsImagesAutomatically(true);
            textwebView.getSettings().setJavaScriptEnabled(true);
            textwebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            textwebView.getSettings().setBuiltInZoomControls(true);
            // Runs only when the view is first built; returning to the fragment with a kept view
            // does not load again.
            LoadData();
        }
        return view;
    }
    private void LoadData(){
        showProgressHideReload();
        // If the key is missing, aboutUS keeps its previous value, which is null on a first run. A
        // cached JSON array holding one object becomes a list of size 1 and is shown without any
        // request.
        if (MyApplication.ibs_session.contains("Aboutpage")) {
            aboutUS = new ArrayList<>(Arrays.asList(gson.fromJson(MyApplication.ibs_session.getString("Aboutpage", null), AboutUS[].class)));
        }
        // An empty list or one with two or more entries is not rendered and falls through to the
        // network branch.
        if(aboutUS!=null&&aboutUS.size()==1){
            // The prepended style makes images scale to the WebView width; with a null base URL,
            // relative links in the body have no base.
            textwebView.loadDataWithBaseURL(null, "<style>img{display: inline;height: auto;max-width: 100%;}</style>"+aboutUS.get(0).getBody(), "text/html", "utf-8",null);
            // Only the progress bar needs hiding, because showProgressHideReload already hid the
            // reload controls.
            progress_payment.setVisibility(View.GONE);
        }
        else {
            if (Functions.isNetworkAvailable(getActivity()))
                getAboutPage();
            else {
                Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                // With no network, the toast is followed by the reload controls so the user can
                // retry.
                hidProgressShowReload();
            }
        }
    }
    private void hidProgressShowReload(){
        progress_payment.setVisibility(View.GONE);
        reload_text.setVisibility(View.VISIBLE);
        reload_imageview.setVisibility(View.VISIBLE);
    }
    private void showProgressHideReload(){
        progress_payment.setVisibility(View.VISIBLE);
        reload_text.setVisibility(View.GONE);
        reload_imageview.setVisibility(View.GONE);
    }

    private void getAboutPage() {
        // The service and a new Call are created on each fetch; the field keeps only the latest
        // call for onDetach.
        apiService = ApiUtils.getRetrofitObject();
        call_AbouUS_Service = call_AbouUS_Service();
        if (call_AbouUS_Service != null) {

            call_AbouUS_Service.enqueue(new Callback<List<AboutUS>>() {
                @Override
                public void onResponse(Call<List<AboutUS>> call, Response<List<AboutUS>> response) {
                    if (response.isSuccessful()) {
                        aboutUS = new ArrayList<>(response.body());
                        if(aboutUS!=null&&aboutUS.size()==1){
                            textwebView.loadDataWithBaseURL(null, "<style>img{display: inline;height: auto;max-width: 100%;}</style>"+aboutUS.get(0).getBody(), "text/html", "utf-8",null);
                            progress_payment.setVisibility(View.GONE);
                            // Only a one-entry list is saved, so the next LoadData renders from
                            // the cache and makes no request.
                            MyApplication.ibs_session_editor.putString("Aboutpage", gson.toJson(aboutUS));
                            MyApplication.ibs_session_editor.commit();
                        }
                        else{
                            // A successful reply with the wrong number of entries shows the reload
                            // controls without a toast.
                            hidProgressShowReload();
                        }
                    } else {
                        hidProgressShowReload();
                        Toast.makeText(getContext(), "خطأ في الاتصال بالانترنت", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<AboutUS>> call, Throwable t) {
                    if(!canceled){
                        hidProgressShowReload();
                        Toast.makeText(getContext(), "خطأ في الاتصال بالانترنت", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private Call<List<AboutUS>> call_AbouUS_Service() {
        // Sends the session token and device id from Config along with fixed query arguments for
        // the page.
        return apiService.aboutUSService(Config.sessionToken,Config.DEVICE_ID,"pages","page_id^1");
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
        // canceled is set before cancel(), so the onFailure that the cancel triggers already sees
        // it as true.
        if (call_AbouUS_Service != null) call_AbouUS_Service.cancel();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
