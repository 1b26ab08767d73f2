/*
 * Fetches the article list asynchronously through Retrofit and reports the outcome in two ways. On
 * success the rows go straight into the given adapter and the presenter hides the progress bar. On
 * an unsuccessful response or a failure, the presenter gets an error string and shows the reload
 * controls.
 */
package com.teltalor.ibsacademy.article;

import com.teltalor.ibsacademy.article.retrofitmodel.ArticleResponse;
import com.teltalor.ibsacademy.retrofit.ApiServiceInterface;
import com.teltalor.ibsacademy.retrofit.ApiUtils;
import com.teltalor.ibsacademy.utils.Config;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleModel implements ArticlesContract.Model {

    private ApiServiceInterface apiService;
    private Call<ArrayList<ArticleResponse>> call_articlesSrvice;
    ArticlesContract.Presenter presenter;

    public ArticleModel(ArticlePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getArticlesSrvice(final ArticleAdapter articleAdapter) {
        // apiService must be set before call_articlesSrvice() builds the request from it.
        apiService = ApiUtils.getRetrofitObject();
        // Kept in a field so onFailure can ask whether this call was cancelled.
        call_articlesSrvice = call_articlesSrvice();
        if (call_articlesSrvice != null) {
            call_articlesSrvice.enqueue(new Callback<ArrayList<ArticleResponse>>() {
                @Override
                public void onResponse(Call<ArrayList<ArticleResponse>> call, Response<ArrayList<ArticleResponse>> response) {
                    if (response.isSuccessful()) {
                        // addAll appends each article and notifies one inserted row per article.
                        articleAdapter.addAll(response.body());
                        presenter.stopPregressDialog();
                    } else {
                        presenter.passResultToView("error in response");
                        presenter.calEemptyContentInit();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<ArticleResponse>> call, Throwable t) {
                    // A cancelled call reports nothing to the view.
                    if (!call_articlesSrvice.isCanceled()) {
                        presenter.passResultToView("error in connection");
                        presenter.calEemptyContentInit();
                    }
                }
            });
        }
    }

    private Call<ArrayList<ArticleResponse>> call_articlesSrvice() {
        // Sends the session token and device ID held in Config, plus the fixed value "articles".
        return apiService.callArticles(Config.sessionToken,
                Config.DEVICE_ID,
                "articles");

    }
}
