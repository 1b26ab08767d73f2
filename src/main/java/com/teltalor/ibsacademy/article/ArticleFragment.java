/*
 * Shows the article list and its loading and reload states. onCreateView inflates the layout once,
 * builds an ArticlePresenter, wires a single-column RecyclerView to an ArticleAdapter that shares
 * articleArrayList, and then starts the fetch. The presenter's model appends rows straight into
 * that adapter, and the presenter then calls back one of the visibility methods here. The host
 * activity, captured in onAttach, receives the article the user taps in the adapter.
 */
package com.teltalor.ibsacademy.article;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltalor.ibsacademy.R;
import com.teltalor.ibsacademy.article.retrofitmodel.ArticleResponse;

import java.util.ArrayList;

public class ArticleFragment extends Fragment implements  ArticlesContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ArticlePresenter articlePresenter;
    private String mParam1;
    private String mParam2;
    public OnFragmentInteractionListener mListener;
    View view;
    ArticleAdapter articleAdapter;
    ProgressBar progressBar;
    ImageView reload_imageview;
    TextView reload_text;

    /**
     * Handed to ArticleAdapter as its backing list, so every row the adapter adds lands here too;
     * it lives as long as the fragment instance does.
     */
    ArrayList<ArticleResponse> articleArrayList = new ArrayList<>();

    public ArticleFragment() {
    }

    /**
     * Stores both strings in the arguments bundle, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static ArticleFragment newInstance(String param1, String param2) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // Runs only while view is still null, so a later onCreateView on the same instance
            // returns the cached view without inflating or fetching again.
            view = inflater.inflate(R.layout.fragment_article, container, false);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerViewarticle);
            progressBar = view.findViewById(R.id.progress_ads);
            reload_text = view.findViewById(R.id.reload_text);
            reload_imageview = view.findViewById(R.id.reload_imageview);
            // Must exist before getArticles below; the presenter's constructor also builds the
            // model that makes the request.
            articlePresenter = new ArticlePresenter(this);
            createAdapter(recyclerView);

            // createAdapter has just assigned articleAdapter, so the fetch starts here on first
            // creation.
            if (articleAdapter != null)
                articlePresenter.getArticles(articleAdapter);
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter's click handler calls showArticleFullDescription on mListener, so a host
        // that does not implement the interface fails here with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mListener stays null until the next onAttach.
        mListener = null;
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void createAdapter(RecyclerView recyclerView) {
        // Span count 1 makes the grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives articleArrayList itself, not a copy, which is how rows it adds show
        // up in this fragment's field.
        articleAdapter = new ArticleAdapter(this, getContext(), articleArrayList);
        recyclerView.setAdapter(articleAdapter);

    }

    /**
     * Reached through the presenter after an unsuccessful response or a connection failure.
     */
    @Override
    public void hidProgressShowReload() {
        progressBar.setVisibility(View.GONE);
        reload_text.setVisibility(View.VISIBLE);
        reload_imageview.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressHideReload() {
        progressBar.setVisibility(View.VISIBLE);
        reload_text.setVisibility(View.GONE);
        reload_imageview.setVisibility(View.GONE);


    }

    /**
     * Reached through the presenter after a successful response, once the rows have been added.
     */
    @Override
    public void hidProgressHidReload() {
        progressBar.setVisibility(View.GONE);
        reload_text.setVisibility(View.GONE);
        reload_imageview.setVisibility(View.GONE);
    }


    /**
     * The host activity implements this; the adapter passes it the article the user tapped.
     */
    public interface OnFragmentInteractionListener {

        void showArticleFullDescription(ArticleResponse articleResponse);
    }
}
