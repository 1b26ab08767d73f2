/*
 * Shows the home screen: nine clickable panels, each with a label, which send the user to another
 * section of the app. On the first call to onCreateView it forces an Arabic locale on the
 * context's Resources, inflates the layout, finds the panels and labels, registers this fragment
 * as every panel's click listener and gives the nine labels one custom typeface. The inflated view
 * is kept in a field, so later calls return it without inflating again. A click is turned into a
 * MainActivity item constant and passed to changeContent, but only after setActivity has supplied
 * the activity.
 */
package com.teltalor.ibsacademy;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stay null when the fragment was built with the plain constructor and no arguments.
     */
    private String mParam1;
    private String mParam2;

    TextView payment_text;
    TextView favorits_text;
    TextView contactus_text;
    TextView surecourses_text;
    TextView certificate_confirmation_text;
    TextView ibs_academy;

    TextView aboutus_text;
    TextView certificate_text;
    TextView trainningplane_text;
    TextView controlpanel_text;
    View trainningplane;
    View controlpanel;
    View surecoursespanel;
    View favoritspanel;
    View certificatepanel;
    View certificate_confirmationpanel;
    View paymentpanel;
    View contactuspanel;
    View aboutuspanel;
    /**
     * Root view cached across onCreateView calls, so finding views, adding listeners and setting
     * fonts happen once per fragment instance.
     */
    View view;
    public static CardView linearLayout;

    /**
     * Null until setActivity is called; while null, onClick ignores every tap.
     */
    private MainActivity activity;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        // Parameters go through the arguments Bundle rather than constructor fields, so the
        // fragment framework can restore them when it recreates the fragment with the empty
        // constructor.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment comes from the plain constructor; mParam1 and
        // mParam2 then stay null.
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
            // Runs only on the first inflation. The locale is set to "ar" before inflate, so the
            // layout's strings and resources resolve against Arabic; updateConfiguration changes
            // the context's Resources object, not just this fragment.
            Resources resources = getContext().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            String lang = "ar";
            config.setLocale(new Locale(lang.toLowerCase()));
            resources.updateConfiguration(config, dm);
            // attachToRoot is false because the fragment framework attaches the returned view to
            // container itself.
            view = inflater.inflate(R.layout.fragment_home, container, false);
            trainningplane = view.findViewById(R.id.trainningplane);
            controlpanel = view.findViewById(R.id.controlpanel);
            surecoursespanel = view.findViewById(R.id.surecourses);
            favoritspanel = view.findViewById(R.id.favorits);
            certificatepanel = view.findViewById(R.id.certificate);
            certificate_confirmationpanel = view.findViewById(R.id.certificate_confirmation);
            paymentpanel = view.findViewById(R.id.payment);
            contactuspanel = view.findViewById(R.id.contactus);
            aboutuspanel = view.findViewById(R.id.aboutus);
            // All nine panels share this fragment as listener; onClick tells them apart by view
            // id.
            trainningplane.setOnClickListener(this);
            controlpanel.setOnClickListener(this);
            surecoursespanel.setOnClickListener(this);
            favoritspanel.setOnClickListener(this);
            certificatepanel.setOnClickListener(this);
            certificate_confirmationpanel.setOnClickListener(this);
            paymentpanel.setOnClickListener(this);
            contactuspanel.setOnClickListener(this);
            aboutuspanel.setOnClickListener(this);
            trainningplane_text = view.findViewById(R.id.trainningplane_text);
            controlpanel_text = view.findViewById(R.id.controlpanel_text);
            aboutus_text = view.findViewById(R.id.aboutus_text);
            certificate_text = view.findViewById(R.id.certificate_text);
            payment_text = view.findViewById(R.id.payment_text);
            favorits_text = view.findViewById(R.id.favorits_text);
            contactus_text = view.findViewById(R.id.contactus_text);
            surecourses_text = view.findViewById(R.id.surecourses_text);
            certificate_confirmation_text = view.findViewById(R.id.certificate_confirmation_text);
            ibs_academy = view.findViewById(R.id.ibs_academy);

            Typeface customFont;
            customFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Bradley_hand_itc_std_old.otf");
            Typeface.createFromAsset(getActivity().getAssets(), "fonts/Jalal_light.ttf");
            // The same Typeface object is applied to the nine panel labels; ibs_academy is found
            // but keeps its layout font.
            trainningplane_text.setTypeface(customFont);
            controlpanel_text.setTypeface(customFont);
            aboutus_text.setTypeface(customFont);
            certificate_text.setTypeface(customFont);
            payment_text.setTypeface(customFont);
            favorits_text.setTypeface(customFont);
            contactus_text.setTypeface(customFont);
            surecourses_text.setTypeface(customFont);

            certificate_confirmation_text.setTypeface(customFont);
        }
        return view;
    }

    /**
     * Must be called by the host before clicks have any effect, since onClick returns quietly
     * while activity is null.
     */
    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            // Each panel id maps to one MainActivity item constant, always with false as the
            // second argument; for example, tapping the aboutus panel calls
            // changeContent(ITEM_ABOUTUS, false). An id with no case does nothing.
            switch (v.getId()) {
                case R.id.aboutus:
                    activity.changeContent(MainActivity.ITEM_ABOUTUS, false);
                    break;
                case R.id.certificate:
                    activity.changeContent(MainActivity.ITEM_CERTIFICATE, false);
                    break;
                case R.id.certificate_confirmation:
                    activity.changeContent(MainActivity.ITEM_CHECKCERTIFICATES, false);
                    break;

                case R.id.contactus:
                    activity.changeContent(MainActivity.ITEM_CONTACTUS, false);
                    break;
                case R.id.controlpanel:
                    activity.changeContent(MainActivity.ITEM_DASHBOARD, false);
                    break;

                case R.id.favorits:
                    activity.changeContent(MainActivity.ITEM_FAVORITELIST, false);
                    break;
                case R.id.payment:
                    activity.changeContent(MainActivity.ITEM_PAYMENTMETHODS, false);
                    break;
                case R.id.surecourses:
                    activity.changeContent(MainActivity.ITEM_SURECOURSES, false);
                    break;
                case R.id.trainningplane:
                    activity.changeContent(MainActivity.ITEM_TRAININGPLAN, false);
                    break;
            }

        }
    }

}
