/*
 * Lists a course's modules as cards with title, hours, lecture count, an attendance percentage and
 * a donut for the share of lectures already held. For each bound module it walks the lectures
 * once, counting all of them, those not later than the adapter's creation time, and those marked
 * attended. It turns the counts into the bar, its label and the donut. Tapping a card stores the
 * module in Config.trainee_clickedCourse_module and asks MainActivity for
 * "CourseModulesLecturesScreen", where CourseLecturesFragment reads that field.
 */
package com.teltalor.ibsacademy.dashboard.Trainee;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.model.trainee.Module;
import com.teltalor.ibsacademy.utils.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CoursesModules_adapter extends RecyclerView.Adapter<CoursesModules_adapter.CoursesModulesViewHolder> {


    Context context;
    List<Module> courseModulesArrayList;
    MainActivity mainActivity;
    int layout;
    Date lectureDate;
    /**
     * Fixed when the adapter is built, so the done counts below are relative to that moment rather
     * than to each bind.
     */
    Date dateToday = new Date();

    SimpleDateFormat maindate_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");



    public CoursesModules_adapter(Context context, List<Module> courseModulesArrayList, MainActivity mainActivity, int layout) {

        this.context = context;
        this.courseModulesArrayList = courseModulesArrayList;
        this.mainActivity = mainActivity;
        this.layout = layout;
    }


    @NonNull
    @Override
    public CoursesModulesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        return new CoursesModulesViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.trainee_course_modules_adapter_layout_card,
                        parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull CoursesModulesViewHolder coursesModulesViewHolder,
                                 int position) {


        final Module module = courseModulesArrayList.get(position);

        coursesModulesViewHolder.textView_module_name.setText(module.getTitle());
        coursesModulesViewHolder.course_hours.setText(module.getHours() + " ساعة ");
        coursesModulesViewHolder.textView_course_num.setText(module.getLectures().size() + " محاضرة ");

        // Floats, so the divisions below give fractions instead of integer quotients, e.g. 2 of 3
        // gives 0.667 rather than 0.
        float Total = 0;
        float attendance = 0;
        float done = 0;

        for (int i = 0; i<module.getLectures().size(); i++){

            Total = Total + 1;
            // A datetime that does not parse does not count as done.
            try {
                lectureDate = maindate_format.parse(module.getLectures().get(i).getDatetime());
                // A lecture not after dateToday counts as done. With lectures at 09:00 and 18:00
                // on the same day and the adapter built at noon, done is 1 of 2.
                if (!(lectureDate.after(dateToday))) {
                done = done + 1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Boolean myAttendanceFlag = module.getLectures().get(i).getAttendanceStatus();

            if (myAttendanceFlag){
                attendance = attendance + 1;
            }

        }

        float attendance_ratio;

        // A module with no lectures shows 0 %.
        attendance_ratio = Total == 0 ? 0 : attendance / Total;
        // Example: 2 of 3 attended gives 66.67. The bar gets 66 because the int cast truncates,
        // while the label shows 66.7 %.
        attendance_ratio = attendance_ratio * 100;
        coursesModulesViewHolder.courseProgressBar.setProgress((int) attendance_ratio);

        coursesModulesViewHolder.textView_attendance_ratio_text.setText(String.format(Locale.ENGLISH, "%.1f", attendance_ratio) + " %");

        float progress = done / Total;
        progress = progress * 100;
        // Formatting with Locale.ENGLISH keeps a dot as the decimal separator, which
        // Float.parseFloat needs to read the text back. The round trip trims the value to one
        // decimal before rounding.
        progress = Float.parseFloat(String.format(Locale.ENGLISH, "%.1f", progress));

        // The library's donut takes whole percents, so 66.7 shows as 67.
        coursesModulesViewHolder.donut_progress.setProgress(Math.round(progress));


        // A new listener is set on every bind and captures this row's module, so a recycled card
        // opens the module it currently shows.
        coursesModulesViewHolder.module_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Hide the keyboard before opening the next screen
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(coursesModulesViewHolder.module_item.getWindowToken(), 0);


                // Must be set before changeContent, since the lectures screen reads it while
                // building its view.
                Config.trainee_clickedCourse_module = module;
                mainActivity.changeContent("CourseModulesLecturesScreen", false);

            }
        });

    }

    @Override
    public int getItemCount() {
        return courseModulesArrayList.size();
    }


    /**
     * Holds the views each bind writes to, looked up once per inflated card.
     */
    public class CoursesModulesViewHolder extends RecyclerView.ViewHolder {

        TextView textView_module_name, textView_course_num, course_hours, textView_attendance_ratio_text;
        ProgressBar courseProgressBar;
        DonutProgress donut_progress;
        LinearLayout module_item;

        public CoursesModulesViewHolder(@NonNull View itemView) {
            super(itemView);

            courseProgressBar = itemView.findViewById(R.id.subscribed_course_details_progress_bar);
            donut_progress = itemView.findViewById(R.id.donut_progress);

            textView_attendance_ratio_text = itemView.findViewById(R.id.textView_attendance_ratio_text);

            textView_module_name = itemView.findViewById(R.id.textView_module_name);
            textView_course_num = itemView.findViewById(R.id.textView_course_num);
            course_hours = itemView.findViewById(R.id.course_hours);
            module_item = itemView.findViewById(R.id.module_item);

        }


    }

}
