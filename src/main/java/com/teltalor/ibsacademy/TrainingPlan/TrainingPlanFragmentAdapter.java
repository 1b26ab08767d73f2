/*
 * Binds a list of Courses to item views inflated from a layout chosen by the caller. Each row
 * shows the title, mode text and icon, hours, price and a remote image. A day-and-month badge
 * appears only for courses dated after the adapter was created. Tapping the row or its title
 * stores the course in MainActivity and asks it to show the "CourseFullScreen" content. The list
 * is held by reference, and updateData swaps it and refreshes.
 */
package com.teltalor.ibsacademy.TrainingPlan;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.utils.Config;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TrainingPlanFragmentAdapter extends RecyclerView.Adapter<TrainingPlanFragmentAdapter.MyodersViewHolder> {
    /**
     * Captured once when the adapter is built, so "upcoming" is judged against creation time, not
     * bind time.
     */
    Date todaydate = new Date();
    Date coursedate ;
    public ArrayList<Courses> coursesArrayList;
    Context context;
    MainActivity mainActivity;
    /**
     * Reads the course datetime string. The two formats below split the parsed date into the
     * badge's day number and the default locale's short month name.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat dateFormatday = new SimpleDateFormat("dd");
    SimpleDateFormat dateFormatmonth = new SimpleDateFormat("MMM");
    Gson gson=new Gson();
    /**
     * Layout resource used for every row. It also decides which view type the holder casts
     * course_item to.
     */
    int layout ;

    public TrainingPlanFragmentAdapter(Context context, ArrayList<Courses> coursesArrayList, MainActivity activity,int layout) {
        this.context = context;
        this.coursesArrayList = coursesArrayList;
        this.mainActivity = activity;
        this.layout = layout;
    }

    @Override
    public MyodersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MyodersViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final TrainingPlanFragmentAdapter.MyodersViewHolder holder, int position) {
        final  Courses course = coursesArrayList.get(position);
        holder.coursehours.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_access_alarms_black_24dp));

        // The font is loaded from assets on every bind.
        holder.CourseName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Candara.ttf"));

        try {
            coursedate=dateFormat.parse(course.getDatetime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only a date strictly after todaydate gets a badge; for example, the 5th of March is
        // shown as "05" over "Mar". Other rows hide the badge, and nothing is set in layouts
        // without textView_dateofcourse.
        if (coursedate.after(todaydate)){
            String day = dateFormatday.format(coursedate);
            String month = dateFormatmonth.format(coursedate);
            if (holder.textView_dateofcourse != null) {
                holder.textView_dateofcourse.setVisibility(View.VISIBLE);
                holder.textView_dateofcourse.setText(day + "\n" + month);
            }
        }else {
            if (holder.textView_dateofcourse != null) {
                holder.textView_dateofcourse.setVisibility(View.GONE);
            }
        }

        holder.CourseName.setText(course.getTitle());
        // Only the exact mode "offline" gets the in-academy text and location icon; any other
        // value is shown as online.
        if (course.getMode().equals("offline")){
            holder.CourseMode.setText("في مقر الاكاديمية");
            holder.course_mode_img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_location_on_black_24dp));
        }else {
            holder.CourseMode.setText("تدريب أونلاين");
            holder.course_mode_img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_language_black_24dp));
        }
        // Price and currency are joined by a space, so 150 and "USD" give "150 USD".
        holder.CourseHours.setText(course.getHours()+" ساعة ");
        holder.CoursePrice.setText(course.getPrice() + " "+ course.getCurrency());
        // The image URL is Config.URL_FOR_COURSES_Images followed by the course's image name; the
        // placeholder shows until the image loads.
        Picasso.with(context.getApplicationContext())
                .load(Config.URL_FOR_COURSES_Images + course.getImage())
                .placeholder(R.drawable.course_offered).into(holder.CourseImage);
        // A row tap first hides the keyboard, then stores the course before requesting the
        // full-screen content. A tap on the title does the same without hiding the keyboard.
        holder.course_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(holder.course_item.getWindowToken(), 0);
                mainActivity.setClickedCourse(course);
                mainActivity.changeContent("CourseFullScreen",false);
            }
        });
        holder.CourseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.setClickedCourse(course);
                mainActivity.changeContent("CourseFullScreen",false);
            }
        });

    }

    @Override
    public int getItemCount() {
        return coursesArrayList.size();
    }

    /**
     * Replaces the list reference, so later changes to the previous list no longer reach this
     * adapter.
     */
    public void updateData(ArrayList<Courses> coursesArrayList) {
        this.coursesArrayList=coursesArrayList;
        notifyDataSetChanged();
    }

    /**
     * Inner rather than static, so it can read the adapter's layout field when picking the
     * course_item type.
     */
    public class MyodersViewHolder extends RecyclerView.ViewHolder {
        TextView CourseName, CourseMode, myorder_Date ;
        TextView CourseHours, CoursePrice, textView_dateofcourse;
        TextView myorder_TotalPrice ;
        ImageView CourseImage, course_mode_img ,favorite_icon ,coursehours;
        View course_item ;
        public MyodersViewHolder(View itemView) {
            super(itemView);
            // findViewById gives null for ids a layout lacks; onBindViewHolder checks for that
            // only on textView_dateofcourse.
            textView_dateofcourse = itemView.findViewById(R.id.textView_dateofcourse);
            CourseName = itemView.findViewById(R.id.course_title);
            CourseMode = itemView.findViewById(R.id.course_mode);
            CourseHours = itemView.findViewById(R.id.course_hours);
            CoursePrice = itemView.findViewById(R.id.course_price);
            CourseImage = itemView.findViewById(R.id.chat_session_image);
            course_mode_img = itemView.findViewById(R.id.course_mode_img);
            favorite_icon = itemView.findViewById(R.id.favorite_icon);
            coursehours = itemView.findViewById(R.id.coursehours);

            // the home layout wraps each item in a RelativeLayout, the others in a LinearLayout
            if (layout == R.layout.home_fragment_training_plan_adapter) {
                course_item = (RelativeLayout) itemView.findViewById(R.id.course_item);
            }else {
                course_item = (LinearLayout) itemView.findViewById(R.id.course_item);
            }
        }
    }
}
