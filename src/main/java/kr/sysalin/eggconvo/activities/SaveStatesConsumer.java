/*
 * Passes each list of lesson playing states that an RxJava stream emits to
 * ContentProgressObserver.mergeStates, together with the observer it was created for.
 */
package kr.sysalin.eggconvo.activities;

import java.util.List;

import io.reactivex.functions.Consumer;
import kr.sysalin.eggconvo.databases.LessonPlayingState;

final class SaveStatesConsumer implements Consumer<List<LessonPlayingState>> {
    private final ContentProgressObserver observer;

    private SaveStatesConsumer(ContentProgressObserver observer) {
        this.observer = observer;
    }

    static SaveStatesConsumer create(ContentProgressObserver observer) {
        return new SaveStatesConsumer(observer);
    }

    @Override
    public void accept(List<LessonPlayingState> states) throws Exception {
        // Anything the merge throws leaves through accept's throws clause and goes to the stream's
        // error handling.
        ContentProgressObserver.mergeStates(observer, states);
    }
}
