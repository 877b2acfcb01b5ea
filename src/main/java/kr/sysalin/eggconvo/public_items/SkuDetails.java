/*
 * Copies one price record from the billing service into a read-only value object: the display
 * price, the amount in micro-units and the currency code, each taken as given.
 */
package kr.sysalin.eggconvo.public_items;

import com.android.vending.billing.InAppBillingService;

public class SkuDetails {

    private final String price;
    private final long mPriceAmountMicro;
    private final String mPriceCurrencyCode;

    /**
     * Package-private, so only code in this package builds one; the three fields are read once
     * from details here and never change afterwards.
     */
    SkuDetails(InAppBillingService.Price details) {
        price = details.price;
        mPriceAmountMicro = details.priceMicros;
        mPriceCurrencyCode = details.currencyCode;
    }

    public String getPrice() {
        return price;
    }

    public long getmPriceAmountMicro() {
        return mPriceAmountMicro;
    }

    public String getmPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }
}
