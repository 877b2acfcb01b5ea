/*
 * A lazy singleton that asks Firebase Authentication for a fresh ID token for the current user and
 * stores it in the app's user settings. refresh returns at once, and the token is stored later,
 * when the asynchronous task completes.
 */
package kr.sysalin.eggconvo.managers;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import kr.sysalin.eggconvo.SysalinApp;

/**
 * Keeps the signed-in user's ID token, which the server checks on account calls, fresh.
 */
public class SessionManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** Asks for a new ID token for the signed-in user and keeps it; without one nothing changes. */
    public void refresh() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        // Passing true forces a new token instead of a cached one; a failed task leaves the stored
        // token as it was.
        user.getToken(true).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                SysalinApp.getInstance().getUserSettings().setToken(task.getResult().getToken());
            }
        });
    }
}
