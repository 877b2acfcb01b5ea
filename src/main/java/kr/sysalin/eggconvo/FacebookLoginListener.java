/*
 * Adapts the Facebook SDK's login callback to the app's AuthErrorListener. A success that has the
 * email permission becomes a Firebase Facebook credential plus the access token; one without it
 * becomes an Authorization error. SDK errors become Authentication errors, and a cancel is passed
 * straight through. The class holds no state beyond the listener.
 */
package kr.sysalin.eggconvo;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;

/**
 * Turns a Facebook login result into a Firebase credential, or an error when email was not granted.
 */
public class FacebookLoginListener implements FacebookCallback<LoginResult> {
    public interface AuthErrorListener {
        enum ErrorType { Authentication, Authorization }

        void onLoginSuccess(AuthCredential credential, AccessToken accessToken);

        void onAuthError(ErrorType errorType, Throwable e);

        void onCancel();
    }

    private final AuthErrorListener listener;

    public FacebookLoginListener(AuthErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        AccessToken token = loginResult.getAccessToken();
        // Checks the set of granted permissions, so a login where the user declined email never
        // yields a credential.
        if (!token.getPermissions().contains("email"))
            listener.onAuthError(AuthErrorListener.ErrorType.Authorization, new FacebookException("Email permission is not granted"));
        else
            listener.onLoginSuccess(FacebookAuthProvider.getCredential(token.getToken()), token);
    }

    @Override
    public void onCancel() {
        listener.onCancel();
    }

    @Override
    public void onError(FacebookException error) {
        listener.onAuthError(AuthErrorListener.ErrorType.Authentication, error);
    }
}
