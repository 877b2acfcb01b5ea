/*
 * Gives the app one place to report analytics events and user properties. Every public method
 * passes an event name and its arguments to the private log helper, which writes them as one
 * info-level Android log line under the Analytics tag. The instance is created on the first
 * getInstance call and kept in a static field for the life of the process. Nothing is sent or
 * stored, so callers get no result and no failure back.
 */
package kr.sysalin.eggconvo;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's analytics events and user properties. The analytics service can't be had here, so
 * each event is logged with what it received.
 */
public class AnalyticsTracker {
    private static final String TAG = "Analytics";
    private static AnalyticsTracker instance;

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Arrays.toString gives the bracketed list, e.g. log("answer", "m1", true, 2, false) writes
     * "answer [m1, true, 2, false]"; a null value prints as null.
     */
    private void log(String event, Object... values) {
        Log.i(TAG, event + " " + Arrays.toString(values));
    }

    public void trackScreen(String screen) {
        log("screen", screen);
    }

    public void trackError(String error) {
        log("error", error);
    }

    /**
     * The caller's action string is the event name itself, here and in the exit and finish
     * variants, while the other methods use fixed names.
     */
    public void trackAction(String action, int courseId, int chapterId, int contentId) {
        log(action, courseId, chapterId, contentId);
    }

    public void trackExitAction(String action, int courseId, int chapterId, int contentId, int messageIndex, boolean finished) {
        log(action, courseId, chapterId, contentId, messageIndex, finished);
    }

    public void trackFinishAction(String action, int courseId, int chapterId, int contentId, int score, long duration, int hintCount) {
        log(action, courseId, chapterId, contentId, score, duration, hintCount);
    }

    public void trackLessonView(String lessonId, int courseId, int chapterId, int contentId) {
        log("lesson_view", lessonId, courseId, chapterId, contentId);
    }

    public void trackLessonAnswer(String lessonId, int courseId, int chapterId, int contentId, String answer) {
        log("lesson_answer", lessonId, courseId, chapterId, contentId, answer);
    }

    public void trackLessonFinish(String lessonId, int courseId, int chapterId, int contentId, int score, long duration, int hintCount) {
        log("lesson_finish", lessonId, courseId, chapterId, contentId, score, duration, hintCount);
    }

    public void logAnswer(String messageId, boolean usedHint, int attempts, boolean correct) {
        log("answer", messageId, usedHint, attempts, correct);
    }

    public void logGameReplay(int newScore, int lastScore, int accuracy, int playTime) {
        log("game_replay", newScore, lastScore, accuracy, playTime);
    }

    public void logGameStop(int newScore, int lastScore, int accuracy, int playTime) {
        log("game_stop", newScore, lastScore, accuracy, playTime);
    }

    public void trackPurchaseStart(String productId, String plan) {
        log("purchase_start", productId, plan);
    }

    public void trackPurchaseSuccess(String productId, String plan) {
        log("purchase_success", productId, plan);
    }

    public void setUser(boolean signedUp, String userIdx) {
        log("user", signedUp, userIdx);
    }

    /**
     * The Boolean parameters are boxed, so a null for an unknown state is printed as null.
     */
    public void setUserInfo(Boolean signedUp, String email, String userIdxWithPlatformId, Boolean premium) {
        log("user_info", signedUp, email, userIdxWithPlatformId, premium);
    }

    /**
     * The value goes through its own toString, so any object is accepted.
     */
    public void setUserProperty(String key, Object value) {
        log("user_property", key, value);
    }

    public void setCourseProgress(String course, int lessonCount, int finishedCount) {
        log("course_progress", course, lessonCount, finishedCount);
    }
}
