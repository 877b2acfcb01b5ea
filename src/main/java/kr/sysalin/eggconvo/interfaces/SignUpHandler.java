/*
 * A single call that carries the email and password the user typed to sign up.
 */
package kr.sysalin.eggconvo.interfaces;

/**
 * Receives the email sign-up screen's request.
 */
public interface SignUpHandler {
    void signUp(String email, String password);
}
