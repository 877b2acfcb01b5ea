package kr.sysalin.eggconvo.activities;

import io.reactivex.functions.Action;
import kr.sysalin.eggconvo.interfaces.PurchaseCallback;

/**
 * Loads the purchases again after the session was recovered.
 */
final class PurchasesRetryAction implements Action {
    private final AbstractLessonPlayActivity$18 observer;
    private final PurchaseCallback callback;

    private PurchasesRetryAction(AbstractLessonPlayActivity$18 observer, PurchaseCallback callback) {
        this.observer = observer;
        this.callback = callback;
    }

    static Action create(AbstractLessonPlayActivity$18 observer, PurchaseCallback callback) {
        return new PurchasesRetryAction(observer, callback);
    }

    @Override
    public void run() {
        AbstractLessonPlayActivity$18.access$2300(observer, callback);
    }
}
