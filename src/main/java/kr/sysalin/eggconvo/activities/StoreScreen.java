/*
 * Connects PurchaseManager to the lesson activity. As the manager's view it forwards loading,
 * messages, sign-in, retry and session errors to the activity; as the store fragment's
 * BillingManager it forwards purchases, restores and reloads to the manager. The constructor turns
 * off the pending store and discount actions and builds the manager with an IabHelper.
 * onPricesUpdated turns them back on once prices are known and sends the prices to the store
 * fragment if one is showing.
 */
package kr.sysalin.eggconvo.activities;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import io.reactivex.functions.Action;
import kr.sysalin.eggconvo.PendingActionHandler;
import kr.sysalin.eggconvo.PurchaseManager;
import kr.sysalin.eggconvo.dialog.DiscountDialog;
import kr.sysalin.eggconvo.fragments.AbstractStoreFragment;
import kr.sysalin.eggconvo.interfaces.BillingManager;
import kr.sysalin.eggconvo.network.data_models.UserInfoResponse;
import kr.sysalin.eggconvo.public_items.IabHelper;
import kr.sysalin.eggconvo_ch.R;

/**
 * The lesson screen's store: the purchase manager's view, and the billing of the store fragment
 * and the discount offer. The store and discount links wait until the prices are in.
 */
final class StoreScreen implements PurchaseManager.PurchaseView, BillingManager {
    private final AbstractLessonPlayActivity activity;
    /**
     * Package-visible so the activity can reach the manager directly.
     */
    final PurchaseManager purchaseManager;
    /**
     * Null while no store fragment is held; onPricesUpdated checks for that.
     */
    private AbstractStoreFragment fragment;

    StoreScreen(AbstractLessonPlayActivity activity) {
        this.activity = activity;
        // Both are turned off before billing setup starts; only onPricesUpdated turns them back
        // on.
        PendingActionHandler.getInstance().disableStore();
        PendingActionHandler.getInstance().disableDiscount();
        purchaseManager = new PurchaseManager(activity, null, this);
        purchaseManager.attachHelper(new IabHelper(activity));
        // A store that the screen restores has no billing until it gets this one.
        Fragment restored = activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        if (restored instanceof AbstractStoreFragment) {
            fragment = (AbstractStoreFragment) restored;
            fragment.setBillingManager(this);
        }
    }

    void open() {
        // newInstance gets whether discount prices are missing, along with priceInfo, which is
        // null in that case. The transaction goes on the back stack, so back removes the store.
        fragment = AbstractStoreFragment.newInstance(purchaseManager.hasMissingDiscountPrices(), priceInfo(), this);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_fragment, fragment).addToBackStack("store").commit();
    }

    /** The 12-month plan's price against the discounted plan's, and the rate between them. */
    void showDiscount() {
        // Worked example: a tip price of 33,000,000 micros against 60,000,000 at index 0 gives 1 -
        // 0.55 = 0.45, which rounds to 45 and shows as "45%". onPricesUpdated enables the discount
        // only when both prices are above zero.
        long rate = Math.round((1 - purchaseManager.getTipPriceMicros() / (double) purchaseManager.getDiscountPriceMicroAt(0)) * 100);
        DiscountDialog.newInstance(purchaseManager.getDiscountPrices()[0], rate + "%",
                () -> purchase(SplashActivity.subscriptionDc12MonthId.getValue()))
                .show(activity.getSupportFragmentManager(), "discount");
    }

    private AbstractStoreFragment.ProductPriceInfo priceInfo() {
        // A null price info tells the fragment that prices are missing.
        return purchaseManager.hasMissingDiscountPrices() ? null : new AbstractStoreFragment.ProductPriceInfo(
                purchaseManager.getDiscountPriceMicros(), purchaseManager.getDiscountCurrency(), purchaseManager.getDiscountPrices());
    }

    // ---- BillingManager

    @Override
    public boolean purchase(String plan) {
        return purchaseManager.startPurchase(plan);
    }

    @Override
    public void restorePurchases() {
        purchaseManager.restorePurchases();
    }

    @Override
    public void reloadProducts() {
        // When queryInventoryIfConnected returns false, billing setup is started again instead.
        if (!purchaseManager.queryInventoryIfConnected()) {
            purchaseManager.startSetup();
        }
    }

    /** The store fragment is gone; the billing stays for the screen until it is destroyed. */
    @Override
    public void dispose() {
        // Only the fragment reference is dropped; the manager and its helper stay in use.
        fragment = null;
    }

    // ---- PurchaseView

    @Override
    public void showProgress() {
        activity.showLoading();
    }

    @Override
    public void hideProgress() {
        activity.dismissLoading();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLogin() {
        showMessage(activity.getString(R.string.purchase_need_login));
        // The message is shown first, then sign-in opens.
        activity.openSignIn();
    }

    @Override
    public void showRetry(Action retry) {
        activity.recoverAndRetry(retry);
    }

    @Override
    public void showAccountError() {
        activity.handleInvalidSession();
    }

    @Override
    public void onPricesUpdated() {
        // A fragment without a view is skipped, and nothing is queued for it.
        if (fragment != null && fragment.getView() != null) {
            fragment.setReloadVisible(purchaseManager.hasMissingDiscountPrices());
            fragment.showPrices(priceInfo());
        }
        PendingActionHandler.getInstance().enableStore();
        // The discount stays disabled unless both prices are above zero, which also keeps the
        // division in showDiscount away from zero.
        if (purchaseManager.getTipPriceMicros() > 0 && purchaseManager.getDiscountPriceMicroAt(0) > 0) {
            PendingActionHandler.getInstance().enableDiscount();
        }
    }

    @Override
    public void onPurchaseCanceled() {
    }

    @Override
    public void onPurchaseFinished() {
    }

    @Override
    public void onUserInfoUpdated(UserInfoResponse response) {
        // Passes the new expiry on to the activity, the same route UserInfoObserver uses.
        activity.setExpiration(response.getExpireDate(), response.getMillisToExpiration());
    }
}
