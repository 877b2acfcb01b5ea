/*
 * Three fields per purchase: the product id, the token and the purchase time.
 */
package kr.sysalin.eggconvo.models;

/**
 * One entry of the purchase history JSON.
 */
public class PurchaseHistory {
    private String productId;
    private String purchaseToken;
    private long purchaseTime;
}
