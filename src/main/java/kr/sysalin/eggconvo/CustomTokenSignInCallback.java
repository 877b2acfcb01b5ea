/*
 * Handles the result of signing in to Firebase with the custom token issued by the server, the
 * step that fetchCustomToken starts through signInWithCustomToken. A failure, or a success that
 * leaves no current user, signs out of Firebase and reports one fixed message. Otherwise it moves
 * on to fetchFirebaseToken.
 */
package kr.sysalin.eggconvo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

final class CustomTokenSignInCallback implements OnCompleteListener {
    private final SocialAuthManager owner;

    private CustomTokenSignInCallback(SocialAuthManager owner) {
        this.owner = owner;
    }

    public static OnCompleteListener create(SocialAuthManager owner) {
        return new CustomTokenSignInCallback(owner);
    }

    // Sign in operation has completed
    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            owner.clearFirebaseSession();
            task.getException().printStackTrace();
            owner.presenter.onAuthFailed("Fail: auth with custom token");
            return;
        }

        FirebaseUser user = owner.firebaseAuth.getCurrentUser();
        if(user==null) {
            owner.clearFirebaseSession();
            owner.presenter.onAuthFailed("Fail: auth with custom token");
        }
        else {
            owner.fetchFirebaseToken();
        }
    }

}
