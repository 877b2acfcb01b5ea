/*
 * Reports the result of a purchases request to a PurchaseCallback and keeps the shared
 * PurchaseStore in step with it: a successful response stores its purchases, and every other
 * outcome that reaches the callback clears them. Errors are read by parsing the HTTP error body as
 * a BaseResponse and switching on its error code. Code API100004 hands the activity a
 * PurchasesRetryAction, and recoverAndRetry runs it later; that action calls the static retry,
 * which starts loadPurchases again with the same callback. The activity and callback are fields so
 * that retry can reach them.
 */
package kr.sysalin.eggconvo.activities;

import android.text.TextUtils;

import retrofit2.HttpException;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import kr.sysalin.eggconvo.PurchaseStore;
import kr.sysalin.eggconvo.interfaces.PurchaseCallback;
import kr.sysalin.eggconvo.network.data_models.BaseResponse;
import kr.sysalin.eggconvo.network.data_models.PurchasesResponse;

/**
 * Fetches purchases. Except for the API100004 retry and API100003, every outcome dismisses loading
 * and then calls onSuccess or onFailure exactly once.
 */
class PurchasesObserver implements SingleObserver<PurchasesResponse> {

    /**
     * The screen whose loading indicator is dismissed and through which the retry reloads;
     * package-visible so the static retry can read it.
     */
    final AbstractLessonPlayActivity activity;

    /**
     * Gets the result of this fetch, and is also handed to the retry so the reloaded request
     * reports to the same caller.
     */
    final PurchaseCallback callback;

    PurchasesObserver(AbstractLessonPlayActivity activity,
                      PurchaseCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Nothing is kept from the subscription, so this observer never disposes its request.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(PurchasesResponse response) {
        if (response.isSuccess()) {
            PurchaseStore.getInstance()
                    .setPurchases(response.getPurchases());
            // Loading is dismissed before the callback runs, so the callback already sees it gone.
            activity.dismissLoading();
            callback.onSuccess();
        } else {
            // On failure the stored purchases are cleared to null before onFailure, so no list
            // from an earlier fetch remains.
            PurchaseStore.getInstance().setPurchases((PurchasesResponse.Purchases.Purchase[]) null);
            activity.dismissLoading();
            callback.onFailure();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only HTTP errors carry a server error code; any other throwable takes the plain failure
        // path at the end.
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            try {
                // A null response, error body or parse result throws here or on the next lines,
                // and the catch below turns that into a plain failure.
                String errorBodyString = exception.response().errorBody().string();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                BaseResponse errorBodyResponse = gson.fromJson(errorBodyString, BaseResponse.class);
                String errorCode = errorBodyResponse.getErrorCode();
                // API100003 neither dismisses loading nor calls the callback. The API100004 retry
                // carries the same callback forward.
                if (TextUtils.equals(errorCode, "API100004"))
                    activity.recoverAndRetry(PurchasesRetryAction.create(this, callback));
                else if (TextUtils.equals(errorCode, "API100003"))
                    activity.handleInvalidSession();
                else {
                    PurchaseStore.getInstance().setPurchases((PurchasesResponse.Purchases.Purchase[]) null);
                    activity.dismissLoading();
                    callback.onFailure();
                }
            } catch (Exception e1) {
                // The same three steps as every other failure: clear the store, dismiss loading,
                // then notify.
                PurchaseStore.getInstance().setPurchases((PurchasesResponse.Purchases.Purchase[]) null);
                activity.dismissLoading();
                callback.onFailure();
            }
        } else {
            PurchaseStore.getInstance().setPurchases((PurchasesResponse.Purchases.Purchase[]) null);
            activity.dismissLoading();
            callback.onFailure();
        }
    }

    // Body of the retry action run after error code API100004.
    static void retry(PurchasesObserver observer, PurchaseCallback callback) {
        // The observer is used only to reach its activity; the callback passed in, not the field,
        // is the one the new load reports to.
        observer.activity.loadPurchases(callback);
    }
}
