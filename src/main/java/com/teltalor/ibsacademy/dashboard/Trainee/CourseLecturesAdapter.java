/*
 * Fills one card per lecture with its number, hours, date, time, attendance mark and whether it is
 * still upcoming. onBindViewHolder parses the lecture's "yyyy-MM-dd HH:mm:ss" datetime once. It
 * derives the date text, the time text and the upcoming-or-finished choice from that single parsed
 * value. Every binding shares the formatters and dateToday, so "now" is the moment the adapter was
 * built, not the moment a row is drawn.
 */
package com.teltalor.ibsacademy.dashboard.Trainee;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.model.trainee.Lecture;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CourseLecturesAdapter extends RecyclerView.Adapter<CourseLecturesAdapter.ViewHolder> {

    private List<Lecture> data;
    Date lectureDate;
    /**
     * Captured once at construction. A lecture counts as upcoming only if it starts after this
     * instant, so a list left open past a lecture's start keeps showing it as waiting until a new
     * adapter is made.
     */
    Date dateToday = new Date();
    /**
     * Matches the shape of Lecture.getDatetime(). print and timeformat then split the parsed value
     * into its two halves, e.g. a datetime ending in 14:30:00 gives the time text 14:30:00.
     */
    SimpleDateFormat maindate_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat print = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss");

    public CourseLecturesAdapter(List<Lecture> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.course_modules_lectures_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final Lecture lecture = data.get(position);

        holder.textView_Lecture_title.setText("المحاضرة رقم " + lecture.getLectureNo());
        holder.textView_course_hours.setText(lecture.getHours().toString() + " ساعة ");

        // Both stay null when parsing fails, so the time line then reads the prefix followed by
        // the text null.
        String time = null;
        String formatted_date = null;


        try {
            lectureDate = maindate_format.parse(lecture.getDatetime());
            formatted_date = print.format(lectureDate);
            time = timeformat.format(lectureDate);

        } catch (ParseException e) {
            e.printStackTrace();

        }

        holder.textView_Lecture_date.setText(formatted_date);
        holder.textView_Lecture_date_time.setText("الساعة: " + " " + time);

        // Attendance and timing are checked separately, so a card can show an attended mark
        // together with an upcoming status.
        if (lecture.getAttendanceStatus()) {

            Picasso.with(holder.itemView.getContext()).load(R.drawable.lecture_trainee_attendance)
                    .into(holder.imageView_attendance);
            holder.textView_attendance.setText(" تم حضور المحاضرة(حاضر)");

        }
        else {
            Picasso.with(holder.itemView.getContext()).load(R.drawable.lecture_trainee_apcence)
                    .into(holder.imageView_attendance);
            holder.textView_attendance.setText(" لم يتم حضور المحاضرة(غائب)");

        }

        // A lecture strictly later than dateToday counts as upcoming and shows the model's own
        // status text. A lecture at that exact instant or earlier is labelled finished.
        if (lectureDate.after(dateToday)) {
            Picasso.with(holder.itemView.getContext()).load(R.drawable.lecturestillwait)
                    .into(holder.imageView_status);
            holder.textView_Lecture_status.setText(lecture.getStatus().toString());



        } else {
            Picasso.with(holder.itemView.getContext()).load(R.drawable.lecturecompleted)
                    .into(holder.imageView_status);
            holder.textView_Lecture_status.setText("المحاضرة انتهت");
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up every view the binder writes to once per inflated card, so rebinding while
     * scrolling reuses the stored references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView_status, imageView_attendance;
        TextView textView_Lecture_title, textView_course_hours, textView_Lecture_date, textView_Lecture_date_time, textView_Lecture_status, textView_attendance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView_status = itemView.findViewById(R.id.imageView_status);
            imageView_attendance = itemView.findViewById(R.id.imageView_attendance);

            textView_attendance = itemView.findViewById(R.id.textView_attendance);
            textView_Lecture_title = itemView.findViewById(R.id.textView_Lecture_title);
            textView_course_hours = itemView.findViewById(R.id.textView_course_hours);
            textView_Lecture_date = itemView.findViewById(R.id.textView_Lecture_date);
            textView_Lecture_date_time = itemView.findViewById(R.id.textView_Lecture_date_time);
            textView_Lecture_status = itemView.findViewById(R.id.textView_Lecture_status);

        }
    }
}
