/*
 * Feeds a list of Lecture objects to a RecyclerView such as the lecture carousel: each row is
 * inflated from lect_method_adapter_layout, and the row count is the size of the list given to the
 * constructor.
 */
package com.teltalor.ibsacademy.dashboard.Trainee.lec;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.model.trainee.Lecture;

import java.util.ArrayList;

public class lec_adapter extends RecyclerView.Adapter<lec_adapter.MyodersViewHolder> {
    public ArrayList<Lecture> lecturesArrayList;
    Context context;
    MainActivity mainActivity;
    int layout;

    public lec_adapter(Context context, ArrayList<Lecture> data) {
        this.context = context;
        // Keeps the caller's list by reference, so the list must not be null, and any change to it
        // shows up in getItemCount.
        this.lecturesArrayList = data;
    }

    @Override
    public MyodersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attach set to false, because RecyclerView attaches rows
        // itself.
        return new MyodersViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lect_method_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(lec_adapter.MyodersViewHolder holder, int position) {
        final Lecture lecture = lecturesArrayList.get(position);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and a null list throws here.
        return lecturesArrayList.size();
    }

    public class MyodersViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView_attendance;
        private ImageView imageView_status;
        TextView textView_Lecture_date, textView_Lecture_date_time, textView_Lecture_status, textView_Lecture_title, textView_attendance, textView_course_hours;

        public MyodersViewHolder(View itemView) {
            super(itemView);
        }
    }
}
