/*
 * A callback with no arguments and no result, so a lambda or method reference can stand for it.
 */
package kr.sysalin.eggconvo.interfaces;

/**
 * An action an answer runs itself when it is chosen, such as the retry prompt's ok and exit.
 */
public interface ActivityListener {
    void onAction();
}
