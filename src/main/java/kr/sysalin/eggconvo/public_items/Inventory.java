/*
 * The result of one inventory query: two maps keyed by product id, which IabHelper in the same
 * package fills. Both getters return null for a product the query did not return.
 */
package kr.sysalin.eggconvo.public_items;

import java.util.HashMap;
import java.util.Map;

/**
 * Prices and owned purchases by product id, as one inventory query found them.
 */
public class Inventory {

    final Map<String, SkuDetails> skuDetails = new HashMap<>();
    final Map<String, Purchase> purchases = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
