/*
 * Writes the given user id to the Android log at info level and keeps no state.
 */
package kr.sysalin.eggconvo.tracking;

import android.util.Log;

/**
 * The user id for the session recording service, which can't be had here: it is logged.
 */
public class UserSessionStore {
    public static void setUserId(String userId) {
        Log.i("UserSessionStore", "user " + userId);
    }
}
