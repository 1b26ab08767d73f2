/*
 * Builds the home screen. On first view creation it inflates the layout, wires three horizontal
 * lists (categories, upcoming courses, latest courses) and a slider container, hides them all,
 * then loads home data. With a network it enqueues a Retrofit home call; a successful response
 * fills the adapters, shows each non-empty section, adds a SliderFragment child with
 * country-filtered featured courses, starts the app bar listener and caches the response as JSON
 * in shared preferences. Offline it reads that cached JSON and runs the same display steps.
 * Failures hide the progress bar and show the reload text and image, whose clicks restart the
 * load.
 */
package com.teltalor.ibsacademy;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.retrofit.model.home.CoursesCategory;
import com.teltalor.ibsacademy.retrofit.model.home.HomeResponse;
import com.teltalor.ibsacademy.slider.CateegoriesAdapter;
import com.teltalor.ibsacademy.slider.SliderFragment;
import com.teltalor.ibsacademy.slider.SureCoursesAdapter;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;
import com.smarteist.autoimageslider.SliderView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home2Fragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so it is shared by every instance of this fragment; it is handed to the categories
     * adapter when the view is first built.
     */
    public static ArrayList<CoursesCategory> coursesCategoriesArrayList = new ArrayList<>();
    /**
     * Static holder for the last home data, from either the network or the preference cache; the
     * offline path keeps an earlier value when no cached key exists.
     */
    public static HomeResponse homeResponse;
 SimpleDateFormat dateFormat ;

    /**
     * May be replaced by a list deserialized from preferences in excuteLoadSureCourseData, so
     * other code should not keep a reference to the old instance.
     */
    public ArrayList<Courses> coursesArrayList=new ArrayList<>();
    public ArrayList<Courses> upcomingCoursesArrayList=new ArrayList<>();
    public ArrayList<Courses> latestCoursesArrayList=new ArrayList<>();

//contain call services
ApiServiceInterface apiService;
/**
 * Kept in a field so onPause can cancel the request that is in flight.
 */
Call<HomeResponse> call_Home_Service;
     // fragment item
     ProgressBar progressbar;
     TextView reload_text;
    ImageView reload_imageview;
     CateegoriesAdapter cateegoriesAdapter;
     RecyclerView categories;
     TextView textViewcategories,textView_upcomingCourses,textView_featured_courses;
     LinearLayoutManager layoutManager2,layoutManager;
     Gson gson = new Gson();
     FrameLayout slidecontainer;
     RecyclerView upcomingCourses;
     RecyclerView featured_courses;
     LinearLayoutManager layoutManager3;
     SureCoursesAdapter upcomingCoursesAdapter;
SureCoursesAdapter latestCoursesAdapter;
     // current date, compared against the course dates
    Date todaydate=new Date();
    Date coursedate;

    ArrayList list_featuredCoutses = new ArrayList<>();
    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach; callers check it for null because callbacks can
     * arrive while detached.
     */
    public OnFragmentInteractionListener mListener;

    /**
     * Cached root view: when the view is created again, the same tree is returned, so setup and
     * the first load run only once per fragment instance.
     */
    View view;
    private MainActivity activity;

     AppBarLayout mAppBarLayout;


     public Home2Fragment() {

     }
     /**
      * Lets the app bar listener log only when the bar moves into a different state.
      */
     private enum State {EXPANDED, COLLAPSED, IDLE}

     CollapsingToolbarLayout collapsingToolbar;

     /**
      * Use this factory method to create a new instance of
      * this fragment using the provided parameters.
      *
      * @param param1 Parameter 1.
      * @param param2 Parameter 2.
      * @return A new instance of fragment Home2Fragment.
      */
     public static Home2Fragment newInstance(String param1, String param2) {
          // The values go into the arguments Bundle rather than fields, so the system can restore
          // them when it re-creates the fragment; onCreate reads them back.
          Home2Fragment fragment = new Home2Fragment();
          Bundle args = new Bundle();
          args.putString(ARG_PARAM1, param1);
          args.putString(ARG_PARAM2, param2);
          fragment.setArguments(args);
          return fragment;
     }

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          // Arguments are null when the fragment is built with the bare constructor, and then both
          // params stay null.
          if (getArguments() != null) {
               mParam1 = getArguments().getString(ARG_PARAM1);
               mParam2 = getArguments().getString(ARG_PARAM2);
          }

     }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


          if (view == null) {
               view = inflater.inflate(R.layout.fragment_home2, container, false);

               apiService = ApiUtils.getRetrofitObject();

               collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
               slidecontainer = view.findViewById(R.id.slidecontainer);
               // The slider stays hidden until home data has been displayed.
               slidecontainer.setVisibility(View.GONE);
     // 1- intial view 
               reload_text=view.findViewById(R.id.reload_text);
               reload_imageview=view.findViewById(R.id.reload_imageview);


               // Both reload views start the same load, which picks the network or the cache
               // itself.
               reload_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                         excuteLoadCourseCategoryData();
                    }
               });

               reload_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         excuteLoadCourseCategoryData();
                    }
               });

               mAppBarLayout =  view.findViewById(R.id.appbar);
