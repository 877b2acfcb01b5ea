// Stand-in for Firebase Auth's FirebaseUser: an account kept by the FirebaseAuth stand-in.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseUser {
    final String uid;
    String email, displayName, password, providerKey;
    Uri photoUrl;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        // A request without a name clears the name here; Firebase leaves unchanged any field the
        // request does not set.
        displayName = request.displayName;
        return Tasks.forResult(null);
    }

    /** Removes the account, signing it out if it is the current user. */
    public Task<Void> delete() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.users.remove(uid) == null)
            return Tasks.forException(new Exception("This account no longer exists."));
        if (auth.getCurrentUser() == this)
            auth.signOut();
        return Tasks.forResult(null);
    }

    /** A new ID token each time, valid for an hour. */
    public Task<GetTokenResult> getToken(boolean forceRefresh) {
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("uid", uid);
        // forceRefresh is ignored; Firebase otherwise returns its cached token.
        claims.put("exp", System.currentTimeMillis() / 1000 + 3600);
        return Tasks.forResult(new GetTokenResult(Jwt.encode(claims)));
    }
}
