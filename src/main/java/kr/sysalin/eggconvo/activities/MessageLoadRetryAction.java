package kr.sysalin.eggconvo.activities;

import io.reactivex.functions.Action;

/**
 * Restarts the lesson message load after the session was recovered.
 */
final class MessageLoadRetryAction implements Action {
    private final AbstractLessonPlayActivity$12 callback;

    private MessageLoadRetryAction(AbstractLessonPlayActivity$12 callback) {
        this.callback = callback;
    }

    static Action create(AbstractLessonPlayActivity$12 callback) {
        return new MessageLoadRetryAction(callback);
    }

    @Override
    public void run() {
        AbstractLessonPlayActivity$12.access$2300(callback);
    }
}
