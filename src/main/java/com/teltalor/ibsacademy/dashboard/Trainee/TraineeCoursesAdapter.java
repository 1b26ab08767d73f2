/*
 * Lists the trainee's courses as cards with the title in a bundled font, the delivery mode, the
 * hours and a donut. The donut shows how many of all the course's lectures have already taken
 * place. Progress is computed at bind time by walking every lecture of every module and counting
 * those whose datetime is not after the adapter's creation time. Tapping a card stores the course
 * in Config.trainee_clickedCourse and asks MainActivity for "CourseModulesScreen"; the card layout
 * resource itself comes from the constructor.
 */
package com.teltalor.ibsacademy.dashboard.Trainee;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.model.trainee.CoursesModel;
import com.teltalor.ibsacademy.utils.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TraineeCoursesAdapter extends RecyclerView.Adapter<TraineeCoursesAdapter.TraineeCoursesViewHolder>{


    private Context context;
    private int layout;
    private List<CoursesModel> coursesArrayList;
    private Date lectureDate;
    private Date dateToday = new Date();
    private MainActivity mainActivity;
    /**
     * Fixed to Locale.US, unlike the formatters in the other adapters, so parsing does not follow
     * the device's locale settings.
     */
    private SimpleDateFormat maindate_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);


    TraineeCoursesAdapter(Context context, List<CoursesModel> coursesArrayList, MainActivity mainActivity, int layout) {

        this.context = context;
        this.coursesArrayList = coursesArrayList;
        this.mainActivity = mainActivity;
        this.layout = layout;

    }


    @NonNull
    @Override
    public TraineeCoursesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // Inflates whichever layout the caller passed, so that layout must contain every id the
        // view holder looks up.
        return new TraineeCoursesViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        layout,
                        parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull TraineeCoursesViewHolder traineeCoursesViewHolder, int position) {


        final CoursesModel courseModel = coursesArrayList.get(position);


        // The font is loaded from assets again on every bind.
        traineeCoursesViewHolder.CourseName.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/Candara.ttf"));

        traineeCoursesViewHolder.CourseName.setText(courseModel.getTitle());


        // Only the exact string "offline" selects the academy label and icon. Any other value,
        // including a different letter case, is shown as online training.
        if (courseModel.getMode().equals("offline")) {//In the academy.

            traineeCoursesViewHolder.CourseMode.setText("في مقر الاكاديمية");
            traineeCoursesViewHolder.course_mode_img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_training_in_academy));

        } else {//Online.

            traineeCoursesViewHolder.CourseMode.setText("تدريب اونلاين");
            traineeCoursesViewHolder.course_mode_img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_training_online));

        }

        traineeCoursesViewHolder.CourseHours.setText(courseModel.getHours() + " ساعة ");

        int MODULES_COUNT = courseModel.getModules().size();

        float Total = 0;
        float done = 0;

        // Total counts lectures across all modules, not modules: modules holding 2 and 3 lectures
        // give Total 5.
        for (int i = 0; i < MODULES_COUNT; i++) {
            for (int j = 0; j < courseModel.getModules().get(i).getLectures().size(); j++) {

                Total = Total + 1;

                // A datetime that does not parse does not count as done.
                try {


                    lectureDate = maindate_format.parse(courseModel.getModules().get(i).getLectures().get(j).getDatetime());
                    // Continuing the example, 3 lectures at or before dateToday give done 3, so
                    // progress becomes 60.0 and the donut shows 60.
                    if (!(lectureDate.after(dateToday))) {
                        done = done + 1;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        float progress = done / Total;
        progress = progress * 100;
        // Locale.ENGLISH keeps a dot as the decimal separator, so Float.parseFloat can read the
        // one-decimal text back.
        progress = Float.parseFloat(String.format(Locale.ENGLISH, "%.1f", progress));

        // The library's donut takes whole percents, so 66.7 shows as 67.
        traineeCoursesViewHolder.donut_progress.setProgress(Math.round(progress));

        // Set anew on each bind with this row's course captured, so a recycled card opens the
        // course it currently shows.
        traineeCoursesViewHolder.course_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hide the keyboard before opening the next screen
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(traineeCoursesViewHolder.course_item.getWindowToken(), 0);

                // Stored in the shared Config field before switching screens, the same hand-off
                // CoursesModules_adapter uses for modules.
                Config.trainee_clickedCourse = courseModel;
                mainActivity.changeContent("CourseModulesScreen", false);

            }
        });
    }

    @Override
    public int getItemCount() {
        return coursesArrayList.size();
    }


    public class TraineeCoursesViewHolder extends RecyclerView.ViewHolder {

        TextView CourseName, CourseMode, CourseHours;
        ImageView course_mode_img;
        DonutProgress donut_progress;
        LinearLayout course_item;

        TraineeCoursesViewHolder(@NonNull View itemView) {
            super(itemView);
            CourseName = itemView.findViewById(R.id.course_title);
            CourseMode = itemView.findViewById(R.id.course_mode);
            CourseHours = itemView.findViewById(R.id.course_hours);

            course_mode_img = itemView.findViewById(R.id.course_mode_img);
            course_item = itemView.findViewById(R.id.course_item);
            donut_progress = itemView.findViewById(R.id.donut_progress);

        }


    }


}
