/*
 * Declares the backend endpoints as a Retrofit interface, where annotations give each call its
 * HTTP method, relative path, path placeholders, query parameters and JSON body. Every call
 * returns an RxJava Single that runs the request when subscribed and emits one parsed response or
 * an error. Version prefixes differ per endpoint, so related resources sit under v1, v1.1 or v2.
 */
package kr.sysalin.eggconvo.network;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Single;

import kr.sysalin.eggconvo.network.data_models.BaseResponse;
import kr.sysalin.eggconvo.network.data_models.ConfigurationsResponse;
import kr.sysalin.eggconvo.network.data_models.ContentProgressResponse;
import kr.sysalin.eggconvo.network.data_models.CustomTokenResponse;
import kr.sysalin.eggconvo.network.data_models.LessonMessagesResponse;
import kr.sysalin.eggconvo.network.data_models.LessonRecordsResponse;
import kr.sysalin.eggconvo.network.data_models.PostContentProgress;
import kr.sysalin.eggconvo.network.data_models.PostFeedback;
import kr.sysalin.eggconvo.network.data_models.PostGameRecord;
import kr.sysalin.eggconvo.network.data_models.PostPurchase;
import kr.sysalin.eggconvo.network.data_models.PostUserId;
import kr.sysalin.eggconvo.network.data_models.PurchasesResponse;
import kr.sysalin.eggconvo.network.data_models.UserInfoResponse;

/**
 * Paths are relative to the base set in SysalinServiceGenerator; every {accountId} is filled from
 * the userId argument.
 */
public interface API {

    // auth
    @POST("v1/auth/tokens")
    Single<CustomTokenResponse> getToken(@Body PostUserId body);

    // user
    @GET("v2/users/{accountId}")
    Single<UserInfoResponse> getUserInfo(
            @Path("accountId") String userId);

    /**
     * Uses the same v1.1 path as finishContent: the GET here reads, and the POST there submits.
     */
    @GET("v1.1/users/{accountId}/events/contents-progress")
    Single<ContentProgressResponse> getContentsProgress(
            @Path("accountId") String userId);

    /**
     * Takes no path or query parameter, though the client's interceptor still adds its headers.
     */
    @GET("v1/configurations")
    Single<ConfigurationsResponse> getConfigurations();

    @POST("v1/users/{accountId}/feedback")
    Single<BaseResponse> sendFeedback(
            @Path("accountId") String userId,
            @Body PostFeedback body);

    /**
     * Purchases are posted under v2 but read back under v1 by getPurchases.
     */
    @POST("v2/users/{accountId}/events/purchases")
    Single<BaseResponse> purchase(
            @Path("accountId") String userId,
            @Body PostPurchase body);

    @POST("v1/users/{accountId}/events/game-records")
    Single<BaseResponse> recordGame(
            @Path("accountId") String userId,
            @Body PostGameRecord body);

    @POST("v1.1/users/{accountId}/events/contents-progress")
    Single<BaseResponse> finishContent(
            @Path("accountId") String userId,
            @Body PostContentProgress body);

    @GET("v1/users/{accountId}/events/purchases")
    Single<PurchasesResponse> getPurchases(@Path("accountId") String userId);

    // Lesson
    @GET("v1/lessons/{lessonId}/messages")
    Single<LessonMessagesResponse> getLessonMessage(
            @Path("lessonId") String lessonId,
            @Query("language") String language
    );

    /**
     * actions is one raw query string of comma-separated key:value pairs built by APIImplement,
     * for example "type:total".
     */
    @GET("v1/users/{accountId}/statistics/events/{eventId}")
    Single<LessonRecordsResponse> getUserLessonRecords(
            @Path("accountId") String userId,
            @Path("eventId") String eventId,
            @Query("actions") String actions
    );

    /**
     * Uses the same event id and actions format as getUserLessonRecords, but with no account
     * segment in the path.
     */
    @GET("v1/statistics/events/{eventId}")
    Single<LessonRecordsResponse> getAllUsersLessonRecords(
            @Path("eventId") String eventId,
            @Query("actions") String actions
    );
}
