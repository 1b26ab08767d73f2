/*
 * Shows the details of the certificate at MyAdapter.clickedposition in
 * CertificatesFragment.certificate_List: its title, price, HTML description, and an image loaded
 * with Picasso. onCreateView inflates the layout once under the Arabic locale and wires the image
 * click. Each onResume posts a task delayed by 160 ms that reads the shared list at that moment,
 * fills the views and starts the image load. The Picasso callback sets loadded, which decides
 * whether a tap opens a full-size ImageDialoge or only shows a toast. onDetach clears the handler
 * so a pending fill does not run after detach.
 */
package com.teltalor.ibsacademy.Certificates;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltalor.ibsacademy.Certificates.ImagesSlider.MyAdapter;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.dialog.ImageDialoge;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Locale;

public class CertificateDetailsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
 /**
  * openImageDialog declares locals with the same names, so these fields are not set there.
  */
 public static int width;
 public static int height;
    View view;
    TextView certificate_title;
    TextView certificate_price;
    WebView certificate_full_desc;
    ImageView certificate_image;
    AVLoadingIndicatorView image_loading_progress_bar;
    /**
     * Set to true only by Picasso's onSuccess; until then, tapping the image shows a toast instead
     * of the dialog.
     */
    boolean loadded=false;
    /**
     * new Handler() binds to the looper of the thread that constructs the fragment; the delayed
     * fill in onResume is posted to it.
     */
    Handler handler = new Handler();

    public CertificateDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CertificateDetailsFragment.
     */
    public static CertificateDetailsFragment newInstance(String param1, String param2) {
        CertificateDetailsFragment fragment = new CertificateDetailsFragment();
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
        if(view==null) {
            // The Arabic locale is applied before inflating so the layout picks up resources for
            // that locale.
            Resources res = getContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("ar".toLowerCase()));
            res.updateConfiguration(conf, dm);
            view = inflater.inflate(R.layout.fragment_certificate_details, container, false);
            Functions.disableBachButton(view);
            Functions.enableBachButton(view);
            certificate_title = view.findViewById(R.id.certificate_title);
            certificate_price = view.findViewById(R.id.certificate_price);
            certificate_full_desc = view.findViewById(R.id.certificate_full_desc);
            certificate_full_desc.getSettings();
            // A transparent background lets the layout behind the description show through the
            // WebView.
            certificate_full_desc.setBackgroundColor(Color.TRANSPARENT);

            certificate_image = view.findViewById(R.id.certificate_image);
            certificate_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(loadded)
                        openImageDialog(Config.URL_FOR_CERTIFICATES_Images + CertificatesFragment.certificate_List.get(MyAdapter.clickedposition).getImage());
                    else
                        Toast.makeText(getContext(),"انتظر حتي يتم تحميل الصوره",Toast.LENGTH_SHORT).show();
                }
            });
            // Hidden by both Picasso callbacks, so it stops once the load either succeeds or
            // fails.
            image_loading_progress_bar = view.findViewById(R.id.image_loading_progress_bar);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // clickedposition and the list are read when the task runs, 160 ms after resume, not when
        // it is posted. Every resume posts the task again, so the views refresh with the current
        // selection.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                certificate_title.setText(CertificatesFragment.certificate_List.get(MyAdapter.clickedposition).getCertificate());
                // The layout's label is the prefix. A usdprice of 50 appends " [ 50 دولار ]" to it.
                certificate_price.setText(getString(R.string.certificate_price)+" [ "+CertificatesFragment.certificate_List.get(MyAdapter.clickedposition).getUsdprice()+" دولار ]");
                certificate_full_desc.loadDataWithBaseURL(null,CertificatesFragment.certificate_List.get(MyAdapter.clickedposition).getDescription(), "text/html", "utf-8",null);
                Picasso.with(getContext()).load(Config.URL_FOR_CERTIFICATES_Images+CertificatesFragment.certificate_List.get(MyAdapter.clickedposition).getImage())
                        .into(certificate_image,new com.squareup.picasso.Callback(){


                            @Override
                            public void onSuccess() {
                                loadded=true;
                                image_loading_progress_bar.hide();
                            }

                            @Override
                            public void onError() {
                                // On failure loadded stays false, so later taps keep showing the
                                // wait toast.
                                loadded=false;
                                image_loading_progress_bar.hide();
                            }
                        });
            }
        },160);

    }
   private void openImageDialog(String URL){
       ImageDialoge cdd=new ImageDialoge(getActivity(),URL);
       // The window exists only after show(), so the background and size are set after the dialog
       // is displayed.
       cdd.show();Window window = cdd.getWindow();
       window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
       WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
       int width=0;
       int height=0;
       // Both branches take the full display width and subtract 60 from the height; for example, a
       // 1080×1920 display gives a 1080×1860 dialog.
       if (Build.VERSION.SDK_INT>Build.VERSION_CODES.FROYO) {
           width = wm.getDefaultDisplay().getWidth();
           height = wm.getDefaultDisplay().getHeight()-60;
       }else{
           Point sizes = new Point();
           wm.getDefaultDisplay().getSize(sizes);
           width=sizes.x;
           height=sizes.y-60;
       }
       WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
       // copyFrom keeps the dialog's existing window attributes, so only width and height change.
       layoutParams.copyFrom(cdd.getWindow().getAttributes());
       layoutParams.width = width;
       layoutParams.height = height;

       cdd.getWindow().setAttributes(layoutParams);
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
        // Passing null removes every pending callback and message, including the delayed fill from
        // onResume.
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
