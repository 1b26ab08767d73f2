/*
 * Builds a contact screen that shows phone numbers, an email address and a website. It also opens
 * external links, the dialer, a map and a message form. onCreateView inflates the layout once
 * under an Arabic locale and wires the tap handlers, then posts a runnable that runs 160 ms later.
 * That runnable attaches a map child fragment and calls LoadData. LoadData fills the fields from
 * JSON cached in MyApplication.ibs_session under "Contacts", or else from a Retrofit call whose
 * non-empty result is written back to that cache. Two visibility helpers switch between a loading
 * state and a reload state. onDetach removes the pending runnable and cancels the call, and a
 * failure reported after that is ignored.
 */
package com.teltalor.ibsacademy.ContactUs;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.MyApplication;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.SendMessageActivity;
import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.retrofit.model.ContactUS;
import com.teltalor.ibsacademy.utils.Config;
import com.teltalor.ibsacademy.utils.Functions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the five social icons through onClick and as the map callback
 * through onMapReady, so both are registered with this instead of anonymous classes.
 */
public class ContactUsFragment extends Fragment implements View.OnClickListener , OnMapReadyCallback {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds the inflated hierarchy across onCreateView calls. Because inflation only happens while
     * this is null, a recreated view reuses the same widgets and does not post the map runnable a
     * second time.
     */
    View view;
    private String mParam1;
    private String mParam2;
    private MainActivity activity;

    //..map
    SupportMapFragment mapFragment;
    GoogleMap mMap;
    TextView phoneDetails ,phoneDetails2 ,phoneDetails3 ,phoneDetails4 , emailDetails , address_details
            , websiteDetails;
    /**
     * Assigned in onMapReady from the same fixed coordinates that the address row and map links
     * use.
     */
    LatLng ibsAcademy;
    ImageView facebookIcon , instgramIcon ,  youtubeIcon , twitterIcon ,googleIcon;
    LinearLayout contactFormButton , contactselemantlayout;

    /**
     * Posted by onCreateView and removed in onDetach, so the map and first load never run once the
     * fragment has detached.
     */
    Runnable mapRunnable;
    Handler handler;

    ProgressBar progress_payment;
    TextView reload_text;
    ImageView reload_imageview;
    /**
     * Set only in onDetach. onFailure checks it so that a cancelled request does not touch the
     * views or show a toast.
     */
    boolean canceled = false;

    ApiServiceInterface apiService;
    /**
     * Kept as a field so that onDetach can cancel the request still in flight.
     */
    Call<List<ContactUS>> call_contactUS_Service;

    /**
     * Read by position: indices 0 to 3 fill the four phone rows, 4 the email and 5 the website.
     * This list order is the only link between an entry and its field.
     */
    public ArrayList<ContactUS> contactUS_List;

    Gson gson = new Gson();

