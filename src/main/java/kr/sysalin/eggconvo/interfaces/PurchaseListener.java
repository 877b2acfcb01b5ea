/*
 * A callback with no arguments, fired when the user chooses to buy the offered plan.
 */
package kr.sysalin.eggconvo.interfaces;

/**
 * Told when the user chose to buy the offered plan.
 */
public interface PurchaseListener {
    void onPurchase();
}
