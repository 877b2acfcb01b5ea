/*
 * Binds a purchases observer and its callback into an RxJava Action, so the activity's recovery
 * step can run the retry later with no arguments. run only calls PurchasesObserver.retry with the
 * stored pair.
 */
package kr.sysalin.eggconvo.activities;

import io.reactivex.functions.Action;
import kr.sysalin.eggconvo.interfaces.PurchaseCallback;

/**
 * Loads the purchases again after the session was recovered.
 */
final class PurchasesRetryAction implements Action {
    private final PurchasesObserver observer;
    private final PurchaseCallback callback;

    private PurchasesRetryAction(PurchasesObserver observer, PurchaseCallback callback) {
        this.observer = observer;
        this.callback = callback;
    }

    /**
     * The only way to build one; callers see only the Action type and its run.
     */
    static Action create(PurchasesObserver observer, PurchaseCallback callback) {
        return new PurchasesRetryAction(observer, callback);
    }

    @Override
    public void run() {
        PurchasesObserver.retry(observer, callback);
    }
}