//  2-init layoutManager
               layoutManager=new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
               layoutManager2 = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false);
               layoutManager3=new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);


               progressbar=view.findViewById(R.id.progressbar) ;


          // 3 course categories
               categories =  view.findViewById(R.id.recyclerView_categories);
               // Fixed size tells the RecyclerView that its own size does not depend on adapter
               // contents; disabling nested scrolling keeps the list from taking part in the
               // collapsing app bar's nested scroll.
               categories.setHasFixedSize(true);
               categories.setNestedScrollingEnabled(false);


               textViewcategories=view.findViewById(R.id.textViewcategories);
               categories.setLayoutManager(layoutManager);
               cateegoriesAdapter=new CateegoriesAdapter(getContext(),coursesCategoriesArrayList,this);
               categories.setAdapter(cateegoriesAdapter);
     // 4 show upcoming courses
               upcomingCourses = view.findViewById(R.id.recyclerView__sure_courses);
               upcomingCourses.setHasFixedSize(true);
               upcomingCourses.setNestedScrollingEnabled(false);


               textView_upcomingCourses=view.findViewById(R.id.textView_sureCourses);
               // The last argument tells the two SureCoursesAdapter instances apart: true for
               // upcoming courses, false for latest. activity is whatever setActivity stored
               // before this point, or null if it was not called yet.
               upcomingCoursesAdapter = new SureCoursesAdapter(this, getContext(), upcomingCoursesArrayList, activity,true);
               upcomingCourses.setAdapter(upcomingCoursesAdapter);

     // 5 show latest courses
               featured_courses = view.findViewById(R.id.recyclerView__featured_courses);
               featured_courses.setHasFixedSize(true);
               featured_courses.setNestedScrollingEnabled(false);


               textView_featured_courses=view.findViewById(R.id.textView_featured_courses);
               latestCoursesAdapter = new SureCoursesAdapter(this, getContext(), latestCoursesArrayList, activity,false);
              featured_courses.setAdapter(latestCoursesAdapter);



