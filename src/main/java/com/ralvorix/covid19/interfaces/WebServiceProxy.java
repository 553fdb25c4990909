/*
 * Declares the Retrofit endpoints the app calls; each method returns a Call that callers enqueue,
 * as WashHandFragment does with login, SetNotificationStatus and SetToken. Most of them post a
 * ready-made JSON RequestBody to a path relative to the client's base URL, with JSON Accept and
 * Content-Type headers. login sends form fields instead, and the two GET methods take their
 * address from the caller through @Url. Each Call is typed with the object its answer is read
 * into, except SetToken, which keeps the raw body.
 */
package com.ralvorix.covid19.interfaces;

import com.ralvorix.covid19.items.AssessmentBO;
import com.ralvorix.covid19.items.AssessmentResultBO;
import com.ralvorix.covid19.items.AwarenessVideosBO;
import com.ralvorix.covid19.items.CentersBO;
import com.ralvorix.covid19.items.DashBoardStatsBO;
import com.ralvorix.covid19.items.NotificationUpdateBO;
import com.ralvorix.covid19.items.RecoveredConvictedUserBO;
import com.ralvorix.covid19.items.SaveConvictedUserBO;
import com.ralvorix.covid19.items.TokenBO;
import com.ralvorix.covid19.items.UpdatedConvictedUserBO;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface WebServiceProxy {

    /**
     * Form-encoded POST to token; grant_type is sent exactly as given, and WashHandFragment passes
     * "password".
     */
    @FormUrlEncoded
    @POST("token")

    Call<TokenBO> login(
            @Field("username") String username,
            @Field("password") String password,
            @Field("grant_type") String grant_type);

    @Headers({"Accept:application/json",
            "Content-Type:application/json"})
    @POST("GetVideos")
    Call<AwarenessVideosBO> GetAwarenessVideos(@Body RequestBody jsonBodyString);

    @Headers({"Accept:application/json",
            "Content-Type:application/json"})
    @GET
    Call<DashBoardStatsBO> GetDashBoardStats(@Url String url);


    @GET
    @Headers({"Accept:application/json",
            "Content-Type:application/json"})
    Call<AssessmentBO> GetAssessmentData(@Url String url);

    @Headers({"Accept:application/json",
            "Content-Type:application/json"})
    @POST("GetAssessmentResult")
    Call<AssessmentResultBO> SubmitAssessmentReport(@Body RequestBody jsonBodyString);

    @Headers({"Accept:application/json",
            "Content-Type:application/json"})
    @POST("GetCenters")
    Call<CentersBO> GetCenters(@Body RequestBody jsonBodyString);

    @Headers({"Accept:application/json",
            "Content-Type:application/json"})
    @POST("UpdateConvictedUser")
    Call<UpdatedConvictedUserBO> UpdateConvictedUser(@Body RequestBody jsonBodyString);

    @Headers({"Accept:application/json",
            "Content-Type:application/json"})
    @POST("RemovedConvictedUser")
    Call<RecoveredConvictedUserBO> RemovedConvictedUser(@Body RequestBody jsonBodyString);

    @Headers({"Accept:application/json",
            "Content-Type:application/json"})
    @POST("SaveConvictedUser")
    Call<SaveConvictedUserBO> SaveConvictedUser(@Body RequestBody jsonBodyString);

    /**
     * VerifyUser answers with the same SaveConvictedUserBO type as SaveConvictedUser.
     */
    @Headers({"Accept:application/json",
            "Content-Type:application/json"})
    @POST("VerifyUser")
    Call<SaveConvictedUserBO> VerifyConvictedUser(@Body RequestBody jsonBodyString);

    /**
     * WashHandFragment handles the answer by its status code: 200, 404 and 401 each lead down a
     * different path.
     */
    @Headers({"Accept:application/json",
            "Content-Type:application/json"})
    @POST("UpdateNotification")
    Call<NotificationUpdateBO> SetNotificationStatus(@Body RequestBody jsonBodyString);
    /**
     * ResponseBody leaves the answer unparsed; WashHandFragment reads only its status code.
     */
    @Headers({"Accept:application/json",
            "Content-Type:application/json"})
    @POST("SaveToken")
    Call<ResponseBody> SetToken(@Body RequestBody jsonBodyString);



}
