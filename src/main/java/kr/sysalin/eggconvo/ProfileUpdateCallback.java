/*
 * Completion listener that updateDisplayName registers only when a Firebase user is signed in. It
 * passes nothing to onProfileUpdated and is not bound to an activity.
 */
package kr.sysalin.eggconvo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls onProfileUpdated whether or not the profile update succeeded.
 */
final class ProfileUpdateCallback implements OnCompleteListener {
    private final SocialAuthManager owner;

    private ProfileUpdateCallback(SocialAuthManager owner) {
        this.owner = owner;
    }

    public static OnCompleteListener create(SocialAuthManager owner) {
        return new ProfileUpdateCallback(owner);
    }

    @Override
    public void onComplete(Task task) {
        owner.presenter.onProfileUpdated();
    }

}
