/*
 * Two callbacks, one for each choice in the exit dialog: confirm or cancel.
 */
package kr.sysalin.eggconvo.listener;

/**
 * The host of ExitDialog, told of the user's choice.
 */
public interface ExitListener {
    void onExitConfirmed();

    void onExitCancelled();
}
