package kr.sysalin.eggconvo;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

/**
 * Runs after the permissions delete, even on error. It logs out locally, forgets the token, clears
 * Firebase and calls onSignedOut.
 */
final class GraphDeleteCallback implements GraphRequest.Callback {
    private final SocialAuthManager owner;

    private GraphDeleteCallback(SocialAuthManager owner) {
        this.owner = owner;
    }

    public static GraphRequest.Callback create(SocialAuthManager owner) {
        return new GraphDeleteCallback(owner);
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        owner.loginManager.logOut();
        owner.accessToken = null;

        owner.clearFirebaseSession();
        owner.presenter.onSignedOut();
    }
}
