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
        return AbstractLessonPlayActivity$17.access$2300(progress);
    }
}
