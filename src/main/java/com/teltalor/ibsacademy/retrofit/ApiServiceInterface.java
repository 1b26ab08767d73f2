/*
 * Declares the Retrofit endpoints of the academy backend. Retrofit builds an implementation of
 * this interface (see ApiUtils) that turns each method into an HTTP POST, with all arguments sent
 * as URL query parameters and no request body. Every method returns a Call, so nothing is sent
 * until the caller executes or enqueues it, and Gson maps the JSON reply to the declared type.
 * getTokenService is the only method that takes a _securityKey; every other method sends a
 * _tokenKey along with the same _uniqueID. Many methods hit the same _getData.php script and
 * differ only in the _tableName and optional _conds they pass and in the model type the reply is
 * parsed into.
 */
package com.teltalor.ibsacademy.retrofit;

import com.teltalor.ibsacademy.article.retrofitmodel.ArticleResponse;
import com.teltalor.ibsacademy.retrofit.model.AboutUS;
import com.teltalor.ibsacademy.retrofit.model.Certificate;
import com.teltalor.ibsacademy.retrofit.model.CheckCertNumModel;
import com.teltalor.ibsacademy.retrofit.model.ContactUS;
import com.teltalor.ibsacademy.retrofit.model.CourseCategoryModel;
import com.teltalor.ibsacademy.retrofit.model.Courses;
import com.teltalor.ibsacademy.retrofit.model.Login;
import com.teltalor.ibsacademy.retrofit.model.OnlineCertificates;
import com.teltalor.ibsacademy.retrofit.model.PaymentTypes;
import com.teltalor.ibsacademy.retrofit.model.TermsAndConditions;
import com.teltalor.ibsacademy.retrofit.model.getTokenResponse;
import com.teltalor.ibsacademy.retrofit.model.home.HomeResponse;
import com.teltalor.ibsacademy.retrofit.model.instructore.InstructorResponse;
import com.teltalor.ibsacademy.retrofit.model.trainee.TraineeResponseModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiServiceInterface {
    /**
     * Paths begin with a slash, so Retrofit resolves them against the host of the base URL and
     * drops any path the base URL carries.
     */
    @POST("/_getData/_getNewToken.php")
    Call<getTokenResponse> getTokenService(@Query("_securityKey") String securityKey, @Query("_uniqueID") String uniqueID);

    /**
     * With encoded = true, Retrofit does not percent-encode the password value, so the caller must
     * pass it already in URL-safe form; Retrofit encodes the other parameters itself.
     */
    @POST("/_getData/_Login.php")
    Call<Login> loginservice(@Query("_tokenKey") String tokenKey, @Query("_uniqueID") String uniqueID, @Query("_userName") String _userName, @Query(value = "_passWord", encoded = true) String _passWord, @Query("_userType") String _userType);

    /**
     * The table name the caller passes decides which rows come back; if they don't match the List
     * element type, Gson ignores unknown keys and leaves unmatched fields null.
     */
    @POST("/_getData/_getData.php")
    Call<List<ContactUS>> ContactUSService(@Query("_tokenKey") String _tokenKey, @Query("_uniqueID") String uniqueID, @Query("_tableName") String _tableName);

    /**
     * The reply is read through the Login model's field mappings, the same type the login call
     * returns.
     */
    @POST("/_getData/_encrypt.php")
    Call<Login> encryptedPassword(@Query("_tokenKey") String _tokenKey, @Query("_uniqueID") String uniqueID, @Query("_string") String _string);

    @POST("/_getData/_getInstructorDetails.php")
    Call<InstructorResponse> InstructorDataService(@Query("_tokenKey") String _tokenKey, @Query("_uniqueID") String uniqueID, @Query("_InstructorID") int _InstructorID);
    @POST("/_getData/_getUserDetails.php")
    Call<TraineeResponseModel> TraineeDataService(@Query("_tokenKey") String _tokenKey, @Query("_uniqueID") String uniqueID, @Query("_UserID") int _UserID);


    @POST("/_getData/_sendMail.php")
    Call<ArrayList<String>> sendMessage(@Query("_tokenKey") String _tokenKey, @Query("_uniqueID") String uniqueID, @Query("_Message") String _Message, @Query("_Source") String _Source);

    /**
     * _conds is passed through to the script as a query string; a null argument makes Retrofit
     * omit that parameter entirely.
     */
    @POST("/_getData/_getData.php")
    Call<List<OnlineCertificates>> getONlineCertModel(@Query("_tokenKey") String _tokenKey, @Query("_uniqueID") String uniqueID, @Query("_tableName") String _tableName, @Query("_conds") String conds);

    @POST("/_getData/_getData.php")
    Call<List<PaymentTypes>> paymentTypesService(@Query("_tokenKey") String _tokenKey, @Query("_uniqueID") String uniqueID, @Query("_tableName") String _tableName);

    @POST("/_getData/_getData.php")
    Call<List<Courses>> CoursesService(@Query("_tokenKey") String _tokenKey, @Query("_uniqueID") String uniqueID, @Query("_tableName") String _tableName);

    @POST("/_getData/_getData.php")
    Call<List<Certificate>> certificateService(@Query("_tokenKey") String _tokenKey, @Query("_uniqueID") String uniqueID, @Query("_tableName") String _tableName);

    @POST("/_getData/_getData.php")
    Call<List<AboutUS>> aboutUSService(@Query("_tokenKey") String _tokenKey, @Query("_uniqueID") String uniqueID, @Query("_tableName") String _tableName, @Query("_conds") String _conds);

    @POST("/_getData/_getData.php")
    Call<List<TermsAndConditions>> termsAndConditionsService(@Query("_tokenKey") String _tokenKey, @Query("_uniqueID") String uniqueID, @Query("_tableName") String _tableName, @Query("_conds") String _conds);

    @POST("/_getData/_getData.php")
    Call<List<CheckCertNumModel>> getCertModel(@Query("_tokenKey") String _tokenKey, @Query("_uniqueID") String uniqueID, @Query("_tableName") String _tableName, @Query("_conds") String _conds);

    @POST("/_getData/_getData.php")
    Call<List<CourseCategoryModel>> Courses_Categories_Service(@Query("_tokenKey") String _tokenKey, @Query("_uniqueID") String uniqueID, @Query("_tableName") String _tableName);

    @POST("/_getData/_getData.php")
    Call<ArrayList<ArticleResponse>> callArticles(@Query("_tokenKey") String _tokenKey, @Query("_uniqueID") String uniqueID, @Query("_tableName") String _tableName);

    /**
     * Unlike the table reads, the home data comes back as one HomeResponse object rather than a
     * list.
     */
    @POST("/_getData/_getHomeData.php")
    Call<HomeResponse> home_Service(@Query("_tokenKey") String _tokenKey, @Query("_uniqueID") String uniqueID);
}
