/*
 * Receives the outcome of a LessonMessageSource load and records it on the activity's
 * loadingTracker. A finished load records start then complete. A failure records
 * "lesson_messages_load_failed" and calls onMessagesLoadFailed, except for two error codes.
 * API100004 passes a MessageLoadRetryAction to recoverAndRetry, whose run calls retry. API100003
 * goes to handleInvalidSession, and nothing is recorded on the tracker.
 */
package kr.sysalin.eggconvo.activities;

import android.text.TextUtils;

import kr.sysalin.eggconvo.loaders.LessonMessageSource;
import kr.sysalin.eggconvo.network.data_models.BaseResponse;

class MessageLoadCallback implements LessonMessageSource.Callback {

    /**
     * retry reads the tracker through this field, since it is static and takes the callback as its
     * argument.
     */
    final AbstractLessonPlayActivity activity;

    MessageLoadCallback(AbstractLessonPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        // Start always comes right before complete here, so each finish reports a full
        // start-to-complete pair.
        activity.loadingTracker.start();
        activity.loadingTracker.complete();
    }

    @Override
    public void onFailure(BaseResponse response) {
        // A null response is treated like an unrecognized error code: the failure is recorded and
        // the activity is told.
        if (response == null) {
            activity.loadingTracker.fail("lesson_messages_load_failed");
            activity.onMessagesLoadFailed();
        } else {
            String errorCode = response.getErrorCode();
            // API100004 restarts tracking after recovery. API100003 goes to invalid-session
            // handling without recording any failure.
            if (TextUtils.equals(errorCode, "API100004"))
                activity.recoverAndRetry(MessageLoadRetryAction.create(this));
            else if (TextUtils.equals(errorCode, "API100003"))
                activity.handleInvalidSession();
            else {
                activity.loadingTracker.fail("lesson_messages_load_failed");
                activity.onMessagesLoadFailed();
            }
        }
    }

    // Body of the retry action run after error code API100004.
    static void retry(MessageLoadCallback callback) {
        // Only calls loadingTracker.start() on the activity. No load request is issued in this
        // method.
        callback.activity.loadingTracker.start();
    }
}
