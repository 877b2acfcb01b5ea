/*
 * The two outcomes of loading purchases, success or failure, with no data passed along.
 */
package kr.sysalin.eggconvo.interfaces;

/**
 * Told whether loading the purchases succeeded.
 */
public interface PurchaseCallback {
    void onSuccess();

    void onFailure();
}
