/*
 * Stand-in for the discrete-scrollview library, which no registry here serves: the wrapper of an
 * adapter whose items repeat endlessly, with only the member the app calls.
 */
package com.yarolegovich.discretescrollview;

import android.support.v7.widget.RecyclerView;

public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<T> wrapped;

    public InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
    }

    /** The index in the wrapped adapter of an endless position. */
    public int getRealPosition(int position) {
        return position % wrapped.getItemCount();
    }
}
