/*
 * Hosts three course tabs (all, online and in-academy) in a ViewPager under a category spinner and
 * a search box. A search from the keyboard, the search icon or a spinner choice, and also a tab
 * switch, forwards the current search text to the fragment on the selected tab. The child
 * fragments, the spinner and the tab layout are kept in static fields, so the children reach each
 * other's lists and the spinner index through this class. onCreateView must build the pager before
 * the tabs exist, and onStop resets the static tab position and category id.
 */
package com.teltalor.ibsacademy.TrainingPlan;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.MyApplication;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.utils.Functions;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

public class TrainingPlanFragment extends Fragment implements TabLayout.OnTabSelectedListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View view;
    boolean expanded=false;
    /**
     * Updated on each tab selection and reset to 0 in onStop.
     */
    public static int position_of_the_current_tab =0;

    private String mParam1;
    private String mParam2;
    /**
     * Filled from the "CAT_ID" argument, which reads as 0 when the key is absent, and set back to
     * 0 in onStop.
     */
    public static int cat_id=0;
    public static  String cat_name ;


    /**
     * Static so the child fragments can reach each other through this class; replaced each time
     * setupViewPager runs.
     */
    public static AllCoursesFragment allCoursesFragment ;
    public static OnlineCoursesFragment onlineCoursesFragment   ;
    public static OfflineCoursesFragment offlineCoursesFragment  ;
    /**
     * Same order as the pages added in setupViewPager: all, online, in-academy.
     */
    private int[] tabIcons = {
            R.drawable.ic_training_all_courses,
            R.drawable.ic_training_online,
            R.drawable.ic_training_in_academy
    };

    TextView textcategorySelector ;
    ImageView search ;
    public static MaterialSpinner filterByCategorySpinner ;
    TextView search_place_course_name ;
    ViewPager viewPager ;
    public static TabLayout tabLayout ;

    private MainActivity activity;


    public static TrainingPlanFragment newInstance(String param1, String param2) {
        TrainingPlanFragment fragment = new TrainingPlanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TrainingPlanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    public void setActivity(MainActivity mainActivity) {
        activity=mainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // Inflated and wired only on the first call; later calls return the cached view.
            view = inflater.inflate(R.layout.fragment_training_plan, container, false);

            textcategorySelector= view.findViewById(R.id.textcategorySelector);

            filterByCategorySpinner= view.findViewById(R.id.categorySelector);
            search= view.findViewById(R.id.search_icon);
            search_place_course_name= view.findViewById(R.id.search_place_course_name);
            viewPager = view.findViewById(R.id.viewpager);
           tabLayout = view.findViewById(R.id.tabs);

            // Besides param1 and param2, the arguments may carry a preselected category id and
            // name. The name becomes the selector label.
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                cat_id= bundle.getInt("CAT_ID");
                cat_name= bundle.getString("CAT_NAME");
                textcategorySelector.setText(cat_name);
            }
            Functions.disableBachButton(view);
            Functions.enableBachButton(view);
            // The text label is what the user taps, so tapping it opens the spinner's dropdown.
            textcategorySelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterByCategorySpinner.expand();
                }
            });

            search_place_course_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is handled and consumed. Other actions
                    // return false and keep their default behaviour.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchAction();
                        return true;
                    }
                    return false;
                }
            });
            // The label shows the chosen entry: "all" at index 0, else the category's name.
            filterByCategorySpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {


                // A new category choice reruns the search on the current tab, so the filter
                // applies at once.
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                    textcategorySelector.setText(item);
                    searchAction();
                }
            });
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchAction();
                }
            });
            // With three pages, a limit of 3 on each side keeps every page alive, so the other
            // tabs' fragments still exist when searchAction or onTabSelected call into them.
            viewPager.setOffscreenPageLimit(3);
            setupViewPager(viewPager);
            // Creates the tabs from the adapter's titles. It must therefore follow setupViewPager
            // and come before setupTabIcons, which indexes tabs 0 to 2.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(this);
            setupTabIcons();

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the keyboard, then hands the search text to the fragment of the selected tab. Position
     * 0 reloads all courses, while 1 and 2 filter the online and in-academy lists. Appending ""
     * turns the text into a String, giving "" for an empty box.
     */
    public void searchAction(){
        InputMethodManager imm = (InputMethodManager)TrainingPlanFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

        if (tabLayout.getSelectedTabPosition() == 0) {
            allCoursesFragment.reloadData(search_place_course_name.getText()+"");
        }else if (tabLayout.getSelectedTabPosition() == 1){
            onlineCoursesFragment.getdata(search_place_course_name.getText()+"");

        }else if (tabLayout.getSelectedTabPosition() == 2){
            offlineCoursesFragment.getdata(search_place_course_name.getText()+"");

        }
    }

/**
 * Keeps fragments and titles in two parallel lists, so addFragment keeps index i of both aligned
 * and the call order sets the tab order.
 */
public static class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}

/**
 * Records the new position, refreshes that tab with the current search text and tints its icon in
 * the primary colour. onTabUnselected turns the old icon gray, so only the selected icon is
 * highlighted.
 */
@Override
public void onTabSelected(TabLayout.Tab tab) {
    position_of_the_current_tab = tab.getPosition();
    if (position_of_the_current_tab==1){
        onlineCoursesFragment.getdata(search_place_course_name.getText()+"");
    }else if (position_of_the_current_tab==0){
        allCoursesFragment.reloadData(search_place_course_name.getText()+"");
    }else if (position_of_the_current_tab==2){
        offlineCoursesFragment.getdata(search_place_course_name.getText()+"");
    }
    tab.getIcon().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
}

@Override
public void onTabUnselected(TabLayout.Tab tab) {
    tab.getIcon().setColorFilter( getResources().getColor(R.color.colorgray), PorterDuff.Mode.SRC_IN);
}

@Override
public void onTabReselected(TabLayout.Tab tab) {

}


    /**
     * Tab 0 starts selected, so it alone gets the primary tint; the other two start gray.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(0).getIcon().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(1).getIcon().setColorFilter(getResources().getColor(R.color.colorgray), PorterDuff.Mode.SRC_IN);

        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(2).getIcon().setColorFilter(getResources().getColor(R.color.colorgray), PorterDuff.Mode.SRC_IN);
     }



    /**
     * Creates fresh child fragments each time and passes them the activity set through
     * setActivity, so setActivity has to be called before the view is created.
     * getChildFragmentManager nests the pages under this fragment. Titles are added in the order
     * all, online, in-academy.
     */
    private void setupViewPager(ViewPager viewPager) {
        allCoursesFragment = new AllCoursesFragment();
        allCoursesFragment.mainActivity = activity;
        onlineCoursesFragment = new OnlineCoursesFragment();
        onlineCoursesFragment.mainActivity = activity;
        offlineCoursesFragment = new OfflineCoursesFragment();
        offlineCoursesFragment.mainActivity = activity;

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(allCoursesFragment, "الكل");
        adapter.addFragment(onlineCoursesFragment, "اون لاين");
        adapter.addFragment(offlineCoursesFragment, "بمقر الأكاديمي");
        viewPager.setAdapter(adapter);

    }

    @Override
    public void onStop(){
        super.onStop();
        // Reports the pause to MyApplication and resets the static tab position and category, so
        // the next showing starts at tab 0 with no preselected category.
        MyApplication.activityPaused();
        position_of_the_current_tab =0;
        cat_id=0;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
