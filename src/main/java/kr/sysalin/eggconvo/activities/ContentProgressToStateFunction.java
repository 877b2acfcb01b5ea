/*
 * A stateless RxJava Function kept as one shared instance. apply only forwards to
 * ContentProgressObserver.toLessonState, so changing the conversion means changing that method.
 */
package kr.sysalin.eggconvo.activities;

import io.reactivex.functions.Function;
import kr.sysalin.eggconvo.databases.LessonPlayingState;
import kr.sysalin.eggconvo.models.ContentProgress;

final class ContentProgressToStateFunction implements Function<ContentProgress, LessonPlayingState> {
    private static final ContentProgressToStateFunction INSTANCE = new ContentProgressToStateFunction();

    static ContentProgressToStateFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public LessonPlayingState apply(ContentProgress progress) throws Exception {
        return ContentProgressObserver.toLessonState(progress);
    }
}
