/*
 * Passes an asynchronous silent Google sign-in result to handleGoogleSignInResult, for when
 * trySilentGoogleSignIn cannot get the result at once. The cast holds because that pending result
 * is typed as GoogleSignInResult.
 */
package kr.sysalin.eggconvo;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

final class GoogleSignInCallback implements ResultCallback {
    private final SocialAuthManager owner;

    private GoogleSignInCallback(SocialAuthManager owner) {
        this.owner = owner;
    }

    public static ResultCallback create(SocialAuthManager owner) {
        return new GoogleSignInCallback(owner);
    }

    @Override
    public void onResult(Result result) {
        owner.handleGoogleSignInResult((GoogleSignInResult) result);
    }
}
