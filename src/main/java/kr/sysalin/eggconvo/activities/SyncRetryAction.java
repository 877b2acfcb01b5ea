/*
 * Wraps a LessonStateSyncObserver in an RxJava Action so the recovery step can rerun the sync
 * later; run only passes the stored observer to LessonStateSyncObserver.retry.
 */
package kr.sysalin.eggconvo.activities;

import io.reactivex.functions.Action;

/**
 * Syncs the lesson states again after the session was recovered.
 */
final class SyncRetryAction implements Action {
    private final LessonStateSyncObserver observer;

    private SyncRetryAction(LessonStateSyncObserver observer) {
        this.observer = observer;
    }

    /**
     * The only way to build one; callers see only the Action type.
     */
    static Action create(LessonStateSyncObserver observer) {
        return new SyncRetryAction(observer);
    }

    @Override
    public void run() {
        LessonStateSyncObserver.retry(observer);
    }
}
