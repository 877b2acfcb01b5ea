/*
 * Handles the result of signing in to Firebase with a Google or Facebook credential. A failure
 * runs signOut and reports an error. A signed-in user with no email is deleted and signed in again
 * through FacebookReauthCallback. A user with an email is recorded as "google" or "facebook" and
 * goes on to fetchCustomToken.
 */
package kr.sysalin.eggconvo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

import android.text.TextUtils;

final class SocialSignInCallback implements OnCompleteListener {
    private final SocialAuthManager owner;

    private SocialSignInCallback(SocialAuthManager owner) {
        this.owner = owner;
    }

    public static OnCompleteListener create(SocialAuthManager owner) {
        return new SocialSignInCallback(owner);
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            owner.signOut();
            task.getException().printStackTrace();
            owner.presenter.onAuthFailed("Fail: auth with social account");
        }
        else {
            FirebaseUser firebaseUser = owner.firebaseAuth.getCurrentUser();
            if(TextUtils.isEmpty(firebaseUser.getEmail())) {
                firebaseUser.delete()
                        .addOnCompleteListener(FacebookReauthCallback.create(owner));
            }
            else {
                // loginType 0 maps to "google", and any other value, including -1, is stored as
                // "facebook".
                owner.app.getUserSettings().setSocialAccount(owner.loginType == 0 ? "google" : "facebook");
                owner.fetchCustomToken();
            }
        }
    }

}
