package kr.sysalin.eggconvo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls onPasswordResetSent only when the reset email was accepted; a failure makes no presenter
 * call.
 */
final class PasswordResetCallback implements OnCompleteListener {
    private final SocialAuthManager owner;

    private PasswordResetCallback(SocialAuthManager owner) {
        this.owner = owner;
    }

    public static OnCompleteListener create(SocialAuthManager owner) {
        return new PasswordResetCallback(owner);
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            owner.presenter.onPasswordResetSent();
        }
    }

}
