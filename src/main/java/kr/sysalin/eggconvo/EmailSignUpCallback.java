package kr.sysalin.eggconvo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Handles the email sign-up result.
 */
final class EmailSignUpCallback implements OnCompleteListener {
    private final SocialAuthManager owner;

    private EmailSignUpCallback(SocialAuthManager owner) {
        this.owner = owner;
    }

    public static OnCompleteListener create(SocialAuthManager owner) {
        return new EmailSignUpCallback(owner);
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            owner.signOut();
            owner.presenter.onAuthFailed(task.getException().getMessage());
        }
        else {
            // New accounts get "Noname" both locally and in Firebase. The profile update runs
            // alongside the token fetch, so onProfileUpdated and sign-in results may arrive in
            // either order.
            owner.app.getUserSettings().setName("Noname");
            owner.app.getUserSettings().setSocialAccount("email");
            owner.updateDisplayName("Noname");
            owner.fetchCustomToken();
        }
    }

}
