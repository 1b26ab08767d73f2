/*
 * RecyclerView adapter that binds a list of CoursesCategory items to tiles that show the category
 * text. A tap on a tile asks the owning Home2Fragment's listener to show the training plan for
 * that category's id and name. The adapter keeps the ArrayList it was given, so the caller and the
 * adapter share one list. addAll replaces that list's contents but does not notify the
 * RecyclerView, so the tiles refresh only after the caller sends a change notification.
 */
package com.teltalor.ibsacademy.slider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltalor.ibsacademy.Home2Fragment;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.retrofit.model.home.CoursesCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's category tiles. A tap opens the training plan on that category.
 */
public class CateegoriesAdapter extends RecyclerView.Adapter<CateegoriesAdapter.CategoryViewHolder> {
    private Context context;
    private ArrayList<CoursesCategory> categories;
    private Home2Fragment fragment;

    public CateegoriesAdapter(Context context, ArrayList<CoursesCategory> categories, Home2Fragment fragment) {
        this.context = context;
        this.categories = categories;
        this.fragment = fragment;
    }

    /**
     * The tiles show the given categories, in place of those shown before.
     */
    public void addAll(List<CoursesCategory> list) {
        // Clearing first makes this a replace rather than an append. The list argument must not be
        // null, since ArrayList.addAll throws on null.
        categories.clear();
        categories.addAll(list);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.category_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Held final so that the click listener, which is created again on every bind, captures
        // the item of this bind rather than a position that may later point elsewhere.
        final CoursesCategory category = categories.get(position);
        holder.category_name.setText(category.getCategory());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, not when the tile is bound. A tap
                // after the fragment has lost its listener therefore does nothing instead of
                // throwing.
                if (fragment.mListener != null)
                    fragment.mListener.showtrainingPlan(category.getCatId(), category.getCategory());
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView category_name;

        CategoryViewHolder(View itemView) {
            super(itemView);
            category_name = itemView.findViewById(R.id.category_name);
        }
    }
}
