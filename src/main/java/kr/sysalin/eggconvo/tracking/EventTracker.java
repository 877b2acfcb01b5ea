/*
 * Writes user ids and event names to the Android log at info level under one tag, and records
 * nothing else.
 */
package kr.sysalin.eggconvo.tracking;

import android.util.Log;

/**
 * Events for the event tracking service, which can't be had here: each is logged.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void setUserId(String userId) {
        Log.i(TAG, "user " + userId);
    }

    public static void trackEvent(String event) {
        Log.i(TAG, event);
    }
}
