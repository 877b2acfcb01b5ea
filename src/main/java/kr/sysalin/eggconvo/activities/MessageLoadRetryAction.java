/*
 * Adapts MessageLoadCallback.retry to an RxJava Action so recoverAndRetry can run it. create is
 * the only way in, since the constructor is private, and each action keeps the callback it was
 * built with.
 */
package kr.sysalin.eggconvo.activities;

import io.reactivex.functions.Action;

/**
 * Restarts the lesson message load after the session was recovered.
 */
final class MessageLoadRetryAction implements Action {
    private final MessageLoadCallback callback;

    private MessageLoadRetryAction(MessageLoadCallback callback) {
        this.callback = callback;
    }

    static Action create(MessageLoadCallback callback) {
        return new MessageLoadRetryAction(callback);
    }

    @Override
    public void run() {
        MessageLoadCallback.retry(callback);
    }
}
