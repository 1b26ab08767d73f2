/*
 * Binds a list of lectures to a RecyclerView. getItemViewType gives position 0 type 0 and every
 * other position type 1, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * splits and formats each lecture. For row 0, checkNextLecture decides whether the card is shown,
 * and countDownStart runs a once-a-second Handler loop that rewrites the countdown fields. The
 * handler and runnable fields are shared, so a later bind or detaching from the list removes the
 * loop that is running. Lecture times must match yyyy-MM-dd HH:mm:ss or their row shows no date.
 */
package com.teltalor.ibsacademy.dashboard.Instructor;

import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.model.instructore.LecturesModel;
import com.teltalor.ibsacademy.utils.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Row 0 is the next-lecture card with a live countdown; every other row is a plain lecture entry.
 * Each lecture string holds two parts separated by "<br />"; without it the second part is empty.
 */
public class InstructorCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Parses lecture times from the model. checkNextLecture replaces it with a default-locale
     * instance of the same pattern, so binds after that parse with the new one.
     */
    SimpleDateFormat maindate_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * Keeps only the date. Formatting and reparsing through it turns a time such as 14:30:05 into
     * midnight of that day.
     */
    SimpleDateFormat print1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Matches the text of Date.toString(), so a Date can be written as a string and parsed back.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
    Date futureDate;
    /**
     * Set once when the adapter is created. checkNextLecture only drops its milliseconds, so every
     * comparison uses the creation time, not the time of binding.
     */
    Date today = new Date();
    String formattedToday = null;
    private List<LecturesModel> data;
    /**
     * Holding the last handler and runnable lets the next bind or onDetachedFromRecyclerView
     * remove exactly the loop that is running.
     */
    private Handler handler;
    private Runnable runnable;

    public InstructorCalendarAdapter(List<LecturesModel> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType comes from getItemViewType, which only yields 0 or 1, so the null fallback is
        // not reached.
        switch (viewType) {
            case 0:
                // Inflating with a null root means the layout params on the layout's root tag are
                // not applied.
                return new NextLectureViewHolder(View.inflate(parent.getContext(), R.layout.instructore_next_lecturelayout, null));
            case 1:
                return new ViewHolder(View.inflate(parent.getContext(), R.layout.instructor_calendar_adapter_layout, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LecturesModel lecturesModel = data.get(position);
        switch (getItemViewType(position)) {
            case 0:
                NextLectureViewHolder nextLectureViewHolder = (NextLectureViewHolder) holder;
                // A lecture string without "<br />" splits into one element and shows no module.
                String nextLectureParts[] = lecturesModel.getLecture().split("<br />");
                nextLectureViewHolder.textView_lecture_num.setText(nextLectureParts[0]);
                nextLectureViewHolder.textView_lecture_module.setText(nextLectureParts.length > 1 ? nextLectureParts[1] : "");
                SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");

                SimpleDateFormat time_Format = new SimpleDateFormat("HH:mm:ss");
                String date = null;
                String time = null;
                try {
                    // A time not in yyyy-MM-dd HH:mm:ss throws ParseException. In that case date
                    // and time stay null, the card keeps its previous visibility and no countdown
                    // starts.
                    Date parsedlecturetime = maindate_format.parse(lecturesModel.getLecturetime());
                    date = date_format.format(parsedlecturetime);
                    time = time_Format.format(parsedlecturetime);

                    // Parsing the same string again gives an equal Date. The card is shown only
                    // for a lecture at or after the adapter's creation time.
                    if(checkNextLecture(maindate_format.parse(lecturesModel.getLecturetime()))){
                        countDownStart(nextLectureViewHolder,parsedlecturetime);
                        nextLectureViewHolder.cardView.setVisibility(View.VISIBLE);
                    }
                    else
                        nextLectureViewHolder.cardView.setVisibility(View.GONE);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                nextLectureViewHolder.textView_date.setText(date);
                // After a failed parse, concatenation turns the null time into the text " null".
                nextLectureViewHolder.textView_Clock.setText(" " + time);
                break;
            case 1:
                ViewHolder viewHolder = (ViewHolder) holder;
                // Unlike row 0, the second part goes to the status field and the first part to the
                // title.
                String lectureParts[] = lecturesModel.getLecture().split("<br />");
                viewHolder.textView_Lecture_status.setText(lectureParts.length > 1 ? lectureParts[1] : "");
                viewHolder.textView_module_title.setText(lectureParts[0]);
                SimpleDateFormat date_format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat time_Format2 = new SimpleDateFormat("HH:mm:ss");
                String date2 = null;
                String time2 = null;
                try {
                    Date parsedlecturetime = date_format2.parse(lecturesModel.getLecturetime());
                    // Shows only the date part of the lecture time. On a parse failure both
                    // strings stay null, so the date field is cleared and the time field shows "
                    // null".
                    date2 = print1.format(parsedlecturetime);
                    time2 = time_Format2.format(parsedlecturetime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                viewHolder.textView_Lecture_date.setText(date2);
                viewHolder.textView_Lecture_date_time.setText(" " + time2);

                break;
        }
    }
    // Returns true when the lecture time is now or still to come.
    public boolean checkNextLecture(Date parsedlecturetime){
        try {
            // Writing today as Date.toString() text and parsing it with sdf drops its
            // milliseconds. Formatting and parsing again with the seconds pattern keeps that
            // whole-second value. On ParseException, today stays as it was.
            Date time = sdf.parse(String.valueOf(today));
            // This replaces the shared field, so later binds parse lecture times with the default
            // locale instead of English.
            maindate_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formattedToday=maindate_format.format(time);
            today=maindate_format.parse(formattedToday);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both cases return true: for example, today 10:00:00 against a lecture at 10:00:00 is
        // equal and counts, while a lecture at 09:59:59 gives false.
        if (today.compareTo(parsedlecturetime) < 0) {
            return true;
        }
        else if (today.compareTo(parsedlecturetime) == 0) {
            return true;
        }
        return false;
    }
    public void countDownStart(final NextLectureViewHolder nextLectureViewHolder, final Date parsedlecturetime) {

        // A new bind replaces the countdown of the previous one.
        if (handler != null)
            handler.removeCallbacks(runnable);
        // new Handler() uses the looper of the calling thread, which for RecyclerView binds is the
        // main thread, so the runnable may update views.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                try {

                    // The loop continues only while a lecture time exists and
                    // Config.courseDatesListarray has at least one entry. If either check fails,
                    // this tick updates nothing and posts no next tick, which ends the loop.
                    if(parsedlecturetime !=null && Config.courseDatesListarray != null && Config.courseDatesListarray.size() >0)   {
                        // The next tick is posted before the work, so an exception in the parsing
                        // below still leaves the loop running.
                        handler.postDelayed(this, 1000);
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd", Locale.ENGLISH);
                        Date date = new Date();
                        // currentDay is midnight of today: the current time passes through
                        // Date.toString(), sdf and then print1, which keeps only yyyy-MM-dd. It is
                        // compared below with the lecture's own day.
                        Date currentDay = print1.parse(print1.format(sdf.parse(String.valueOf(date))));
                        String currentDate = print1.format(parsedlecturetime);
                        final long diff, Days, Hours, Minutes, Seconds;
                        // Until the lecture starts (including its exact millisecond), the fields
                        // count down to it.
                        if (!date.after(parsedlecturetime)) {

                            diff = parsedlecturetime.getTime() - date.getTime();

                            // Each unit is the millisecond difference divided down and wrapped.
                            // For diff = 90,061,000 ms: Days = 1, Hours = 25 % 24 = 1, Minutes =
                            // 1501 % 60 = 1, Seconds = 90,061 % 60 = 1, shown as 01 01 01 01. Days
                            // above 99 show more digits.
                            Days = diff / (24 * 60 * 60 * 1000);
                            Hours = diff / (60 * 60 * 1000) % 24;
                            Minutes = diff / (60 * 1000) % 60;
                            Seconds = diff / 1000 % 60;
                            nextLectureViewHolder.txtDay.setText(""
                                    +String.format("%02d", Days));

                            nextLectureViewHolder.txtHour.setText(""
                                    + String.format("%02d", Hours));

                            nextLectureViewHolder.txtMinute.setText(""
                                    + String.format("%02d", Minutes));

                            nextLectureViewHolder.txtSecond.setText(""
                                    + String.format("%02d", Seconds));

                        } else if (currentDay.compareTo(print1.parse(currentDate)) == 0 ) {
                            // Once the lecture has begun but it is still the same calendar day,
                            // the label is changed and the fields show time elapsed since the
                            // start. After that day neither branch runs: the last values stay
                            // while the loop keeps ticking.
                            nextLectureViewHolder.textView_lecturetime_remaining.setText("محاضرة اليوم بدات منذ ");
                            diff = date.getTime() - parsedlecturetime.getTime();
                            Days = diff / (24 * 60 * 60 * 1000);
                            Hours = diff / (60 * 60 * 1000) % 24;
                            Minutes = diff / (60 * 1000) % 60;
                            Seconds = diff / 1000 % 60;
                            nextLectureViewHolder.txtDay.setText(""
                                    +String.format("%02d", Days));

                            nextLectureViewHolder.txtHour.setText(""
                                    + Hours);

                            nextLectureViewHolder.txtMinute.setText(""
                                    + String.format("%02d", Minutes));

                            nextLectureViewHolder.txtSecond.setText(""
                                    + String.format("%02d", Seconds));

                        }
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The first update comes one second after binding, so the fields keep their layout text
        // until then.
        handler.postDelayed(runnable, 1000);
    }// CountdownTimer Function End.


    /**
     * Hides four child layouts of the given view by id. Each id must exist in v, since
     * findViewById returns null otherwise and setVisibility would throw.
     */
    public void textViewGone(View v) {
        v.findViewById(R.id.LinearLayout1).setVisibility(View.GONE);
        v.findViewById(R.id.LinearLayout2).setVisibility(View.GONE);
        v.findViewById(R.id.LinearLayout3).setVisibility(View.GONE);
        v.findViewById(R.id.LinearLayout4).setVisibility(View.GONE);


    }

    // The countdown stops once the list lets go of this adapter.
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows and starts no countdown; otherwise the first element always
        // takes the next-lecture layout.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        else
            return 1;
    }

    /**
     * Holds the views of an ordinary lecture row: module title, status, date and time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView_attendance;
        TextView textView_module_title, textView_Lecture_status, textView_Lecture_date, textView_Lecture_date_time;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView_attendance = itemView.findViewById(R.id.imageView_attendance);
            textView_module_title = itemView.findViewById(R.id.textView_module_title);
            textView_Lecture_status = itemView.findViewById(R.id.textView_Lecture_status);
            textView_Lecture_date = itemView.findViewById(R.id.textView_Lecture_date);
            textView_Lecture_date_time = itemView.findViewById(R.id.textView_Lecture_date_time);
        }
    }

    /**
     * Holds the next-lecture card: lecture number and module, date and clock, plus the four
     * countdown fields and the label that countDownStart rewrites.
     */
    private class NextLectureViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView_attendance;
        TextView textView_lecture_num, textView_lecture_module, textView_Clock, textView_date;
        private TextView txtDay;
        private TextView txtHour;
        private TextView txtMinute;
        private TextView txtSecond;
        private TextView textView_lecturetime_remaining;
        CardView cardView;
        LinearLayout LinearLayoutcounter;

        public NextLectureViewHolder(View itemView) {
            super(itemView);
            // The card is looked up by the id LinearLayout. onBindViewHolder switches its
            // visibility depending on checkNextLecture.
            cardView = itemView.findViewById(R.id.LinearLayout);
            LinearLayoutcounter = itemView.findViewById(R.id.LinearLayoutcounter);
            textView_lecture_num = itemView.findViewById(R.id.textView_lecture_num);
            textView_lecture_module = itemView.findViewById(R.id.textView_lecture_module);
            textView_Clock = itemView.findViewById(R.id.textView_Clock);
            textView_date = itemView.findViewById(R.id.textView_date);
            txtDay = itemView.findViewById(R.id.txtDay);
            txtHour = itemView.findViewById(R.id.txtHour);
            txtMinute = itemView.findViewById(R.id.txtMinute);
            txtSecond = itemView.findViewById(R.id.txtSecond);

            textView_lecturetime_remaining = itemView.findViewById(R.id.textView_lecturetime_remaining);

        }
    }

}
