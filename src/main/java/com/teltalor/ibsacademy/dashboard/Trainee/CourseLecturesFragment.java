/*
 * Shows the lectures of the module picked on the previous screen in a horizontal, snapping
 * carousel, then moves it to the first lecture dated today or later. onCreateView builds
 * everything once per fragment instance. It reads the lectures from
 * Config.trainee_clickedCourse_module, which CoursesModules_adapter sets just before switching to
 * this screen, and hands that list to CourseLecturesAdapter. A task posted for half a second later
 * compares each lecture's calendar day with today and smooth-scrolls to the first match.
 */
package com.teltalor.ibsacademy.dashboard.Trainee;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.model.trainee.Lecture;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CourseLecturesFragment extends Fragment implements DiscreteScrollView.OnItemChangedListener,  View.OnClickListener {

    /**
     * Bundle keys shared by newInstance and onCreate; a value only comes back if both use the same
     * key.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private MainActivity activity;
    private InfiniteScrollAdapter infiniteAdapter;
    private DiscreteScrollView itemPicker;
    private TextView currentItemName;
    private TextView currentItemPrice;
    private ImageView rateItemButton;


    View view;
    private List<Lecture> data;


    public CourseLecturesFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments travel in a Bundle rather than in fields, so they are restored when the framework
     * recreates the fragment through the empty constructor.
     */
    public static CourseLecturesFragment newInstance(String param1, String param2) {
        CourseLecturesFragment fragment = new CourseLecturesFragment();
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


        // The root view is cached in a field. When the fragment's view is created again, for
        // example on returning from the back stack, the same view is returned and neither the
        // adapter setup nor the scroll runs again.
        if (view == null) {


            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_course_modules_lectures, container, false);

            Functions.disableBachButton(view);
            Functions.enableBachButton(view);

            // Lectures of the module selected on the previous screen
            data = Config.trainee_clickedCourse_module.getLectures();

            itemPicker = view.findViewById(R.id.item_picker);

            itemPicker.setOrientation(DSVOrientation.HORIZONTAL);

            itemPicker.setHovered(true);

            itemPicker.setSlideOnFling(true);

            // Cards away from the centre are drawn at 90% size, so the centred lecture stands out.
            itemPicker.setItemTransformer(new ScaleTransformer.Builder()
                    .setMinScale(0.90f)
                    .build());

            // The adapter gets the same list object, so an index found by the scroll task below is
            // also a carousel position.
            itemPicker.setAdapter(new CourseLecturesAdapter(data));

            // Scroll to the first lecture that takes place today or later
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Runs on the main thread 500 ms after posting, which is after onCreateView
                    // has returned the view.
                    Date now = new Date();
                    String strDate = null;
                    SimpleDateFormat sdf1 = null;
                    SimpleDateFormat sdf2 = null;

                    try {
                        // Date.toString() always writes English day and month names in the form
                        // EEE MMM dd HH:mm:ss zzz yyyy. sdf1, with Locale.ENGLISH, reads that text
                        // back, and sdf2 rewrites the current time in the lectures' yyyy-MM-dd
                        // HH:mm:ss shape.
                        sdf1 = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
                        sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        strDate = sdf2.format(sdf1.parse(String.valueOf(now)));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // SimpleDateFormat format for Date only
                    String format = "yyyy-MM-dd";
                    // Parsing with this date-only pattern reads just the leading yyyy-MM-dd of
                    // each string and ignores the time, so both sides become midnight of their
                    // day. A lecture later today therefore compares equal and is chosen.
                    SimpleDateFormat sdformat = new SimpleDateFormat(format);

                    Date date1;
                    Date date2;

                    // Goes in list order and stops at the first lecture on today or a later day.
                    // If every lecture is on an earlier day, no scroll happens.
                    for (int i = 0; i < data.size(); i++) {
                        try {
                            date1 = sdformat.parse(strDate);
                            date2 = sdformat.parse(data.get(i).getDatetime());

                            if (date1.compareTo(date2) > 0) {
                                System.out.println("Date1 is after Date2");
                            } else if (date1.compareTo(date2) < 0) {
                                itemPicker.smoothScrollToPosition(i);

                                break;
                            } else if (date1.compareTo(date2) == 0) {
                                itemPicker.smoothScrollToPosition(i);
                                break;
                            }
                        } catch (ParseException e) {
                            // A lecture whose datetime fails to parse is skipped, and the search
                            // continues with the next one.
                            e.printStackTrace();
                        }

                    }
                }
            }, 500);

        }

        return view;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int position) {
        onItemChanged(data.get(infiniteAdapter.getRealPosition(position)));
    }

    private void onItemChanged(Lecture item) {


    }

    private void changeRateButtonState(Lecture item) {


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

    public void setActivity(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
