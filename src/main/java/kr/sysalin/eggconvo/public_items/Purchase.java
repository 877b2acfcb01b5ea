/*
 * An immutable copy of one billing order's fields. Its constructor is package-private, so it can
 * only be built inside this package.
 */
package kr.sysalin.eggconvo.public_items;

import com.android.vending.billing.InAppBillingService;

public class Purchase {

    private final String orderId;
    private final String sku;
    private final String token;
    private final long purchaseTime;
    private final String developerPayload;

    /**
     * Copies the order's values at construction, so later reassignments of the order's fields do
     * not show up here.
     */
    Purchase(InAppBillingService.Order order) {
        orderId = order.orderId;
        sku = order.productId;
        token = order.purchaseToken;
        purchaseTime = order.purchaseTime;
        developerPayload = order.developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        // Builds one line from the order id, sku, purchase time and token; the developer payload
        // is left out.
        return "Purchase(order " + orderId + ", sku " + sku + ", time " + purchaseTime + ", token " + token + ")";
    }
}
