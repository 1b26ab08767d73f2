/*
 * Shows the full details of one course and lets some users join it or send an enquiry. The hosting
 * code supplies the Courses object and the MainActivity through setters. onCreateView inflates the
 * layout once under a forced Arabic locale and keeps that view for later calls. Each onResume
 * posts a delayed runnable that fills in the texts, icons, HTML description and circle-cropped
 * image, and shows the join and enquiry buttons for only two values of Config.userType. The two
 * inner listeners read the same course and Config state to start SendMessageActivity with a target
 * string or to show a toast.
 */
package com.teltalor.ibsacademy.TrainingPlan;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.teltalor.ibsacademy.ContactUs.ContactFormFragment;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.SendMessageActivity;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CourseFullScreenFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CourseFullScreenFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ImageView CourseImage;
    /**
     * Set through setCourse, not through the arguments. If it is still null when the binding runs,
     * the runnable leaves every text, image and listener unset.
     */
    private Courses course;
    View view;
    /**
     * Must be set through setActivity before the posted binding runs and before any click, because
     * both the Glide call and JoinClickListener call it directly.
     */
    private MainActivity activity;


    private String previousScreen;
    AVLoadingIndicatorView image_loading_progress_bar;
    TextView courseName;
    TextView coursePrice;
    TextView courseHours;
    TextView coursePlace;
    TextView courseLanguage;
    WebView courseDesc;
    TextView course_full_Enquiry_button;
    ImageView course_full_Enquiry_buttonimg;
    ImageView course_full_Enquiry_buttonlang;
    ImageView course_full_hours2;
    ImageView course_full_place2;
    ImageView course_full_price2;
    ImageView contact_details_bottom_buttonimg;
    LinearLayout join;
    TextView contact_form_send_button;
    LinearLayout course_full_Enquiry;
    /**
     * Created together with the fragment, so it posts to the looper of the thread that builds the
     * fragment. onPause clears every message still pending on it.
     */
    final Handler handler = new Handler();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CourseFullScreenFragment.
     */
    public static CourseFullScreenFragment newInstance(String param1, String param2) {
        // The params go into the arguments Bundle, which the framework keeps if it recreates the
        // fragment. The course and the activity are not part of it and must be set separately.
        CourseFullScreenFragment fragment = new CourseFullScreenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made with the plain constructor, which leaves
        // both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    public void setPreviousScreen(String previousScreen) {
        this.previousScreen = previousScreen;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public Courses getCourse() {
        return course;
    }

    public void setCourse(Courses course) {
        this.course = course;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if(view==null) {
            // Setup runs only on the first call. Later calls, such as a return from the back
            // stack, reuse the cached view and its looked-up children, so whatever earlier
            // bindings set on them carries over.
            Resources res = getContext().getResources();

            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            // Puts an Arabic locale into the configuration of the context's Resources before
            // inflating, so the layout resolves locale-qualified resources for Arabic whatever the
            // device language is. The change stays on that Resources object after this call.
            conf.setLocale(new Locale("ar".toLowerCase()));
            res.updateConfiguration(conf, dm);

            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_course_full_screen, container, false);
            Functions.disableBachButton(view);
            Functions.enableBachButton(view);

            image_loading_progress_bar = view.findViewById(R.id.image_loading_progress_bar);
            course_full_place2 = view.findViewById(R.id.course_full_place2);
            course_full_price2 = view.findViewById(R.id.course_full_price2);
            course_full_hours2 = view.findViewById(R.id.course_full_hours2);
            contact_details_bottom_buttonimg = view.findViewById(R.id.contact_details_bottom_buttonimg);
            course_full_Enquiry_buttonimg = view.findViewById(R.id.course_full_Enquiry_buttonimg);
            course_full_Enquiry_buttonlang = view.findViewById(R.id.course_full_language2);
            courseName = view.findViewById(R.id.course_full_name);
            coursePrice = view.findViewById(R.id.course_full_price);
            courseHours = view.findViewById(R.id.course_full_hours);
            coursePlace = view.findViewById(R.id.course_full_place);
            courseLanguage = view.findViewById(R.id.course_full_language);
            courseDesc = view.findViewById(R.id.course_full_desc);
            contact_form_send_button = view.findViewById(R.id.contact_form_send_button);
            course_full_Enquiry_button = view.findViewById(R.id.course_full_Enquiry_button);

        }
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Binding is posted 160 ms after each resume on the main thread's handler, so icons, texts
        // and click listeners are applied again every time the fragment resumes. The runnable uses
        // getContext(), activity and view, so onPause removes it if it has not run yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // getContext() is expected to be non-null here because onPause removes this
                // runnable before the fragment can pause and detach.
                course_full_Enquiry_buttonimg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.about_us));
                course_full_Enquiry_buttonlang.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_language_));
                course_full_hours2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_access_time_black_24dp));
                contact_details_bottom_buttonimg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_black_24dp));
                course_full_price2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_price_tag));

                if(course!=null)
                {

                    courseName.setText(course.getTitle());
                    // Only null, "EGP" and "USD" set the price text. Null and "EGP" get the same
                    // Arabic currency word, and only the null case has no spaces. For example,
                    // price 300 with "USD" gives "300" followed by the USD suffix, while a code
                    // such as "EUR" leaves the text the view already had.
                    if(course.getCurrency()==null)
                    {
                        coursePrice.setText(course.getPrice()+"جنية");
                    }
                    else if(course.getCurrency()!=null && course.getCurrency().equals("EGP")){

                        coursePrice.setText(course.getPrice()+" جنية ");
                    }
                    else if(course.getCurrency()!=null && course.getCurrency().equals("USD")){

                        coursePrice.setText(course.getPrice()+" دولار ");
                    }
                    // The hour count comes after a fixed Arabic label, and a leading space is kept
                    // in the string.
                    courseHours.setText(" عدد الساعات: "+ course.getHours());
                    // Any mode other than exactly "offline", including a different letter case,
                    // takes the online branch with its own label and icon.
                    if(course.getMode().equals("offline"))
                    {
                        coursePlace.setText(" في مقر الأكاديمي ");
                        course_full_place2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_training_in_academy));
                    }
                    else
                    {
                        coursePlace.setText(" تدريب أونلاين ");
                        course_full_place2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_training_online));
                    }
                    // Only the exact value "arabic" is swapped for an Arabic label. Any other
                    // language is shown as the raw string from the course.
                    if(course.getLanguage().equals("arabic"))
                    {
                        courseLanguage.setText(" باللغة العربية ");
                    }
                    else{

                        courseLanguage.setText(course.getLanguage());
                    }

                    course.getDescription();
                // The description is loaded as HTML into the WebView with a null base URL, so
                // relative links in it have no site to resolve against.
                courseDesc.loadDataWithBaseURL(null, course.getDescription(), "text/html", "utf-8",null);

                CourseImage = view.findViewById(R.id.chat_session_image);



                // Loads the image from the configured courses URL with the course's image name
                // appended, stores the transformed result in the disk cache and crops it to a
                // circle. Using the application context ties the request to the app's lifecycle,
                // not to this fragment's.
                Glide.with(activity.getApplicationContext()).load(Config.URL_FOR_COURSES_Images +course.getImage())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                        .apply(RequestOptions.circleCropTransform())
                        .listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                // Both outcomes hide the spinner. Returning false lets Glide go on
                                // with its normal handling of the target.
                                image_loading_progress_bar.hide();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                image_loading_progress_bar.hide();
                                return false;
                            }
                        }).into(CourseImage);


                join = view.findViewById(R.id.course_full_join_button);
                course_full_Enquiry = view.findViewById(R.id.course_full_Enquiry);

                // The buttons are visible only when Config.userType equals one of the two Arabic
                // labels that JoinClickListener also checks. Any other value hides both.
                if(Config.userType.equals("زائر") || Config.userType.equals("متدرب"))
                {
                    join.setVisibility(View.VISIBLE);
                    course_full_Enquiry.setVisibility(View.VISIBLE);
                }
                else{
                        join.setVisibility(View.GONE);
                        course_full_Enquiry.setVisibility(View.GONE);
                }

                // New listener objects replace the earlier ones on each resume. They read the
                // course field when clicked, not when bound.
                join.setOnClickListener(new JoinClickListener());
                course_full_Enquiry.setOnClickListener(new EnquiryClickListener());



                    }
                }
        },160);


    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message on this handler, so a binding
        // posted less than 160 ms before the pause never runs.
        handler.removeCallbacksAndMessages(null);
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
     * Sends the user to the next step based on user type. A user of the first type, or of the
     * second type with no signed-in trainee, goes to the user-info step. A signed-in trainee goes
     * to the shipping and extra-certificate step. Any other type only sees a toast. Both intents
     * carry the course as a Parcelable under "clickedCourse".
     */
    class JoinClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Done before the branching, so the activity holds the clicked course on every path,
            // the toast path included.
            activity.setClickedCourse(course);

            // visitors and trainees who are not signed in must enter their info first
            if(Config.userType.equals("زائر") || (Config.userType.equals("متدرب") && Config.signedInTrainee==null)) {

                // The "Target" string is the value that separates this intent from the signed-in
                // trainee's intent below. The course extra is the same in both.
                Intent i = new Intent(getContext(), SendMessageActivity.class);
                Bundle b = new Bundle();
                b.putString("Target","GetUserInfo");
                b.putParcelable("clickedCourse",course);
                i.putExtras(b);
                startActivity(i);
            }

            else if(Config.userType.equals("متدرب")) {

                Intent i = new Intent(getContext(), SendMessageActivity.class);
                Bundle b = new Bundle();
                b.putString("Target","GetShippingAndExtraCertInfo");
                b.putParcelable("clickedCourse",course);
                i.putExtras(b);
                startActivity(i);

            }

            else {

                Toast.makeText(activity.getApplicationContext(), "Your Request Is Sent Successfully,We will contact you soon, Thanks", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Passes the course title to ContactFormFragment through its static course_name field, because
     * the intent carries only the Target string. The value stays set after this screen closes
     * until another enquiry overwrites it.
     */
    class EnquiryClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {

            ContactFormFragment.course_name = course.getTitle();

            Intent i = new Intent(getContext(), SendMessageActivity.class);
            Bundle b = new Bundle();
            b.putString("Target","ContactFormFragment");
            i.putExtras(b);
            startActivity(i);

        }
    }

}