//6-invisbleviews
               categories.setVisibility(View.GONE);
               textViewcategories.setVisibility(View.GONE);

               upcomingCourses.setVisibility(View.GONE);
               textView_upcomingCourses.setVisibility(View.GONE);

               featured_courses.setVisibility(View.GONE);
               textView_featured_courses.setVisibility(View.GONE);

               // Runs only on the first inflation, because this whole block is skipped once view
               // is cached.
               excuteLoadCourseCategoryData();

          }

          return view;

     }


     // show or hide progress and show or hide reload
    private void hidProgressShowReload(){
         // Failure state: the spinner goes away and the reload controls appear so the user can
         // retry.
         progressbar.setVisibility(View.GONE);
         reload_text.setVisibility(View.VISIBLE);
         reload_imageview.setVisibility(View.VISIBLE);
    }
    private void showProgressHideReload(){
          // Loading state, the reverse of hidProgressShowReload.
          progressbar.setVisibility(View.VISIBLE);
          reload_text.setVisibility(View.GONE);
          reload_imageview.setVisibility(View.GONE);
    }

     //  init appBarLayouted
     private void initViews() {


          // The offset is 0 when fully expanded and grows negative as the bar collapses. With a
          // total scroll range of 300, an offset of -300 counts as collapsed and -120 as idle. The
          // listener is told false only when fully expanded and true otherwise.
          mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
               private State state;

               @Override
               public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (verticalOffset == 0) {
                         // state is compared before being assigned, so a log line is written only
                         // on a transition, while changeTitleAppearance is called on every offset
                         // change.
                         if (state != State.EXPANDED) {
                              Log.d("AppBarTest", "Expanded");
                         }
                         state = State.EXPANDED;
                         if (mListener != null) mListener.changeTitleAppearance(false);
                    } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                         if (state != State.COLLAPSED) {
                              Log.d("AppBarTest", "Collapsed");
                         }
                         state = State.COLLAPSED;
                         if (mListener != null) mListener.changeTitleAppearance(true);

                    } else {
                         if (state != State.IDLE) {
                              Log.d("AppBarTest", "Idle");
                         }
                         state = State.IDLE;
                         if (mListener != null) mListener.changeTitleAppearance(true);
                    }
               }
          });
     }

     /**
      * Falls back to the list cached under the key "coursesArrayList" only when the in-memory list
      * is empty and the key exists.
      */
     private void excuteLoadSureCourseData() {

          if (coursesArrayList.size() == 0 && MyApplication.ibs_session.contains("coursesArrayList")) {

               // A TypeToken keeps the generic element type, which erasure would otherwise lose,
               // so Gson builds Courses objects rather than maps.
               Type type = new TypeToken<ArrayList<Courses>>() {
               }.getType();
               coursesArrayList.clear();
               coursesArrayList= gson.fromJson(MyApplication.ibs_session.getString("coursesArrayList", null), type);
          }
          // Gson returns null for JSON "null", hence the null check before the size test.
          if(coursesArrayList!=null && coursesArrayList.size()>0){
               createConfirmedCoursesList(coursesArrayList);
               upcomingCoursesAdapter.addAll(upcomingCoursesArrayList);
               upcomingCoursesAdapter.notifyDataSetChanged();

               latestCoursesAdapter.addAll(latestCoursesArrayList);
               latestCoursesAdapter.notifyDataSetChanged();

          }
     }


     /**
      * new Handler() binds to the Looper of the calling thread, so the split runs on that thread
      * 500 ms after this method returns. Both target lists are appended to and never cleared here,
      * so each call adds the matching courses again.
      */
     private void createConfirmedCoursesList(final ArrayList<Courses> coursesArrayLis){
          // run after a 500 millisecond delay
          new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                    // Parsed with the device's default time zone and locale, so the same stored
                    // string can map to different instants on different devices.
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // split the courses into upcoming and featured lists
                    for (Courses coursedata : coursesArrayLis) {
                         try {

                              coursedate = dateFormat.parse(coursedata.getDatetime());
                         } catch (ParseException e) {
                              e.printStackTrace();
                         }

                         // Strictly after the fragment's creation time; a course starting at
                         // exactly that instant does not count as upcoming.
                         if (coursedate.after(todaydate)) {
                              // todaydate is before myDate
                              upcomingCoursesArrayList.add(coursedata);
                         }

                         // The two checks are independent, so one course can go into both the
                         // upcoming and the latest list.
                         if(coursedata.getFeatured()==1){
                              latestCoursesArrayList.add(coursedata);
                         }

                    }
               }
          },500);


     }

     /**
      * With session country "EGY" only courses whose mode is "offline" are kept; any other
      * non-null country keeps only the non-offline courses. A null country leaves the filtered
      * list empty, and the slider is still added with no items.
      */
     private void addSlider(ArrayList<Courses> coursesList) {
          ArrayList<Courses> filterItemes = new ArrayList<>();

          if(Config.sessionCountry!=null) {
               for (int i = 0; i < coursesList.size(); i++) {

                    if (Config.sessionCountry.equals("EGY")) {

                         if (coursesList.get(i).getMode().equals("offline")) {

                              filterItemes.add(coursesList.get(i));
                         }
                    }
                    else {
                         if (!coursesList.get(i).getMode().equals("offline")) {

                              filterItemes.add(coursesList.get(i));
                         }
                    }
               }
          }
          SliderFragment fragment = new SliderFragment();
          Bundle bundle = new Bundle(); //it will use for the arguments ..
          // putParcelableArrayList compiles only because Courses is Parcelable; the child fragment
          // reads the list under "featuredCourses".
          bundle.putParcelableArrayList("featuredCourses", filterItemes); // add the filtered courses ..
          fragment.setArguments(bundle);
          // The child manager ties the slider to this fragment's lifecycle, and replace leaves a
          // single slider in the container on each load.
          FragmentManager fragmentManager = getChildFragmentManager();
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          // commitAllowingStateLoss is needed because this can run from a network callback after
          // the host has saved its state, where commit would throw IllegalStateException.
          transaction.replace(R.id.slidecontainer, fragment).commitAllowingStateLoss();
     }


     public void onButtonPressed(Uri uri) {
          // Forwards to the listener's onFragmentInteraction only while attached.
          if (mListener != null) {
               mListener.onFragmentInteraction();
          }
     }

     @Override
     public void onPause() {
          super.onPause();
          // isExecuted becomes true once the call is enqueued. Cancelling makes Retrofit deliver
          // onFailure, so a fragment paused mid-load ends up showing the reload controls.
          if (call_Home_Service != null && call_Home_Service.isExecuted()){
               call_Home_Service.cancel();}
     }

     @Override
     public void onDestroy() {
          super.onDestroy();

     }

     @Override
     public void onAttach(Context context) {
          super.onAttach(context);
          // The host must implement the listener; attaching to any other context fails
          // immediately.
          if (context instanceof OnFragmentInteractionListener) {
               mListener = (OnFragmentInteractionListener) context;
          } else {
               throw new RuntimeException(context.toString()
                     + " must implement OnFragmentInteractionListener");
          }
     }

     @Override
     public void onDetach() {
          super.onDetach();
          mListener = null;
     }
     @Override
     public void onResume() {
          super.onResume();
          if (mListener != null) {
               // Resets the title appearance on each resume; the app bar listener may change it
               // again on the next offset change.
               mListener.changeTitleAppearance(true);
          }
     }

     public void setActivity(MainActivity mainActivity) {


          // Must be called before onCreateView, because the course adapters receive the activity
          // only once, when the view is first built.
          activity = mainActivity;

     }

     /**
      * This interface must be implemented by activities that contain this
      * fragment to allow an interaction in this fragment to be communicated
      * to the activity and potentially other fragments contained in that
      * activity.
      */
     public interface OnFragmentInteractionListener {
          void onFragmentInteraction();

          void showtrainingPlan(int id,String userType);

          void changeTitleAppearance(boolean isVertical);

          void showCourseDetails(Courses course);

     }

     private void excuteLoadCourseCategoryData() {
// The network check decides between a live request and the cached JSON stored under
// "HomeResponse".
if(Functions.isNetworkAvailable(getActivity())){
          showProgressHideReload();
          getCourseCategories();
     } else {
               // Offline the progress bar is hidden but the reload controls keep their current
               // visibility.
               progressbar.setVisibility(View.GONE);
               Toast.makeText(getContext(), "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();

              if (MyApplication.ibs_session.contains("HomeResponse")) {

                   // Replaces the static homeResponse only when a cached copy exists; otherwise an
                   // earlier value, if any, is displayed.
                   homeResponse = gson.fromJson(MyApplication.ibs_session.getString("HomeResponse", null), HomeResponse.class);

              }
               if(homeResponse!=null) {



                   if (homeResponse.getCoursesCategories().size() > 0) {
                        cateegoriesAdapter.addAll(homeResponse.getCoursesCategories());
                        cateegoriesAdapter.notifyDataSetChanged();
                        categories.setVisibility(View.VISIBLE);
                        textViewcategories.setVisibility(View.VISIBLE);
                   }


                   if (homeResponse.getUpcomingCourses().size() > 0) {
                        upcomingCoursesAdapter.addAll(homeResponse.getUpcomingCourses());
                        upcomingCoursesAdapter.notifyDataSetChanged();
                        upcomingCourses.setVisibility(View.VISIBLE);
                        textView_upcomingCourses.setVisibility(View.VISIBLE);
                   }
                   if (homeResponse.getLatestCourses().size() > 0) {
                        latestCoursesAdapter.addAll(homeResponse.getLatestCourses());
                        latestCoursesAdapter.notifyDataSetChanged();
                        featured_courses.setVisibility(View.VISIBLE);
                        textView_featured_courses.setVisibility(View.VISIBLE);

                   }


                   // The cast holds because Gson fills List fields with ArrayList instances.
                   addSlider((ArrayList<Courses>) homeResponse.getFeaturedCourses());
                   slidecontainer.setVisibility(View.VISIBLE);
                   // Starts watching the app bar only once data is on screen.
                   initViews();
              }
          }

     }

     private void createCourseCategoryrecyclerView() {

     }



     private void getCourseCategories() {
          // Stored in the field before enqueueing so onPause can cancel this exact call.
          call_Home_Service = call_Home_Service();

// make call asynchronously with Retrofit
          if (call_Home_Service != null) {
               // On Android, Retrofit delivers these callbacks on the main thread, so views can be
               // touched directly.
               call_Home_Service.enqueue(new Callback<HomeResponse>() {

                    //Async method of retrofit
                    @Override
                    public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
                        // isSuccessful means an HTTP status in the 200 to 299 range; other
                        // statuses take the else branch, not onFailure.
                        if(response.isSuccessful()) {
                             progressbar.setVisibility(View.GONE);

                             //  accessing the data
                             homeResponse = response.body();

                             if (homeResponse.getCoursesCategories().size() > 0) {
                                  cateegoriesAdapter.addAll(homeResponse.getCoursesCategories());
                                  cateegoriesAdapter.notifyDataSetChanged();
                                  categories.setVisibility(View.VISIBLE);
                                  textViewcategories.setVisibility(View.VISIBLE);
                             }


                             if (homeResponse.getUpcomingCourses().size() > 0) {
                                  upcomingCoursesAdapter.addAll(homeResponse.getUpcomingCourses());
                                  upcomingCoursesAdapter.notifyDataSetChanged();
                                  upcomingCourses.setVisibility(View.VISIBLE);
                                  textView_upcomingCourses.setVisibility(View.VISIBLE);
                             }
                             if (homeResponse.getLatestCourses().size() > 0) {
                                  latestCoursesAdapter.addAll(homeResponse.getLatestCourses());
                                  latestCoursesAdapter.notifyDataSetChanged();
                                  featured_courses.setVisibility(View.VISIBLE);
                                  textView_featured_courses.setVisibility(View.VISIBLE);

                             }


                             addSlider((ArrayList<Courses>) homeResponse.getFeaturedCourses());
                             slidecontainer.setVisibility(View.VISIBLE);
                             initViews();

                             // Cache the home response in the SharedPreferences.
                             MyApplication.ibs_session_editor.putString("HomeResponse", gson.toJson(homeResponse));
                             // commit writes to disk synchronously and returns only after the
                             // cache is saved, so the offline path can read it on the next load.
                             MyApplication.ibs_session_editor.commit();
                        }
                        else {
                             // A non-success status gets the same retry state as a transport
                             // failure, with a different toast.
                             hidProgressShowReload();

                             Toast.makeText(getContext(), "response failed", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<HomeResponse> call, Throwable t) {
                         // Called for network errors and for cancellation from onPause.
                         hidProgressShowReload();

                         Toast.makeText(getContext(), "there is error in connection" , Toast.LENGTH_SHORT).show();
                    }
               });
          }

     }

     /**
      * Builds one SliderView per course, applying the same country rule as addSlider. A matching
      * course gets its image URL (the courses image base URL plus its featured image name),
      * center-crop scaling, its title as the description and a click that opens its details
      * through the listener.
      */
     private void setSliderViews(ArrayList<Courses> featuredCourses) {


          for (int i = 0; i < featuredCourses.size(); i++) {

               SliderView sliderView = new SliderView(getContext());
               if (Config.sessionCountry.equals("EGY")) {
                    if(featuredCourses.get(i).getMode().equals("offline"))
                    {
                         sliderView.setImageUrl(Config.URL_FOR_COURSES_Images + featuredCourses.get(i).getFeaturedImage());
                         sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                         sliderView.setDescription(featuredCourses.get(i).getTitle());

                         // The anonymous listener can only capture an effectively final local, so
                         // the loop index is copied before the listener is created.
                         final int finalI = i;
                         sliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                              @Override
                              public void onSliderClick(SliderView sliderView) {
                                   mListener.showCourseDetails(featuredCourses.get(finalI));
                              }
                         });




                    }
               } else {

                    if (featuredCourses.get(i).getMode().equals("offline")){

                    }
                    else {
                         sliderView.setImageUrl(Config.URL_FOR_COURSES_Images + featuredCourses.get(i).getFeaturedImage());
                         sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                         sliderView.setDescription(featuredCourses.get(i).getTitle());

                         final int finalI = i;
                         sliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                              @Override
                              public void onSliderClick(SliderView sliderView) {
                                   mListener.showCourseDetails(featuredCourses.get(finalI));
                              }
                         });



                    }
               }
          }

     }


     private Call<HomeResponse> call_Home_Service() {
          // Sends the session token and device id held in Config with every home request.
          return apiService.home_Service(Config.sessionToken,Config.DEVICE_ID);
     }


}
