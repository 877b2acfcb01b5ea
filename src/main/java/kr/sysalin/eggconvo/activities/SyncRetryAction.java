package kr.sysalin.eggconvo.activities;

import io.reactivex.functions.Action;

/**
 * Syncs the lesson states again after the session was recovered.
 */
final class SyncRetryAction implements Action {
    private final AbstractLessonPlayActivity$13 observer;

    private SyncRetryAction(AbstractLessonPlayActivity$13 observer) {
        this.observer = observer;
    }

    static Action create(AbstractLessonPlayActivity$13 observer) {
        return new SyncRetryAction(observer);
    }

    @Override
    public void run() {
        AbstractLessonPlayActivity$13.access$2300(observer);
    }
}
