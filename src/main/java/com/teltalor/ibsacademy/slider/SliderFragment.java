/*
 * Fragment that shows a ViewPager of the courses stored in its arguments under the key
 * "featuredCourses". Each page shows one course's title and an image that Glide loads from the
 * courses upload folder. A tap looks up the parent fragment at that moment and, if it is a
 * Home2Fragment with a listener, asks it to show that course's details. The arguments must be set,
 * or the lookup of the list throws. A parent of another type makes the cast throw.
 */
package com.teltalor.ibsacademy.slider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltalor.ibsacademy.Home2Fragment;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.utils.Config;

import java.util.ArrayList;

/**
 * The home screen's slider: one page per course of the "featuredCourses" argument, with its
 * featured image and title. A tap on a page opens the course.
 */
public class SliderFragment extends Fragment {

    /**
     * Empty public constructor that the framework uses to recreate the fragment. Data reaches it
     * only through the arguments.
     */
    public SliderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slider, container, false);
        // The list is read once for each view creation and captured by the adapter. Later changes
        // to the arguments reach the pager only when the view is created again.
        final ArrayList<Courses> featuredCourses = getArguments().getParcelableArrayList("featuredCourses");
        ViewPager pager = view.findViewById(R.id.slider_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return featuredCourses.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so a view matches its
                // key only when they are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final Courses course = featuredCourses.get(position);
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.slider_item, container, false);
                ((TextView) page.findViewById(R.id.slider_title)).setText(course.getTitle());
                // The URL is the courses upload prefix followed by the course's featured image
                // name, used as given.
                Glide.with(container.getContext()).load(Config.URL_FOR_COURSES_Images + course.getFeaturedImage())
                        .into((ImageView) page.findViewById(R.id.slider_image));
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The parent is fetched on tap rather than when the page is built. A page
                        // whose fragment has been detached finds null, and the tap is ignored.
                        Home2Fragment home = (Home2Fragment) getParentFragment();
                        if (home != null && home.mListener != null)
                            home.mListener.showCourseDetails(course);
                    }
                });
                // The page has to be added to the container here, because the pager only keeps the
                // returned key. destroyItem removes the same view.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return view;
    }
}
