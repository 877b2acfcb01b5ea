/*
 * Runs after SocialSignInCallback deletes a Firebase user that has no email. Whatever the delete's
 * result, it builds a new Facebook credential from the manager's stored access token and calls
 * signInWithCredential again, which routes back to SocialSignInCallback.
 */
package kr.sysalin.eggconvo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;

final class FacebookReauthCallback implements OnCompleteListener {
    private final SocialAuthManager owner;

    private FacebookReauthCallback(SocialAuthManager owner) {
        this.owner = owner;
    }

    public static OnCompleteListener create(SocialAuthManager owner) {
        return new FacebookReauthCallback(owner);
    }

    @Override
    public void onComplete(Task task) {
        AuthCredential reauthCredential = FacebookAuthProvider.getCredential(owner.accessToken.getToken());
        owner.signInWithCredential(reauthCredential);
    }

}
