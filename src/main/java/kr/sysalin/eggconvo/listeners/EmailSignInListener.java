/*
 * Three actions: sign in with email and password, open sign-up, and reset the password for an
 * email.
 */
package kr.sysalin.eggconvo.listeners;

/**
 * Receives the email sign-in screen's actions.
 */
public interface EmailSignInListener {
    void signIn(String email, String password);

    void signUp();

    void resetPassword(String email);
}
