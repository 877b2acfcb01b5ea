package kr.sysalin.eggconvo.interfaces;

/**
 * Receives the outcome of SocialAuthManager's sign-in, sign-out, share and profile calls.
 */
public interface ExpressionListener {
    void onSignedIn(String name, String email, String photoUrl);

    void onAuthFailed(String message);

    void onRevokeFailed(String message);

    void onShareFailed(String message);

    void onRoleReceived(String role);

    void onSignInStarted();

    void onSignedOut();

    void onShareClosed();

    void onPasswordResetSent();

    void onProfileUpdated();
}
