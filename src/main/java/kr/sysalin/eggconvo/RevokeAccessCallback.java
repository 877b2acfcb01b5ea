package kr.sysalin.eggconvo;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Once the Google revoke completes, successfully or not, this drops the Firebase session and calls
 * onSignedOut.
 */
final class RevokeAccessCallback implements ResultCallback {
    private final SocialAuthManager owner;

    private RevokeAccessCallback(SocialAuthManager owner) {
        this.owner = owner;
    }

    public static ResultCallback create(SocialAuthManager owner) {
        return new RevokeAccessCallback(owner);
    }

    @Override
    public void onResult(Result result) {
        owner.clearFirebaseSession();
        owner.presenter.onSignedOut();
    }
}
