/*
 * Unwraps the purchase list from data.list; each entry holds a transaction id, a product id and an
 * expiry date as text.
 */
package kr.sysalin.eggconvo.network.data_models;

public class PurchasesResponse extends BaseResponse {
    Purchases data;

    public Purchases.Purchase[] getPurchases() {
        return data.list;
    }

    public static class Purchases {
        Purchase[] list;

        public static class Purchase {
            String transaction_id;
            String product_id;
            String expire_date;
        }
    }
}
