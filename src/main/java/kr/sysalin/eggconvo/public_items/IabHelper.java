/*
 * Wraps InAppBillingService behind listener-style calls. startSetup takes the service instance,
 * and the query and purchase calls need it, throwing IllegalStateException without it. Each call
 * does its work on the calling thread and then posts the listener call to the main looper's
 * handler. dispose drops the service, so the calls throw again until startSetup runs.
 */
package kr.sysalin.eggconvo.public_items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.vending.billing.InAppBillingService;

import java.util.List;

/**
 * Talks to the in-app billing service for subscriptions. Every listener is called on the main
 * thread, after the call that started it has returned.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private final Handler handler;
    /**
     * Null before startSetup and after dispose; checkSetup guards on it.
     */
    private InAppBillingService service;

    public IabHelper(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        service = InAppBillingService.getInstance();
        // Setup always reports success, and the result is posted to the handler instead of being
        // delivered inside this call.
        handler.post(() -> listener.onIabSetupFinished(new IabResult(InAppBillingService.RESULT_OK)));
    }

    public void dispose() {
        service = null;
    }

    public boolean isNullOfService() {
        return service == null;
    }

    /**
     * Owned purchases always; prices of moreSkus too when querySkuDetails is set.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        checkSetup();
        Inventory inv = new Inventory();
        // Each owned order becomes a Purchase keyed by product id, and a later order with the same
        // id replaces the earlier one.
        for (InAppBillingService.Order order : service.getPurchases()) {
            inv.purchases.put(order.productId, new Purchase(order));
        }
        if (querySkuDetails) {
            // Prices are looked up only for moreSkus, so a product left out of that list has no
            // SkuDetails in the inventory.
            for (InAppBillingService.Price price : service.getSkuDetails(moreSkus)) {
                inv.skuDetails.put(price.productId, new SkuDetails(price));
            }
        }
        // The listener gets an OK result together with the inventory built above.
        handler.post(() -> listener.onQueryInventoryFinished(new IabResult(InAppBillingService.RESULT_OK), inv));
    }

    /**
     * The service answers the flow itself; the listener gets the purchase only when it ended paid.
     */
    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetup();
        int response = service.buy(sku, extraData);
        // Only an OK response fetches the stored purchase. Any other code passes null, and the
        // listener tells the cases apart by the IabResult.
        Purchase purchase = response == InAppBillingService.RESULT_OK ? new Purchase(service.getPurchase(sku)) : null;
        handler.post(() -> listener.onIabPurchaseFinished(new IabResult(response), purchase));
    }

    /**
     * The service answers flows itself and starts no activity, so no result is the helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, so callers handle every activity result themselves.
        return false;
    }

    /**
     * Throws IllegalStateException before startSetup or after dispose.
     */
    private void checkSetup() {
        if (service == null) throw new IllegalStateException("IabHelper is not set up.");
    }
}
