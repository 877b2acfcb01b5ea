/*
 * A stateless RxJava Function kept as one shared instance. apply forwards to
 * ContentProgressObserver.markSynced and returns the same state object it received.
 */
package kr.sysalin.eggconvo.activities;

import io.reactivex.functions.Function;
import kr.sysalin.eggconvo.databases.LessonPlayingState;

final class MarkSyncedFunction implements Function<LessonPlayingState, LessonPlayingState> {
    private static final MarkSyncedFunction INSTANCE = new MarkSyncedFunction();

    static MarkSyncedFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public LessonPlayingState apply(LessonPlayingState state) throws Exception {
        return ContentProgressObserver.markSynced(state);
    }
}
