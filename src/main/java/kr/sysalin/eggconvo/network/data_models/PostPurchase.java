/*
 * The request body for one purchase; the field names transaction_id and receipt are sent as the
 * keys.
 */
package kr.sysalin.eggconvo.network.data_models;

public class PostPurchase {
    final String transaction_id;
    final String receipt;

    public PostPurchase(String transactionId, String receipt) {
        this.transaction_id = transactionId;
        this.receipt = receipt;
    }
}