    public ContactUsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ContactUsFragment.
     */
    public static ContactUsFragment newInstance(String param1, String param2) {
        ContactUsFragment fragment = new ContactUsFragment();
        Bundle args = new Bundle();

        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment is built with the empty constructor, and the two
        // parameter fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    public void setActivity(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The whole setup, including the delayed map and load, runs only on the first call.
        if (view == null) {
            // Switches the configuration of the host context's Resources to the "ar" locale before
            // inflating, so the layout and its strings resolve for Arabic. Later lookups through
            // the same Resources see that locale as well.
            Resources res = getContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale("ar".toLowerCase())); // API 17+ only.
            res.updateConfiguration(conf, dm);
            // Inflate the layout for this fragment
            view =  inflater.inflate(R.layout.fragment_contact_us, container, false);

            Functions.disableBachButton(view);
            Functions.enableBachButton(view);

            TextView titlePhone = view.findViewById(R.id.address_title);
            TextView titleWebsite = view.findViewById(R.id.website_title);
            TextView titleMail = view.findViewById(R.id.email_title);
            TextView titlePhone2 = view.findViewById(R.id.phone_title);
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Candara.ttf");

            progress_payment = view.findViewById(R.id.progress_payment);
            reload_text = view.findViewById(R.id.reload_text);
            reload_imageview = view.findViewById(R.id.reload_imageview);
            // Both reload controls call LoadData again, which tries the cache first and the
            // network second.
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


            phoneDetails = view.findViewById(R.id.phone_details);
            emailDetails = view.findViewById(R.id.email_details);
            phoneDetails2 = view.findViewById(R.id.phone_details2);
            phoneDetails3 = view.findViewById(R.id.phone_details3);
            phoneDetails4 = view.findViewById(R.id.phone_details4);
            address_details = view.findViewById(R.id.address_details);
            websiteDetails = view.findViewById(R.id.website_details);
            contactselemantlayout = view.findViewById(R.id.contactselemantlayout);


            facebookIcon = view.findViewById(R.id.contactus_facebook_icon);
            twitterIcon = view.findViewById(R.id.contactus_twitter_icon);
            instgramIcon = view.findViewById(R.id.contactus_instgram_icon);
            youtubeIcon = view.findViewById(R.id.contactus_youtube_icon);
            googleIcon = view.findViewById(R.id.contactus_google_icon);

            facebookIcon.setOnClickListener(this);
            twitterIcon.setOnClickListener(this);
            instgramIcon.setOnClickListener(this);
            youtubeIcon.setOnClickListener(this);
            googleIcon.setOnClickListener(this);


            LinearLayout phoneButton = view.findViewById(R.id.calllayout);
            LinearLayout phoneButton2 = view.findViewById(R.id.calllayout2);
            LinearLayout phoneButton3 = view.findViewById(R.id.calllayout3);
            LinearLayout phoneButton4 = view.findViewById(R.id.calllayout4);
            LinearLayout addressButton = view.findViewById(R.id.address_layout);
            LinearLayout websiteButton = view.findViewById(R.id.websitelayout);

            // Each call row dials whatever text its detail view holds at tap time, so the number
            // shown is the number dialled.
            phoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialContactPhone(phoneDetails.getText().toString());
                }
            });
            phoneButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialContactPhone(phoneDetails2.getText().toString());
                }
            });
            phoneButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialContactPhone(phoneDetails3.getText().toString());
                }
            });
            phoneButton4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialContactPhone(phoneDetails4.getText().toString());
                }
            });

            // Parses the shown website text as a URI and hands it to any activity that can view
            // it.
            websiteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(websiteDetails.getText().toString() != null) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(""+websiteDetails.getText()));
                        startActivity(i);
                    }
                }
            });

            // Ignores the address text and always opens a fixed map query at the hard-coded
            // coordinates.
            addressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String myURL = String.format(Locale.ENGLISH, "http://maps.google.com/maps?q=loc:30.053650,31.349687 (Sample Institute)");
                    Intent address_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myURL));
                    startActivity(address_intent);
                }
            });

            contactFormButton = view.findViewById(R.id.contact_details_bottom_buttonlayout);

            contactFormButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the static course_name before launching, so a value set by an earlier
                    // launch is not carried into this contact form. The "Target" extra names the
                    // fragment that is passed to SendMessageActivity.
                    ContactFormFragment.course_name = null;
                    Intent intent = new Intent(getContext(), SendMessageActivity.class);
                    Bundle args = new Bundle();
                    args.putString("Target", "ContactFormFragment");
                    intent.putExtras(args);
                    startActivity(intent);
                }
            });


            // The 160 ms delay lets onCreateView return the view before the map transaction and
            // data load run on the main thread.
            handler = new Handler();
            // The anonymous Runnable needs an effectively final reference to the inflated view.
            final View finalView = view;
            mapRunnable = new Runnable() {
                @Override
                public void run() {
                    createMap(finalView);
                    LoadData();
                }
            };
            handler.postDelayed(mapRunnable,160);

        }
        return view;
    }


    /**
     * Always starts in the loading state. A non-empty cached list wins over the network, so once
     * "Contacts" is saved these loads never call the server again.
     */
    private void LoadData() {
        showProgressHideReload();
        // The key is checked first so that Gson only parses a stored value. Otherwise
        // contactUS_List keeps its previous value, which is null on the first run.
        if(MyApplication.ibs_session.contains("Contacts")){
            Type type = new TypeToken<ArrayList<ContactUS>>() {}.getType();
            contactUS_List = gson.fromJson(MyApplication.ibs_session.getString("Contacts", null), type);
        }
        // For example, a cached list of six entries sets phone rows 1 to 4 from entries 0 to 3,
        // the email from entry 4 and the website from entry 5, then hides the progress bar.
        if(contactUS_List != null && contactUS_List.size() > 0) {
            phoneDetails.setText(contactUS_List.get(0).getValue());
            phoneDetails2.setText(contactUS_List.get(1).getValue());
            phoneDetails3.setText(contactUS_List.get(2).getValue());
            phoneDetails4.setText(contactUS_List.get(3).getValue());
            emailDetails.setText(contactUS_List.get(4).getValue());
            websiteDetails.setText(contactUS_List.get(5).getValue());
            contactselemantlayout.setVisibility(View.VISIBLE);
            progress_payment.setVisibility(View.GONE);
        }else {
            // Without a connection the request is skipped, a toast is shown and the reload
            // controls appear so the user can retry.
            if(Functions.isNetworkAvailable(getActivity())) {
                getContacts();
            }else {
                Toast.makeText(getContext(),"لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                hidProgressShowReload();
            }
        }
    }

    /**
     * Failure state: the contacts layout becomes INVISIBLE and keeps its space, the progress bar
     * is removed and both reload controls are shown.
     */
    private void hidProgressShowReload(){
        contactselemantlayout.setVisibility(View.INVISIBLE);
        progress_payment.setVisibility(View.GONE);
        reload_text.setVisibility(View.VISIBLE);
        reload_imageview.setVisibility(View.VISIBLE);
    }

    /**
     * Loading state: the same contacts layout stays hidden, the progress bar is visible and both
     * reload controls are removed.
     */
    private void showProgressHideReload(){
        contactselemantlayout.setVisibility(View.INVISIBLE);
        progress_payment.setVisibility(View.VISIBLE);
        reload_text.setVisibility(View.GONE);
        reload_imageview.setVisibility(View.GONE);
    }


    /**
     * Builds the Retrofit service, creates the call and enqueues it. Retrofit on Android delivers
     * the callbacks on the main thread, which is why they can update views directly.
     */
    private void getContacts(){
        apiService = ApiUtils.getRetrofitObject();

            call_contactUS_Service = call_contactUS_Service();

            if(call_contactUS_Service != null) {

                call_contactUS_Service.enqueue(new Callback<List<ContactUS>>() {
                    @Override
                    public void onResponse(Call<List<ContactUS>> call, Response<List<ContactUS>> response) {
                        if(response.isSuccessful()){
                            //...Store data in the contactUS array and update on the screen elements
                            contactUS_List = new ArrayList<>(response.body());
                            if(contactUS_List != null && contactUS_List.size() > 0) {
                                phoneDetails.setText(contactUS_List.get(0).getValue());
                                phoneDetails2.setText(contactUS_List.get(1).getValue());
                                phoneDetails3.setText(contactUS_List.get(2).getValue());
                                phoneDetails4.setText(contactUS_List.get(3).getValue());
                                emailDetails.setText(contactUS_List.get(4).getValue());
                                websiteDetails.setText(contactUS_List.get(5).getValue());
                                contactselemantlayout.setVisibility(View.VISIBLE);
                                progress_payment.setVisibility(View.GONE);

                                // Store in session
                                MyApplication.ibs_session_editor.putString("Contacts", gson.toJson(contactUS_List));
                                MyApplication.ibs_session_editor.commit();
                            }else {
                                hidProgressShowReload();
                            }
                        }else {
                            // A non-success HTTP status leaves the fields unfilled and offers a
                            // reload.
                            hidProgressShowReload();
                            Toast.makeText(getContext(), "response failed", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ContactUS>> call, Throwable t) {
                        // A cancel from onDetach arrives here. The guard keeps it from updating
                        // views that are no longer on screen.
                        if(!canceled) {
                            hidProgressShowReload();
                            Toast.makeText(getContext(), "there is error in connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
    }

    /**
     * Sends the session token and device id from Config, together with the "contacts" key, to the
     * contacts endpoint.
     */
    private Call<List<ContactUS>> call_contactUS_Service(){
        return apiService.ContactUSService(Config.sessionToken,Config.DEVICE_ID,"contacts");
    }

    /**
     * ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not place
     * the call.
     */
    private void dialContactPhone(String phone) {
        startActivity(new Intent(
                Intent.ACTION_DIAL, Uri.fromParts(
                "tel", phone, null)));

    }

    /**
     * Wires the location row to a map link built from fixed coordinates and places a new
     * SupportMapFragment in the R.id.map container.
     */
    private void createMap(View view) {

        // Holds the latitude and longitude as strings, which the location row's click handler
        // joins into a map query.
        final locationcompany locationcompany = new locationcompany();
        locationcompany.setLatitude("30.053650");
        locationcompany.setLangtitude("31.349687");

        LinearLayout linear = view.findViewById(R.id.locationlayout);
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?q="+locationcompany.getLatitude()+","+locationcompany.getLangtitude()+"(Sample Office)")));
            }
        });
        mapFragment = SupportMapFragment.newInstance();
        // Registers this fragment so that onMapReady runs once the map is available after the
        // child fragment attaches.
        mapFragment.getMapAsync(this);
        try {
            // replace keeps a single map fragment in the container. Any exception thrown while
            // committing is caught and ignored.
            FragmentTransaction fragmentTransaction =
                    getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.map, mapFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.commit();
        }catch (Exception e){}
    }

    /**
     * Chooses a profile URL by the tapped icon's id and opens it with ACTION_VIEW. Only the five
     * icons set up in onCreateView use this listener.
     */
    @Override
    public void onClick(View view) {
        Intent i = null;
        switch (view.getId()){
            case R.id.contactus_facebook_icon:
                i = new  Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sampleinstitute"));
                break;
            case R.id.contactus_twitter_icon:
                i = new  Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/sample_institute"));
                break;
            case R.id.contactus_instgram_icon:
                i = new  Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sampleinstitute/"));
                break;
            case R.id.contactus_youtube_icon:
                i = new  Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/SAMPLE_CHANNEL_ID/videos"));
                break;
            case R.id.contactus_google_icon:
                i = new  Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/+SampleInstitute"));
                break;
        }
        startActivity(i);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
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
        // Once the screen is gone, a pending map and first load and a late reply are dropped.
        if (handler != null) handler.removeCallbacks(mapRunnable);
        canceled = true;
        if (call_contactUS_Service != null) call_contactUS_Service.cancel();
    }

    /**
     * Sets up the map controls and adds a marker at the fixed coordinates, titled with the address
     * text and showing its info window. It then centres the camera there and animates a zoom to
     * level 15.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        ibsAcademy = new LatLng(30.053650, 31.349687);
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        CameraUpdate center = CameraUpdateFactory.newLatLng(ibsAcademy);
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);

        if(address_details.getText() != null) {
            mMap.addMarker(new MarkerOptions().position(ibsAcademy)
                    .title(address_details.getText().toString())).showInfoWindow();
        }

        // moveCamera centres the map at once, and the following animateCamera only changes the
        // zoom, so the marker stays in the middle.
        mMap.moveCamera(center);
        mMap.animateCamera(zoom);

        // Tapping anywhere on the map opens the same external map query as the address row.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng point) {
                String myURL =
                        String.format(Locale.ENGLISH, "http://maps.google.com/maps?q=loc:30.053650,31.349687 (Sample Institute)");
                Intent address_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myURL));
                startActivity(address_intent);
            }
        });
    }
}
