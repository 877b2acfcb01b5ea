/*
 * Wraps the Retrofit API in a lazily created singleton and turns plain arguments into the request
 * body objects each endpoint expects. Every method builds at most one body and returns the
 * endpoint's Single unchanged, with no caching, retries or error mapping. Callers subscribe and
 * handle errors themselves.
 */
package kr.sysalin.eggconvo.network;

import io.reactivex.Single;

import kr.sysalin.eggconvo.databases.LessonPlayingState;
import kr.sysalin.eggconvo.network.data_models.BaseResponse;
import kr.sysalin.eggconvo.network.data_models.ConfigurationsResponse;
import kr.sysalin.eggconvo.network.data_models.ContentProgressResponse;
import kr.sysalin.eggconvo.network.data_models.CustomTokenResponse;
import kr.sysalin.eggconvo.network.data_models.LessonRecordsResponse;
import kr.sysalin.eggconvo.network.data_models.PostContentProgress;
import kr.sysalin.eggconvo.network.data_models.PostFeedback;
import kr.sysalin.eggconvo.network.data_models.PostGameRecord;
import kr.sysalin.eggconvo.network.data_models.PostPurchase;
import kr.sysalin.eggconvo.network.data_models.PostUserId;
import kr.sysalin.eggconvo.network.data_models.PurchasesResponse;
import kr.sysalin.eggconvo.network.data_models.UserInfoResponse;

public class APIImplement {

    private final API api;
    private static APIImplement instance;

    /**
     * The null check is repeated inside the lock so that a thread which waited while another
     * created the instance does not build a second one.
     */
    public static APIImplement getInstance() {
        if (instance == null) {
            synchronized (APIImplement.class) {
                if (instance == null) {
                    instance = new APIImplement();
                }
            }
        }

        return instance;
    }

    private APIImplement() {
        // The service is created only once, so all calls share the OkHttp client and interceptors
        // built by this createService call.
        api = SysalinServiceGenerator.createService(API.class);
    }

    /**
     * 구독 정보 읽기
     */
    public Single<PurchasesResponse> getPurchases(String userId) {
        return api.getPurchases(userId);
    }

    /**
     * 사용자 정보 읽기
     */
    public Single<UserInfoResponse> getUserInfo(String userId) {
        return api.getUserInfo(userId);
    }

    /**
     * 컨텐츠 진행 내역 읽기
     */
    public Single<ContentProgressResponse> getContentsProgress(String userId) {
        return api.getContentsProgress(userId);
    }

    /**
     * 환경설정 설정 읽기
     */
    public Single<ConfigurationsResponse> getConfigurations() {
        return api.getConfigurations();
    }

    /**
     * 사용자 문의 전송
     */
    public Single<BaseResponse> sendFeedback(String userId, String feedbackType, String feedbackValue) {
        PostFeedback data = new PostFeedback(feedbackType, feedbackValue);
        return api.sendFeedback(userId, data);
    }

    /**
     * 사용자 ID로 커스텀 토큰 읽기
     */
    public Single<CustomTokenResponse> getCustomToken(String userId) {
        // The user id goes in the JSON body here, not in the path as in the other user calls.
        PostUserId data = new PostUserId(userId);
        return api.getToken(data);
    }

    /**
     * 구독 정보 업데이트
     */
    public Single<BaseResponse> purchase(String userId, String transactionId, String jsonReceipt) {
        PostPurchase data = new PostPurchase(transactionId, jsonReceipt);
        return api.purchase(userId, data);
    }

    /**
     * 게임 기록
     */
    public Single<BaseResponse> recordGame(
            String userId, int win, int lose, int wrong, int correct, int time) {
        // Values are passed by position, so the order win, lose, wrong, correct, time must match
        // PostGameRecord's constructor.
        PostGameRecord data = new PostGameRecord(win, lose, wrong, correct, time);
        return api.recordGame(userId, data);
    }

    /**
     * 레슨 결과 제출
     */
    public Single<BaseResponse> finishLesson(String userId, LessonPlayingState state) {
        // Numeric ids become strings, so course id 3 is sent as "3", and finishedAt is passed
        // unchanged. The body goes to the same path that getContentsProgress reads.
        PostContentProgress data = new PostContentProgress(
                String.valueOf(state.getCourseId()),
                String.valueOf(state.getChapterId()),
                String.valueOf(state.getContentId()),
                state.getFinishedAt());

        return api.finishContent(userId, data);
    }

    public Single<LessonRecordsResponse> getUserLessonRecords(String userId) {
        // All three record queries use the same event id and differ only in the actions string and
        // in whether a user is given.
        return api.getUserLessonRecords(userId, "EVT100002", "type:total");
    }

    public Single<LessonRecordsResponse> getTopLessonRecords(int size) {
        // size is appended as the unit value, so 10 gives "type:total,scope:top,unit:10".
        return api.getAllUsersLessonRecords("EVT100002", "type:total,scope:top,unit:" + size);
    }

    public Single<LessonRecordsResponse> getAvgLessonRecords() {
        return api.getAllUsersLessonRecords("EVT100002", "type:avg");
    }
}
