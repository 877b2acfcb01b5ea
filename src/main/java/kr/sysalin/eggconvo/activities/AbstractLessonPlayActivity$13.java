package kr.sysalin.eggconvo.activities;

import android.text.TextUtils;

import b.h;
import io.b.k;

import kr.sysalin.eggconvo.databases.LessonPlayingState;
import kr.sysalin.eggconvo.network.data_models.BaseResponse;

/**
 * Reports one lesson state. Only a success response marks it synced; every other outcome leaves it
 * unsynced.
 */
class AbstractLessonPlayActivity$13 implements k<BaseResponse> {

    final AbstractLessonPlayActivity activity;

    final LessonPlayingState state;

    AbstractLessonPlayActivity$13(AbstractLessonPlayActivity activity,
                                  LessonPlayingState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void a(io.b.b.b_2 d) {

    }

    @Override
    public void a(BaseResponse response) {
        if (response.isSuccess())
            activity.courseStateManager.markSynced(state);
    }

    @Override
    public void a(Throwable e) {
        // Only errors of type h have their body parsed for a code. Any other error is dropped
        // silently.
        if (e instanceof h) {
            h exception = (h) e;
            try {
                String errorBodyString = exception.a().e().string();
                com.google.a.f gson = new com.google.a.f();
                BaseResponse errorBodyResponse = gson.a(errorBodyString, BaseResponse.class);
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
    static void access$2300(AbstractLessonPlayActivity$13 observer) {
        observer.activity.syncLessonStates();
    }
}
