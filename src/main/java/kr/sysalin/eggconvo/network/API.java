package kr.sysalin.eggconvo.network;

import b.c.a_2;
import b.c.f;
import b.c.o;
import b.c.s;
import b.c.t;

import io.b.j;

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
    @o(a = "v1/auth/tokens")
    j<CustomTokenResponse> getToken(@a_2 PostUserId body);

    // user
    @f(a = "v2/users/{accountId}")
    j<UserInfoResponse> getUserInfo(
            @s(a = "accountId") String userId);

    /**
     * Same v1.1 path as finishContent, which posts to it.
     */
    @f(a = "v1.1/users/{accountId}/events/contents-progress")
    j<ContentProgressResponse> getContentsProgress(
            @s(a = "accountId") String userId);

    @f(a = "v1/configurations")
    j<ConfigurationsResponse> getConfigurations();

    @o(a = "v1/users/{accountId}/feedback")
    j<BaseResponse> sendFeedback(
            @s(a = "accountId") String userId,
            @a_2 PostFeedback body);

    /**
     * Purchases are posted under v2 but read under v1 by getPurchases.
     */
    @o(a = "v2/users/{accountId}/events/purchases")
    j<BaseResponse> purchase(
            @s(a = "accountId") String userId,
            @a_2 PostPurchase body);

    @o(a = "v1/users/{accountId}/events/game-records")
    j<BaseResponse> recordGame(
            @s(a = "accountId") String userId,
            @a_2 PostGameRecord body);

    @o(a = "v1.1/users/{accountId}/events/contents-progress")
    j<BaseResponse> finishContent(
            @s(a = "accountId") String userId,
            @a_2 PostContentProgress body);

    @f(a = "v1/users/{accountId}/events/purchases")
    j<PurchasesResponse> getPurchases(@s(a = "accountId") String userId);

    // Lesson
    @f(a = "v1/lessons/{lessonId}/messages")
    j<LessonMessagesResponse> getLessonMessage(
            @s(a = "lessonId") String lessonId,
            @t(a = "language") String language
    );

    /**
     * actions is a comma-separated list of key:value pairs, e.g. "type:total,scope:top,unit:10" as
     * built in APIImplement.
     */
    @f(a = "v1/users/{accountId}/statistics/events/{eventId}")
    j<LessonRecordsResponse> getUserLessonRecords(
            @s(a = "accountId") String userId,
            @s(a = "eventId") String eventId,
            @t(a = "actions") String actions
    );

    /**
     * Same response type as the per-user call, but with no account in the path.
     */
    @f(a = "v1/statistics/events/{eventId}")
    j<LessonRecordsResponse> getAllUsersLessonRecords(
            @s(a = "eventId") String eventId,
            @t(a = "actions") String actions
    );
}
