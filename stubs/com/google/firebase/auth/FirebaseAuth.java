// Stand-in for Firebase Auth: accounts kept in memory for the process, and one signed-in user.
// Email accounts have a password; Google and Facebook accounts are found by the provider's user id,
// read with email, name and picture from the provider token.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<FirebaseUser> createUserWithEmailAndPassword(String email, String password) {
        // No email format or password strength check is made; Firebase rejects a malformed email
        // or a password under six characters.
        if (findByEmail(email) != null)
            return fail("The email address is already in use by another account.");
        FirebaseUser user = add(newUid());
        user.email = email;
        user.password = password;
        return signIn(user);
    }

    public Task<FirebaseUser> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = findByEmail(email);
        if (user == null)
            return fail("There is no account with this email address.");
        if (!password.equals(user.password))
            return fail("The password is wrong.");
        return signIn(user);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        // No email is sent; the only check is whether the account exists.
        return findByEmail(email) == null ? fail("There is no account with this email address.") : Tasks.forResult(null);
    }

    /** The same provider account always signs in to the same Firebase account. */
    public Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
        JSONObject claims;
        try {
            // No signature, audience or expiry is checked; Firebase verifies the credential with
            // its provider.
            claims = Jwt.decode(credential.token);
        } catch (Exception e) {
            return fail("The " + credential.provider + " credential is malformed.");
        }
        if (!claims.has("sub"))
            return fail("The " + credential.provider + " credential names no user.");
        String key = credential.provider + ":" + claims.optString("sub");
        for (FirebaseUser user : users.values())
            if (key.equals(user.providerKey))
                return signIn(user);
        FirebaseUser user = add(newUid());
        user.providerKey = key;
        user.email = claims.optString("email", null);
        user.displayName = claims.optString("name", null);
        if (claims.has("picture"))
            user.photoUrl = Uri.parse(claims.optString("picture"));
        return signIn(user);
    }

    /** Signs in the account with the token's uid, making one if there is none. */
    public Task<FirebaseUser> signInWithCustomToken(String token) {
        String uid;
        try {
            uid = Jwt.decode(token).getString("uid");
        } catch (Exception e) {
            return fail("The custom token format is incorrect.");
        }
        FirebaseUser user = users.get(uid);
        return signIn(user != null ? user : add(uid));
    }

    private FirebaseUser findByEmail(String email) {
        for (FirebaseUser user : users.values())
            if (email.equalsIgnoreCase(user.email))
                return user;
        return null;
    }

    private FirebaseUser add(String uid) {
        FirebaseUser user = new FirebaseUser(uid);
        users.put(uid, user);
        return user;
    }

    private Task<FirebaseUser> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(user);
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }

    /**
     * Failures are plain Exceptions rather than Firebase's FirebaseAuthException subclasses, so
     * only the message tells them apart.
     */
    private static <T> Task<T> fail(String message) {
        return Tasks.forException(new Exception(message));
    }
}
