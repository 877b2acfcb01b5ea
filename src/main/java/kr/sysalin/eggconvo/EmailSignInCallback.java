/*
 * Handles the email sign-in result: failure signs out and reports Firebase's own message, while
 * success records "email" as the social account and continues with fetchCustomToken.
 */
package kr.sysalin.eggconvo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class EmailSignInCallback implements OnCompleteListener {
    private final SocialAuthManager owner;

    private EmailSignInCallback(SocialAuthManager owner) {
        this.owner = owner;
    }

    public static OnCompleteListener create(SocialAuthManager owner) {
        return new EmailSignInCallback(owner);
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            // signOut also calls presenter.onSignedOut, so the presenter sees that before the
            // onAuthFailed below.
            owner.signOut();
            owner.presenter.onAuthFailed(task.getException().getMessage());
        }
        else {
            owner.app.getUserSettings().setSocialAccount("email");
            owner.fetchCustomToken();
        }
    }

}
