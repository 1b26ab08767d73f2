package com.teltalor.ibsacademy.article;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.article.retrofitmodel.ArticleResponse;

import java.util.ArrayList;

/**
 * Adapter for the article list. While isLoadingAdded is set, the last entry of articleList is a
 * placeholder ArticleResponse shown as a loading footer, not an article.
 */
public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    Context context;

    ArticleFragment articleFragment;
    public ArrayList<ArticleResponse> articleList;
    private boolean isLoadingAdded = false;
    private Gson gson = new Gson();

    ArticleAdapter(ArticleFragment articleFragment, Context context, ArrayList<ArticleResponse> articleList) {
        this.context = context;
        this.articleList = articleList;
        this.articleFragment = articleFragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING, but getItemViewType only ever
        // returns those two.
        RecyclerView.ViewHolder viewHolder = null;
        View viewItem;
        switch (viewType) {
            case ITEM:
                viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_list_item, parent, false);
                viewHolder = new MyAdsViewHolder(viewItem);
                break;
            case LOADING:
                // The footer inflates the progress row. LoadingVH is never bound.
                viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
                viewHolder = new ArticleAdapter.LoadingVH(viewItem);

                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ITEM rows are bound, so the loading footer is left as inflated.
        switch (getItemViewType(position)) {
            case ITEM:
                createCardItem((MyAdsViewHolder) holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * The click listener looks up articleList by the position captured at bind time, not by the
     * holder's current adapter position.
     */
    private void createCardItem(MyAdsViewHolder viewHolder, final int position) {
        viewHolder.articleName.setText(articleList.get(position).getTitle());
        viewHolder.article_desc.setText(articleList.get(position).getMetaDesc());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mListener is set in ArticleFragment.onAttach and set to null in onDetach.
                articleFragment.mListener.showArticleFullDescription(articleList.get(position));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row can be LOADING, and only while the flag is set. With 5 entries and a
        // footer, position 4 is LOADING and 0 to 3 are ITEM. On an empty list, size - 1 is -1, so
        // no position matches.
        return (position == articleList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * The flag is set before the insert so the new last row already reports LOADING when its view
     * type is requested.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new ArticleResponse());
    }

    /**
     * Removes the last entry whatever it is, so call it only after addLoadingFooter. On an empty
     * list, getItem(-1) throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = articleList.size() - 1;
        ArticleResponse item = getItem(position);

        if (item != null) {
            articleList.remove(position);
            notifyItemRemoved(position);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows. The other methods use articleList without a null check.
        return articleList == null ? 0 : articleList.size();
    }


    public ArticleResponse getItem(int position) {
        return articleList.get(position);
    }

    /**
     * Each item gets its own insert notification. Passing a null list throws NullPointerException
     * in the loop.
     */
    public void addAll(ArrayList<ArticleResponse> articles) {
        for (ArticleResponse article : articles) {
            add(article);
        }
    }

    /**
     * articleList is the list object passed in by the fragment, so this also grows
     * ArticleFragment.articleArrayList.
     */
    public void add(ArticleResponse article) {
        articleList.add(article);
        notifyItemInserted(articleList.size() - 1);
    }

    class MyAdsViewHolder extends RecyclerView.ViewHolder {
        TextView article_desc, articleName;

        MyAdsViewHolder(View view) {
            super(view);
            articleName = view.findViewById(R.id.articleName);
            article_desc = view.findViewById(R.id.article_desc);

        }
    }

    /**
     * Holder for the loading footer. It holds no views of its own.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
