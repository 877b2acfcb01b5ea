/*
 * Last step of sign-in: receives the Firebase ID token that fetchFirebaseToken requested. On
 * success it stores the token in user settings and passes the current user's display name, email
 * and photo URL to onSignedIn. On failure it clears the Firebase session and reports an error.
 */
package kr.sysalin.eggconvo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

final class FirebaseTokenCallback implements OnCompleteListener {
    private final SocialAuthManager owner;

    private FirebaseTokenCallback(SocialAuthManager owner) {
        this.owner = owner;
    }

    public static OnCompleteListener create(SocialAuthManager owner) {
        return new FirebaseTokenCallback(owner);
    }

    @Override
    public void onComplete(Task task) {
        if(task.isSuccessful()) {
            FirebaseUser firebaseUser = owner.firebaseAuth.getCurrentUser();

            owner.app.getUserSettings().setToken(((GetTokenResult) task.getResult()).getToken());

            String userName = firebaseUser.getDisplayName();
            String userEmail = firebaseUser.getEmail();
            // A user may have no photo URL, so that case is passed on as null instead of calling
            // toString on null.
            String photoUrl = firebaseUser.getPhotoUrl() != null ? firebaseUser.getPhotoUrl().toString() : null;

            owner.presenter.onSignedIn(userName, userEmail, photoUrl);
        }
        else {
            owner.clearFirebaseSession();
            owner.presenter.onAuthFailed("Fail: getting token from firebase server");
        }
    }
}
