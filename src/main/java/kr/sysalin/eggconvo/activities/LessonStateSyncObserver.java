/*
 * Observes the server's reply to reporting one LessonPlayingState. A successful reply marks that
 * state through the activity's courseStateManager. An HTTP error body is parsed with Gson as a
 * BaseResponse to choose what comes next. Code API100004 hands a SyncRetryAction to
 * recoverAndRetry. Code API100003 goes to handleInvalidSession.
 */
package kr.sysalin.eggconvo.activities;

import android.text.TextUtils;

import com.google.gson.Gson;

import retrofit2.HttpException;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import kr.sysalin.eggconvo.databases.LessonPlayingState;
import kr.sysalin.eggconvo.network.data_models.BaseResponse;

/**
 * Reports one lesson state. Only a success response marks it synced; every other outcome leaves it
 * unsynced.
 */
class LessonStateSyncObserver implements SingleObserver<BaseResponse> {

    final AbstractLessonPlayActivity activity;

    /**
     * The exact instance handed to courseStateManager.markSynced when the reply succeeds.
     */
    final LessonPlayingState state;

    LessonStateSyncObserver(AbstractLessonPlayActivity activity,
                            LessonPlayingState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(BaseResponse response) {
        // A reply whose isSuccess is false does nothing, so the state stays unsynced for a later
        // sync.
        if (response.isSuccess())
            activity.courseStateManager.markSynced(state);
    }

    @Override
    public void onError(Throwable e) {
        // Only HttpException errors have their body parsed for a code. Any other error is dropped
        // silently.
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            try {
                // A failed body read, unparsable JSON, or an empty body that Gson parses to null
                // all throw inside this try and end in the catch.
                String errorBodyString = exception.response().errorBody().string();
                Gson gson = new Gson();
                BaseResponse errorBodyResponse = gson.fromJson(errorBodyString, BaseResponse.class);
                String errorCode = errorBodyResponse.getErrorCode();
                // After recovery, API100004 reruns the whole state sync, not just this one state.
                // Other codes leave the state unsynced.
                if (TextUtils.equals(errorCode, "API100004"))
                    activity.recoverAndRetry(SyncRetryAction.create(this));
                else if (TextUtils.equals(errorCode, "API100003"))
                    activity.handleInvalidSession();
            } catch (Exception e1) {
                // An unreadable error body is ignored.
            }
        }
    }

    // Body of the retry action run after error code API100004.
    static void retry(LessonStateSyncObserver observer) {
        // The retry calls syncLessonStates on the activity and does not resend this observer's
        // single state.
        observer.activity.syncLessonStates();
    }
}
