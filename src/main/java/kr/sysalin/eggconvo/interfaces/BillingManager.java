/*
 * The billing calls the store screen makes: start a purchase for a plan, restore earlier
 * purchases, reload the product listings, and release everything with dispose.
 */
package kr.sysalin.eggconvo.interfaces;

/**
 * What the store screen asks of billing. purchase returns false when no purchase could start.
 */
public interface BillingManager {
    boolean purchase(String plan);

    void restorePurchases();

    void reloadProducts();

    void dispose();
}
