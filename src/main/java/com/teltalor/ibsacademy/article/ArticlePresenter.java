/*
 * Passes the fetch request from the view to ArticleModel and turns the model's results into view
 * calls: an error becomes a message plus the reload controls, while success hides both progress
 * and reload.
 */
package com.teltalor.ibsacademy.article;

public class ArticlePresenter implements ArticlesContract.Presenter {

    ArticlesContract.View view;
    ArticleModel model;

    public ArticlePresenter(ArticleFragment view) {
        this.view = view;
        model = new ArticleModel(this);
    }

    @Override
    public void getArticles(ArticleAdapter articleAdapter) {
        model.getArticlesSrvice(articleAdapter);

    }

    @Override
    public void passResultToView(String result) {
        view.showMessage(result);
    }


    @Override
    public void calEemptyContentInit() {
        view.hidProgressShowReload();
    }

    @Override
    public void stopPregressDialog() {
        view.hidProgressHidReload();

    }
}
