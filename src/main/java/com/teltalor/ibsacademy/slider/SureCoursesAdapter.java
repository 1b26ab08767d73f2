/*
 * Shows courses as cards in a RecyclerView, each with an image, title, optional date, price,
 * delivery mode, hours and a favorite star, plus an optional loading-footer row for paging.
 * Favorites live in two static lists shared by every adapter instance. The constructor loads them
 * from MyApplication.ibs_session, and each star toggle writes both back through
 * ibs_session_editor. The two lists stay parallel by index. To page, a caller appends a
 * placeholder through addLoadingFooter, then calls removeLoadingFooter and addAll once new data
 * arrives. Tapping a card hands the course to mainActivity and switches its content.
 */
package com.teltalor.ibsacademy.slider;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.wang.avi.AVLoadingIndicatorView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SureCoursesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder switches on to pick a
     * layout.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Holds the same list object the caller passed in. The adapter changes it in place through
     * add, footer removal and setFavorite on bound items.
     */
    public ArrayList<Courses> coursesArrayList;
    boolean showDate;
    Context context;
    MainActivity mainActivity;
    private Gson gson = new Gson();
    /**
     * True while the last element of coursesArrayList is the placeholder footer rather than a real
     * course.
     */
    private boolean isLoadingAdded = false;
    private Fragment fragment;
    /**
     * Parses the full server timestamp using the device's default locale. print1 then keeps only
     * the day part in English digits.
     */
    SimpleDateFormat maindate_format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat print1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public SureCoursesAdapter(Fragment fragment, Context context, ArrayList<Courses> coursesArrayList, MainActivity mainActivity, boolean showDate) {
        this.context = context;
        this.coursesArrayList = coursesArrayList;
        this.mainActivity = mainActivity;
        this.fragment = fragment;
        this.showDate = showDate;
        // Both favorite lists are reloaded from stored JSON only when the list key exists, and
        // this replaces whatever earlier instances had in the static lists.
        if(MyApplication.ibs_session.contains("FAVORITELIST")){
            favorite_course = new ArrayList<>(Arrays.asList(gson.fromJson(MyApplication.ibs_session.getString("FAVORITELIST",null),Courses[].class)));
            favorite_course_id = new ArrayList<>(Arrays.asList(gson.fromJson(MyApplication.ibs_session.getString("FAVORITELIST_ID",null),Integer[].class)));
        }
    }

    /**
     * Static, so every adapter instance shares these lists for the life of the process. Entry i of
     * favorite_course is the course whose ID is entry i of favorite_course_id.
     */
    private static ArrayList<Courses> favorite_course = new ArrayList<Courses>();
    private static ArrayList<Integer> favorite_course_id = new ArrayList<Integer>();


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than ITEM or LOADING, and getItemViewType produces
        // no other.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM:
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View v = inflater.inflate(R.layout.home_course_list_item, parent, false);

                holder = new CoursesViewHolder(v);
                break;
            case LOADING:
                View viewLoading = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
                holder = new LoadingVH(viewLoading);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind, so only ITEM positions are filled.
        switch (getItemViewType(position)) {
            case ITEM:
                createCardItem((CoursesViewHolder) holder, position);
                break;
        }
    }

    private void createCardItem(final CoursesViewHolder holder, int position) {
        final Courses course = coursesArrayList.get(position);
        if (course != null) {

            // The image URL is the configured base plus the course's image name. The listener
            // hides the row spinner whether loading succeeds or fails. Returning false lets Glide
            // go on with its default handling of the result.
            Glide.with(context).load(Config.URL_FOR_COURSES_Images + course.getImage())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.image_loading_progress_bar.hide();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.image_loading_progress_bar.hide();
                            return false;
                        }
                    })
                    .into(holder.course_image); // imageView is your Image View
            holder.Coursename.setText(course.getTitle());
            // With showDate set, a value shaped like yyyy-MM-dd HH:mm:ss is shown as only its
            // yyyy-MM-dd part. Otherwise the date text and its overlay are removed from layout.
            if (showDate) {
                holder.coursedate.setVisibility(View.VISIBLE);
                holder.dateOverlay.setVisibility(View.VISIBLE);
                try {
                    Date date = maindate_format1.parse(course.getDatetime());
                    String output = print1.format(date);
                    holder.coursedate.setText(output);
                } catch (ParseException e) {
                    // On a parse failure the date text view is left as it was.
                    e.printStackTrace();
                }
            } else {
                holder.coursedate.setVisibility(View.GONE);
                holder.dateOverlay.setVisibility(View.GONE);
            }
            // A null currency gets the label without surrounding spaces. EGP and USD each get
            // their own spaced label, and any other currency code leaves the price text untouched
            // in this pass.
            if (course.getCurrency() == null)
                holder.course_price.setText("" + course.getPrice() + "جنية");
            if (course.getCurrency() != null && course.getCurrency().equals("EGP"))
                holder.course_price.setText("" + course.getPrice() + " جنية ");
            else if (course.getCurrency() != null && course.getCurrency().equals("USD"))
                holder.course_price.setText("" + course.getPrice() + " دولار ");
            holder.course_mode.setText("" + course.getMode());
            // Only the exact value "offline" selects the academy label and icon. Every other mode
            // value is shown as online, replacing the raw mode text set just above.
            if (course.getMode().equals("offline")) {
                holder.course_mode.setText("بمقر الأكاديمي");
                holder.course_mode_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_training_in_academy));
            } else {
                holder.course_mode.setText("أونلاين");
                holder.course_mode_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_training_online));
            }
            holder.course_hours.setText(course.getHours() + "ساعة");
            // The star is chosen from the ID list. The matching favorite flag is also written onto
            // the item in the backing list, so readers of coursesArrayList see the same state.
            if (favorite_course_id.contains(course.getCourseId())) {
                holder.course_favorit_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_black_24dp));
                coursesArrayList.get(position).setFavorite(true);
            } else {
                holder.course_favorit_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_border_black_24dp));
                coursesArrayList.get(position).setFavorite(false);
            }

            holder.courseItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Hides the soft keyboard before leaving the list.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(holder.itemView.getWindowToken(), 0);

                    // Stores the tapped course on the activity first, then asks it to show the
                    // full-screen course content.
                    mainActivity.setClickedCourse(course);
                    mainActivity.changeContent("CourseFullScreen", false);
                }
            });
            holder.course_favorit_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The toggle checks the shared ID list rather than the course's own favorite
                    // flag, so it reflects changes made from any adapter instance.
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

    /**
     * Appends to the end and announces a single insertion at the new last index.
     */
    public void add(Courses course) {
        coursesArrayList.add(course);
        notifyItemInserted(coursesArrayList.size() - 1);
    }


    /**
     * Appends to both lists in the same order so their indices stay paired. It then serializes
     * both to JSON and commits the editor synchronously.
     */
    private void addToFavoritList(Courses courses) {
        favorite_course.add(courses);
        favorite_course_id.add(courses.getCourseId());
        MyApplication.ibs_session_editor.putString("FAVORITELIST", gson.toJson(favorite_course));
        MyApplication.ibs_session_editor.putString("FAVORITELIST_ID", gson.toJson(favorite_course_id));
        MyApplication.ibs_session_editor.commit();
        Toast.makeText(context, "تمت الاصافة الي الكورسات المفضلة", Toast.LENGTH_SHORT).show();
    }

    private void removeFromFavroiteList(Courses courses) {
        // The index found in the ID list is used to remove from the course list, which works only
        // because the two lists are parallel.
        favorite_course.remove(favorite_course_id.indexOf(courses.getCourseId()));
        // Rebinds every row so all stars reflect the shrinking favorites.
        notifyDataSetChanged();
        // indexOf returns an int, so this calls remove by position, not remove of the Integer
        // value.
        favorite_course_id.remove(favorite_course_id.indexOf(courses.getCourseId()));
        MyApplication.ibs_session_editor.putString("FAVORITELIST", gson.toJson(favorite_course));
        MyApplication.ibs_session_editor.putString("FAVORITELIST_ID", gson.toJson(favorite_course_id));
        MyApplication.ibs_session_editor.commit();
        Toast.makeText(context, "تمت ازاله الكورس من المفضلة", Toast.LENGTH_SHORT).show();
        // When hosted by the favorites screen, that fragment is told which course to drop from its
        // own list.
        if(fragment instanceof FavoritsFragment)
            ((FavoritsFragment) fragment).updateList(courses);
    }


    @Override
    public int getItemViewType(int position) {
        // Only the last position is a footer, and only while the flag is set. For example, ten
        // courses plus the footer make eleven rows, and position 10 becomes LOADING.
        return (position == coursesArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void addLoadingFooter() {
        // The flag is set before the placeholder is added, so the inserted last row is already
        // typed as LOADING when it is bound.
        isLoadingAdded = true;
        add(new Courses());
    }

    public void removeLoadingFooter() {
        // The flag is cleared first, so the last row is typed as ITEM again. The method then
        // removes whatever element is last, assuming it is the placeholder.
        isLoadingAdded = false;

        int position = coursesArrayList.size() - 1;
        Courses item = getItem(position);

        if (item != null) {
            coursesArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null backing list counts as zero rows.
        return coursesArrayList == null ? 0 : coursesArrayList.size();
    }


    public void addAll(List<Courses> courses) {
        // Each course goes through add, so each insertion is announced separately.
        for (Courses course : courses) {
            add(course);
        }
    }

    public Courses getItem(int position) {
        return coursesArrayList.get(position);
    }

    /**
     * Caches every child view of a course card once per inflated row, so binding does no repeated
     * lookups.
     */
    class CoursesViewHolder extends RecyclerView.ViewHolder {
        TextView Coursename, coursedate,course_mode,course_price;
        TextView course_hours;
        ImageView course_favorit_image, course_image,course_mode_image;
        AVLoadingIndicatorView image_loading_progress_bar;
        View courseItem,dateOverlay;

        CoursesViewHolder(View itemView) {
            super(itemView);
            // The whole row view serves as the tap target for opening the course.
            courseItem = itemView;
            Coursename = itemView.findViewById(R.id.course_name);
            coursedate = itemView.findViewById(R.id.date);
            dateOverlay = itemView.findViewById(R.id.dateOverlay);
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
     * Wraps the item_progress layout, which needs no child references because the footer is never
     * bound.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
