/*
 * Handles a user info response for the lesson activity. On success it updates the session, the
 * expiry and the game record, passes the stored user index to three trackers, sets analytics user
 * properties and user info, and then calls loadAccount. Errors are read by parsing the HTTP error
 * body as a BaseResponse. API100004 hands a UserInfoRetryAction to recoverAndRetry, and that
 * action later calls loadUserInfo again; API100003 dismisses loading and goes to
 * handleInvalidSession.
 */
package kr.sysalin.eggconvo.activities;

import android.text.TextUtils;

import com.google.gson.Gson;

import retrofit2.HttpException;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.Map;

import kr.sysalin.eggconvo.AnalyticsTracker;
import kr.sysalin.eggconvo.network.data_models.BaseResponse;
import kr.sysalin.eggconvo.network.data_models.UserInfoResponse;
import kr.sysalin.eggconvo.tracking.EventTracker;
import kr.sysalin.eggconvo.tracking.UserSessionStore;

/**
 * Applies user info to the session, the game record and analytics, then loads the account. Every
 * failure path dismisses loading except the API100004 retry, which leaves it showing.
 */
class UserInfoObserver implements SingleObserver<UserInfoResponse> {

    /**
     * Package-visible so the static retry can reach it.
     */
    final AbstractLessonPlayActivity activity;

    /**
     * Sent to analytics with setUserInfo and handed on unchanged to the retry.
     */
    final boolean signedUp;

    /**
     * Used only to repeat the request on retry.
     */
    final String loginId;

    UserInfoObserver(AbstractLessonPlayActivity activity,
                     boolean signedUp, String loginId) {
        this.activity = activity;
        this.signedUp = signedUp;
        this.loginId = loginId;
    }

    /**
     * Nothing is kept from the subscription, so the request is never disposed here.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(UserInfoResponse response) {
        // A response that is not a success only dismisses loading and leaves the session
        // untouched.
        if (response.isSuccess()) {
            // The numeric index is stored as text; for example, 42 is stored as "42".
            activity.userSession.setUserIdx(String.valueOf(response.getUserIdx()));
            // Expiry goes through activity.setExpiration, the same route
            // StoreScreen.onUserInfoUpdated uses.
            activity.setExpiration(response.getExpireDate(), response.getMillisToExpiration());
            activity.userSession.setExpired(response.isExpired());
            activity.dataStore.getGameRecordStore()
                    .setGameRecord(response.getGameRecord());
            // Read back from the session, so every tracker gets exactly the string stored above.
            String userIdx = activity.userSession.getUserIdx();
            UserSessionStore.setUserId(userIdx);
            EventTracker.setUserId(userIdx);
            AnalyticsTracker.getInstance().setUser(response.isSignedUp(), userIdx);
            AnalyticsTracker.getInstance().setUserProperty("is_expired", response.isExpired());
            // getJoinDate must not be null here. Otherwise toString throws and the remaining steps
            // are skipped.
            AnalyticsTracker.getInstance().setUserProperty("join_date", response.getJoinDate().toString());
            Map<String, String> userProperties = response.getUserProperties();
            // The properties map is optional. When it is null this step is skipped; otherwise each
            // pair goes to analytics as given.
            if (userProperties != null) {
                // These calls come after is_expired and join_date, so a map key with either name
                // is sent again with the map's value.
                Iterator<String> iterator = userProperties.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    AnalyticsTracker.getInstance().setUserProperty(key, userProperties.get(key));
                }
            }
            // These three are read from the session after the updates above, not from the
            // response.
            String email = activity.userSession.getEmail();
            String userIdxWithPlatformId = activity.userSession.getUserIdxWithPlatformId();
            Boolean isPremium = activity.userSession.isPremium();
            // signedUp here is the constructor value, not response.isSignedUp(), which was used
            // for setUser above.
            AnalyticsTracker.getInstance().setUserInfo(signedUp, email, userIdxWithPlatformId, isPremium);
            // Loading is not dismissed on this path.
            activity.loadAccount(activity.userSession.getAccountId());
        } else {
            activity.dismissLoading();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only HTTP errors carry an error code; any other throwable just dismisses loading.
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            try {
                // A null response, error body or parse result throws here or just below and falls
                // into the catch.
                String errorBodyString = exception.response().errorBody().string();
                Gson gson = new Gson();
                BaseResponse errorBodyResponse = gson.fromJson(errorBodyString, BaseResponse.class);
                String errorCode = errorBodyResponse.getErrorCode();
                // The retry hands the same loginId and signedUp back to the activity, and loading
                // stays shown meanwhile.
                if (TextUtils.equals(errorCode, "API100004"))
                    activity.recoverAndRetry(UserInfoRetryAction.create(this, loginId, signedUp));
                else if (TextUtils.equals(errorCode, "API100003")) {
                    // Unlike the purchases observer, this path dismisses loading before handing
                    // over to handleInvalidSession.
                    activity.dismissLoading();
                    activity.handleInvalidSession();
                } else
                    activity.dismissLoading();
            } catch (Exception e1) {
                // An unreadable error body falls back to dismissing loading only.
                activity.dismissLoading();
            }
        } else
            activity.dismissLoading();
    }

    // Body of the retry action run after error code API100004.
    static void retry(UserInfoObserver observer, String loginId, boolean signedUp) {
        // Starts a new request with the values stored in the action; the observer is used only to
        // reach its activity.
        observer.activity.loadUserInfo(loginId, signedUp);
    }
}
