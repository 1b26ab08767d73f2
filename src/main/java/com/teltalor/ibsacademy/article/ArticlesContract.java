/*
 * Declares the three roles of the article screen, implemented by ArticleFragment, ArticlePresenter
 * and ArticleModel; the adapter travels from view through presenter to model, which adds rows to
 * it directly.
 */
package com.teltalor.ibsacademy.article;

import android.support.v7.widget.RecyclerView;

public interface ArticlesContract {
    interface View {
        void showMessage(String result);

        void createAdapter(RecyclerView recyclerView);


        void hidProgressShowReload();

        void showProgressHideReload();

        void hidProgressHidReload();
    }

    interface Presenter {
        void getArticles(ArticleAdapter articleAdapter);

        void passResultToView(String result);

        void calEemptyContentInit();

        void stopPregressDialog();

    }

    interface Model {
        void getArticlesSrvice(ArticleAdapter articleAdapter);
    }
}
