// Stands in for the in-app billing service Google Play provides on a device (the service IabHelper
// binds to). In-process, one per process. It answers unpaid: prices from its own catalogue, no owned
// purchase, and a purchase flow that ends without a purchase. Only a test's own call to pay(sku)
// makes the next flow for that product end paid.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class InAppBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    public static final class Price {
        public final String productId, price, currencyCode;
        public final long priceMicros;

        Price(String productId, long priceMicros) {
            this.productId = productId;
            this.priceMicros = priceMicros;
            // The price text is always in dollars here, built from the micros: 49990000 gives
            // 49990000 / 1000000 = 49 and 49990000 / 10000 % 100 = 99, so "$49.99". Google Play
            // formats prices in the buyer's own currency.
            this.price = String.format("$%d.%02d", priceMicros / 1000000, priceMicros / 10000 % 100);
            this.currencyCode = "USD";
        }
    }

    public static final class Order {
        public final String orderId, productId, purchaseToken, developerPayload;
        public final long purchaseTime;

        Order(String orderId, String productId, String developerPayload) {
            this.orderId = orderId;
            this.productId = productId;
            this.purchaseToken = UUID.randomUUID().toString();
            this.developerPayload = developerPayload;
            this.purchaseTime = System.currentTimeMillis();
        }
    }

    private static final InAppBillingService instance = new InAppBillingService();

    private final Map<String, Price> catalogue = new HashMap<>();
    private final Set<String> toPay = new HashSet<>();
    private final Map<String, Order> owned = new LinkedHashMap<>();

    private InAppBillingService() {
        for (Price p : new Price[]{
                new Price("subs_12month_1q_2017", 49990000), new Price("subs_6month_1q_2017", 29990000),
                new Price("subs_month_1q_2017", 5990000), new Price("subs_month", 5990000),
                new Price("subs_year", 49990000), new Price("subs_month_early", 4990000),
                new Price("subs_year_early", 39990000)}) {
            catalogue.put(p.productId, p);
        }
    }

    public static InAppBillingService getInstance() {
        return instance;
    }

    /** The test's own call: the next purchase flow for productId ends paid. */
    public static void pay(String productId) {
        synchronized (instance) {
            instance.toPay.add(productId);
        }
    }

    /** For the server stand-in: true only for a purchase recorded here as paid. */
    public static boolean isPaid(String productId, String purchaseToken) {
        Order order = instance.getPurchase(productId);
        return order != null && order.purchaseToken.equals(purchaseToken);
    }

    public synchronized List<Price> getSkuDetails(List<String> productIds) {
        List<Price> prices = new ArrayList<>();
        for (String id : productIds) {
            if (catalogue.containsKey(id)) prices.add(catalogue.get(id));
        }
        return prices;
    }

    public synchronized List<Order> getPurchases() {
        return new ArrayList<>(owned.values());
    }

    /** Ends a purchase flow; on RESULT_OK the new order is owned (see getPurchase). */
    public synchronized int buy(String productId, String developerPayload) {
        if (!catalogue.containsKey(productId)) return RESULT_ITEM_UNAVAILABLE;
        if (owned.containsKey(productId)) return RESULT_ITEM_ALREADY_OWNED;
        if (!toPay.remove(productId)) return RESULT_USER_CANCELED;
        owned.put(productId, new Order("GPA." + (owned.size() + 1), productId, developerPayload));
        return RESULT_OK;
    }

    public synchronized Order getPurchase(String productId) {
        return owned.get(productId);
    }
}
