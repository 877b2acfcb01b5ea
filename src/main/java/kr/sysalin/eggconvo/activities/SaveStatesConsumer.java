package kr.sysalin.eggconvo.activities;

import java.util.List;

import io.reactivex.functions.Consumer;
import kr.sysalin.eggconvo.databases.LessonPlayingState;

final class SaveStatesConsumer implements Consumer<List<LessonPlayingState>> {
    private final AbstractLessonPlayActivity$17 observer;

    private SaveStatesConsumer(AbstractLessonPlayActivity$17 observer) {
        this.observer = observer;
    }

    static SaveStatesConsumer create(AbstractLessonPlayActivity$17 observer) {
        return new SaveStatesConsumer(observer);
    }

    @Override
    public void accept(List<LessonPlayingState> states) throws Exception {
        AbstractLessonPlayActivity$17.access$2900(observer, states);
    }
}
