/*
 * Binds course records to a RecyclerView list, drawing each as a card with image, title, price,
 * mode, hours and a favorite star, with an optional loading footer row at the end. Favorites live
 * in two static parallel lists shared by every instance of the adapter, and each change is written
 * to SharedPreferences as JSON. Tapping a card hands the course to MainActivity to open its
 * full-screen view. Tapping the star adds or removes the favorite and saves it. updateData then
 * posts a task that refreshes the same course's star in the all, online and offline lists reached
 * through TrainingPlanFragment.
 */
package com.teltalor.ibsacademy.TrainingPlan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.MyApplication;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.favorits.FavoritsFragment;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.utils.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
This CoursesAdapter is used for loading courses in the RecyclerView
 */
public class CoursesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Public because updateData in sibling adapters reads and edits this list directly. While the
     * footer is shown, its last element is an empty placeholder Courses.
     */
    public ArrayList<Courses> coursesArrayList;
    MainActivity mainActivity;

    private static final int LOADING = 1;
    private static final int ITEM = 0;
    /**
     * True only while the last element of coursesArrayList is the footer placeholder, which makes
     * getItemViewType report LOADING for that position.
     */
    private boolean isLoadingAdded = false;
    /**
     * Static, so every adapter shares one favorites list and a star toggled in one grid is seen by
     * the others the next time they bind. Index i here always pairs with index i of
     * favorite_course_id.
     */
    private static ArrayList<Courses> favorite_course = new ArrayList<>();
    private static ArrayList<Integer> favorite_course_id = new ArrayList<>();
    private Gson gson = new Gson();
    private Fragment fragment;

    /**
     * Whenever a saved list exists, the constructor replaces both static lists with the persisted
     * JSON, so each new adapter starts from the stored favorites rather than from in-memory edits.
     */
    public CoursesAdapter(Fragment fragment, Context context, ArrayList<Courses> coursesArrayList, MainActivity mainActivity) {
        this.context = context;
        this.coursesArrayList = coursesArrayList;
        this.mainActivity = mainActivity;
        this.fragment = fragment;
        if (MyApplication.ibs_session.contains("FAVORITELIST")) {
            favorite_course = new ArrayList<>(Arrays.asList(gson.fromJson(MyApplication.ibs_session.getString("FAVORITELIST", null), Courses[].class)));
            favorite_course_id = new ArrayList<>(Arrays.asList(gson.fromJson(MyApplication.ibs_session.getString("FAVORITELIST_ID", null), Integer[].class)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than the two constants, but getItemViewType only
        // returns those two.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM:

                View viewItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.course_list_item, parent, false);
                viewHolder = new CoursesViewHolder(viewItem);
                break;
            case LOADING:
                View viewLoading = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;


        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // LOADING rows have nothing to bind, since the progress layout is static.
        switch (getItemViewType(position)) {
            case ITEM:
                createCardItem((CoursesViewHolder) holder, position);
                break;
            case LOADING:
                break;
        }
    }

    /**
     * Fills one card from coursesArrayList at the given position and wires its card and star click
     * listeners. The listeners capture this course and holder.
     */
    private void createCardItem(final CoursesViewHolder holder, final int position) {

        final Courses course = coursesArrayList.get(position);

        // A null entry leaves the card's views as they were.
        if (course != null) {

            // The URL is the configured image base plus the course's image name. RESOURCE caches
            // the transformed, circle-cropped result on disk, so a reload skips decoding and
            // cropping.
            Glide.with(context).load(Config.URL_FOR_COURSES_Images + course.getImage())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .apply(RequestOptions.circleCropTransform()).

                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.image_loading_progress_bar.hide();
                            // Returning false lets Glide still deliver the result or error to the
                            // target itself. The listener only hides the spinner.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.image_loading_progress_bar.hide();
                            return false;
                        }
                    }).

                    into(holder.course_image);


            //add course title
            holder.Coursename.setText(course.getTitle());

            //add course price and currency
            if (course.getCurrency() == null) {
                // With no currency code, the price gets the pound word appended with no space
                // before it.
                holder.course_price.setText(course.getPrice() + "جنية");
            }


            // With price 500 and "EGP", the text is 500 followed by the pound word with spaces
            // around it. "USD" selects the dollar word instead.
            if (course.getCurrency() != null && course.getCurrency().equals("EGP")) {
                holder.course_price.setText(course.getPrice() + " جنية ");
            } else if (course.getCurrency() != null && course.getCurrency().equals("USD")) {
                holder.course_price.setText(course.getPrice() + " دولار ");
            }


            holder.course_mode.setText(course.getMode() + "");


            //add course mode
            if (course.getMode().equals("offline")) {
                // Only the exact, case-sensitive value "offline" picks the in-academy label and
                // icon. Any other mode is shown as online.
                holder.course_mode.setText("بمقر الأكاديمي");
                holder.course_mode_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_training_in_academy));
            } else {
                holder.course_mode.setText("أونلاين");
                holder.course_mode_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_training_online));
            }


            //add course hours
            holder.course_hours.setText(course.getHours() + "ساعة");


            //if course exist in favorite
            if (favorite_course_id.contains(course.getCourseId())) {
                // Both the star and the item's favorite flag are taken from the shared id list,
                // overwriting whatever flag the item carried before.
                holder.course_favorit_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_black_24dp));
                coursesArrayList.get(position).setFavorite(true);
            } else {
                holder.course_favorit_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_border_black_24dp));
                coursesArrayList.get(position).setFavorite(false);
            }

            //When user click on course open the full screen
            holder.courseItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Hides any open soft keyboard before the screen changes.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(holder.itemView.getWindowToken(), 0);


                    // The course is stored on the activity first, then the content switch is
                    // requested by name.
                    mainActivity.setClickedCourse(course);
                    mainActivity.changeContent("CourseFullScreen", false);

                }
            });


            //when user clicks on favorite icon
            holder.course_favorit_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The check uses the id list at click time, not the icon that is currently
                    // drawn, so each tap flips the real stored state.
                    if (favorite_course_id.contains(course.getCourseId())) {

                        removeFromFavroiteList(course);
                        holder.course_favorit_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_border_black_24dp));

                    } else {

                        addToFavoritList(course);
                        holder.course_favorit_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_black_24dp));
                    }

                }
            });

        }

    }


    /*
    addToFavoritList : Add to Courses Favorite List in Sharedpreferences

    @param courses : selected course

     */
    private void addToFavoritList(Courses courses) {

        // Appends to both lists at the same index to keep them parallel. commit writes the
        // preferences synchronously before the other lists are updated.
        favorite_course.add(courses);
        favorite_course_id.add(courses.getCourseId());
        MyApplication.ibs_session_editor.putString("FAVORITELIST", gson.toJson(favorite_course));
        MyApplication.ibs_session_editor.putString("FAVORITELIST_ID", gson.toJson(favorite_course_id));
        MyApplication.ibs_session_editor.commit();
        updateData(courses, true);
        Toast.makeText(context, "تمت الاصافة الي الكورسات المفضلة", Toast.LENGTH_SHORT).show();

    }


    /*
    removeFromFavroiteList : Remove from Courses Favorite List in Sharedpreferences

    @param courses : selected course

     */
    private void removeFromFavroiteList(Courses courses) {

        // The index comes from the id list and is applied to the course list, which relies on the
        // two lists being parallel. The course entry is removed first, because the id's index is
        // looked up again for the second removal. For example, with ids [4, 9, 12], removing 9
        // takes index 1 from both lists.
        favorite_course.remove(favorite_course_id.indexOf(courses.getCourseId()));
        notifyDataSetChanged();
        favorite_course_id.remove(favorite_course_id.indexOf(courses.getCourseId()));

        MyApplication.ibs_session_editor.putString("FAVORITELIST", gson.toJson(favorite_course));
        MyApplication.ibs_session_editor.putString("FAVORITELIST_ID", gson.toJson(favorite_course_id));

        // Both JSON strings are saved together so the constructor reloads lists of matching
        // length.
        MyApplication.ibs_session_editor.commit();
        Toast.makeText(context, "تمت ازاله الكورس من المفضلة", Toast.LENGTH_SHORT).show();

        //update the current fragment list
        if (fragment instanceof FavoritsFragment) {
            ((FavoritsFragment) fragment).updateList(courses);
        }

        //update other lists
        updateData(courses, false);


    }

    /*
   updateData : To update the other course fragment like
   if you selected course from online courses so you must update
   offline and all courses

   @param courseModel : selected course
   @param favorite : new favorite state of the course

    */
    void updateData(Courses courseModel, boolean favorite) {
        // The Handler uses the calling thread's looper, and the 1 ms delay runs the refresh after
        // the current click is handled. Each sibling grid is updated unless it is the same
        // fragment type as this adapter's own, which has already redrawn its star.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (!(fragment instanceof AllCoursesFragment)) {
                    if (TrainingPlanFragment.allCoursesFragment != null
                            && TrainingPlanFragment.allCoursesFragment.coursesAdapter != null
                            && TrainingPlanFragment.allCoursesFragment.coursesAdapter.coursesArrayList.size() > 0) {
                        for (int i = 0; i < TrainingPlanFragment.allCoursesFragment.coursesAdapter.coursesArrayList.size(); i++) {
                            // Only the first row with a matching id is changed. notifyItemChanged
                            // redraws just that row, and the redraw reads the shared id list
                            // again.
                            if (TrainingPlanFragment.allCoursesFragment.coursesAdapter.coursesArrayList.get(i).getCourseId().equals(courseModel.getCourseId())) {
                                if (favorite)
                                    TrainingPlanFragment.allCoursesFragment.coursesAdapter.coursesArrayList.get(i).setFavorite(true);
                                else
                                    TrainingPlanFragment.allCoursesFragment.coursesAdapter.coursesArrayList.get(i).setFavorite(false);
                                TrainingPlanFragment.allCoursesFragment.coursesAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
                if (!(fragment instanceof OnlineCoursesFragment)) {
                    if (TrainingPlanFragment.onlineCoursesFragment != null
                            && TrainingPlanFragment.onlineCoursesFragment.coursesAdapter != null
                            && TrainingPlanFragment.onlineCoursesFragment.coursesAdapter.coursesArrayList.size() > 0) {
                        for (int i = 0; i < TrainingPlanFragment.onlineCoursesFragment.coursesAdapter.coursesArrayList.size(); i++) {
                            if (TrainingPlanFragment.onlineCoursesFragment.coursesAdapter.coursesArrayList.get(i).getCourseId().equals(courseModel.getCourseId())) {
                                if (favorite)
                                    TrainingPlanFragment.onlineCoursesFragment.coursesAdapter.coursesArrayList.get(i).setFavorite(true);
                                else
                                    TrainingPlanFragment.onlineCoursesFragment.coursesAdapter.coursesArrayList.get(i).setFavorite(false);
                                TrainingPlanFragment.onlineCoursesFragment.coursesAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
                if (!(fragment instanceof OfflineCoursesFragment)) {
                    if (TrainingPlanFragment.offlineCoursesFragment != null
                            && TrainingPlanFragment.offlineCoursesFragment.coursesAdapter != null
                            && TrainingPlanFragment.offlineCoursesFragment.coursesAdapter.coursesArrayList.size() > 0) {
                        for (int i = 0; i < TrainingPlanFragment.offlineCoursesFragment.coursesAdapter.coursesArrayList.size(); i++) {
                            if (TrainingPlanFragment.offlineCoursesFragment.coursesAdapter.coursesArrayList.get(i).getCourseId().equals(courseModel.getCourseId())) {
                                if (favorite)
                                    TrainingPlanFragment.offlineCoursesFragment.coursesAdapter.coursesArrayList.get(i).setFavorite(true);
                                else
                                    TrainingPlanFragment.offlineCoursesFragment.coursesAdapter.coursesArrayList.get(i).setFavorite(false);
                                TrainingPlanFragment.offlineCoursesFragment.coursesAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
            }
        }, 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 courses plus the footer, the size is 6, so position 5 is LOADING and positions 0
        // to 4 are ITEM. Without the flag, every position is ITEM.
        return (position == coursesArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return coursesArrayList == null ? 0 : coursesArrayList.size();
    }


    /**
     * Holder for the footer row. It keeps no view references.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up each card's child views once when the card is inflated, so binding does not search
     * the view tree again.
     */
    class CoursesViewHolder extends RecyclerView.ViewHolder {

        TextView Coursename;
        TextView course_mode;
        TextView course_hours;
        TextView course_price;
        ImageView course_image;
        ImageView course_favorit_image;
        ImageView course_mode_image;
        android.view.View courseItem;


        /**
         * Stays visible until the Glide listener hides it on success or failure.
         */
        private com.wang.avi.AVLoadingIndicatorView image_loading_progress_bar;


        CoursesViewHolder(View itemView) {
            super(itemView);

            // The whole card is the click target for opening the course.
            courseItem = itemView;

            Coursename = itemView.findViewById(R.id.course_name);
            course_favorit_image = itemView.findViewById(R.id.course_favorit_image);
            course_image = itemView.findViewById(R.id.course_image);
            course_price = itemView.findViewById(R.id.course_price);
            course_hours = itemView.findViewById(R.id.course_hours);
            course_mode = itemView.findViewById(R.id.course_mode);
            course_mode_image = itemView.findViewById(R.id.course_image_mode);


            image_loading_progress_bar = itemView.findViewById(R.id.image_loading_progress_bar);

        }
    }


    /**
     * Inserts one course at a time, sending one insert notification each, so adding 3 courses
     * sends 3 notifications.
     */
    public void addAll(List<Courses> courses) {
        for (Courses course : courses) {
            add(course);
        }
    }

    public void add(Courses course) {
        coursesArrayList.add(course);
        notifyItemInserted(coursesArrayList.size() - 1);
    }


    /**
     * The flag is set before the placeholder is added, so the new last position already reports
     * LOADING when it is bound.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Courses());
    }

    /**
     * Clears the flag, then removes the last element only if it is non-null.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = coursesArrayList.size() - 1;
        Courses item = getItem(position);

        if (item != null) {
            coursesArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * Delegates straight to the list, so an out-of-range position throws as ArrayList.get does.
     */
    public Courses getItem(int position) {
        return coursesArrayList.get(position);
    }


}
