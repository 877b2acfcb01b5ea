/*
 * Runs subscription billing for a store screen through IabHelper and reports each step to a
 * PurchaseView. startSetup or attachHelper sets up billing, and success leads to queryInventory,
 * which fills the price, discount and tip fields and then calls onPricesUpdated. startPurchase
 * launches a subscription flow whose result reaches purchaseListener, and restorePurchases looks
 * for an owned purchase; both store it in pendingPurchase and call verifyPurchase. verifyPurchase
 * sends the purchase to the server, and fetchUserInfo then refreshes the expiry state. The host
 * activity must pass its results to onActivityResult so the helper can finish a flow.
 */
package kr.sysalin.eggconvo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import kr.sysalin.eggconvo.activities.SplashActivity;
import kr.sysalin.eggconvo.tracking.EventTracker;
import kr.sysalin.eggconvo.network.APIImplement;
import kr.sysalin.eggconvo.network.data_models.BaseResponse;
import kr.sysalin.eggconvo.network.data_models.UserInfoResponse;
import kr.sysalin.eggconvo.public_items.IabHelper;
import kr.sysalin.eggconvo.public_items.IabResult;
import kr.sysalin.eggconvo.public_items.Inventory;
import kr.sysalin.eggconvo.public_items.Purchase;
import kr.sysalin.eggconvo.public_items.Security;
import kr.sysalin.eggconvo.public_items.SkuDetails;
import kr.sysalin.eggconvo_ch.R;
import retrofit2.HttpException;

public class PurchaseManager {

	/**
	 * Application singleton whose user settings supply the login state, the expiry state and the
	 * account id, and which stores the purchase status.
	 */
	final SysalinApp app = (SysalinApp)SysalinApp.getInstance();
	/**
	 * The purchase awaiting server verification, shared by purchaseListener, restorePurchases,
	 * verifyPurchase and its retry. verifyPurchase reads its token and sku without a null check,
	 * so it must be set before each call, and a final outcome sets it back to null.
	 */
	Purchase pendingPurchase;

	// SKU for our subscription (premium)
	final String[] subscriptionSkus = new String[]{"subs_12month_1q_2017", "subs_6month_1q_2017", "subs_month_1q_2017"};

	/**
	 * Slot i holds the store data for subscriptionSkus[i]. The "$0" and 0 values remain until
	 * queryInventory gets details for that sku.
	 */
	private String[] prices = {"$0", "$0", "$0"};
	/**
	 * Amounts in micro-units, 1,000,000 per currency unit, so 4990000 stands for 4.99.
	 */
	private long[] priceMicros = {0, 0, 0};
	// Default currency
	private String currency = "USD";
	/**
	 * Slots 0, 1 and 2 follow the SplashActivity 12-month, 6-month and monthly ids rather than
	 * subscriptionSkus. A micro value of 0 means the price was not loaded, which is what
	 * hasMissingDiscountPrices tests.
	 */
	private String[] discountPrices = {"$0", "$0", "$0"};
	private long[] discountPriceMicros = {0, 0, 0};
	private String discountCurrency = "USD";
	/**
	 * Price of the subscriptionDc12MonthId product. It is set only when that id is non-empty and
	 * the inventory has details for it.
	 */
	String tipPrice = "$0";
	long tipPriceMicros = 0;

	IabHelper iabHelper;
	PurchaseView view;
	private Activity activity;

	// Callback for when a purchase is finished
	private IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Checks run in order: a detached helper, a failed result, then a payload that does not
		// match. Each check ends the flow with a message, and only a matching payload sets status
		// 0 and goes on to verification. A sku that matches none of the four ids starts no
		// verification.
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			if (iabHelper == null) {
				view.hideProgress();
				AnalyticsTracker.getInstance().trackError("not_initialized");
				view.showMessage(ResourceLoader.getInstance().getString(R.string.purchase_fail));
				return;
			}

			if (result.isFailure()) {
				view.hideProgress();
				AnalyticsTracker.getInstance().trackError("canceled");
				view.showMessage(result.getMessage());
				view.onPurchaseCanceled();
				app.getUserSettings().setPurchaseStatus(1);
				return;
			}
			// Check the developer payload to see if it's correct.
			if (!info.getDeveloperPayload().equals(Security.getDeveloperPayload())) {
				view.hideProgress();
				AnalyticsTracker.getInstance().trackError("not_matched_developer_payload");
				view.showMessage(ResourceLoader.getInstance().getString(R.string.purchase_fail));
				return;
			}
			app.getUserSettings().setPurchaseStatus(0);
			if (info.getSku().equalsIgnoreCase(SplashActivity.subscription12MonthId.getValue())) {
				Log.e("Lingotalk", info.toString());
				pendingPurchase = info;
				verifyPurchase();

			} else if (info.getSku().equalsIgnoreCase(SplashActivity.subscription6MonthId.getValue())) {
				Log.e("Lingotalk", info.toString());
				pendingPurchase = info;
				verifyPurchase();

			} else if (info.getSku().equalsIgnoreCase(SplashActivity.subscriptionMonthId.getValue())) {
				Log.e("Lingotalk", info.toString());
				pendingPurchase = info;
				verifyPurchase();

			} else if (info.getSku().equalsIgnoreCase(SplashActivity.subscriptionDc12MonthId.getValue())) {
				Log.e("Lingotalk", info.toString());
				pendingPurchase = info;
				verifyPurchase();
			}
		}
	};

	// Listener that's called when billing setup is finished
	private IabHelper.OnIabSetupFinishedListener setupListener = new IabHelper.OnIabSetupFinishedListener() {
		// Failures here are only logged, so the price fields keep their placeholders and
		// onPricesUpdated is not called.
		public void onIabSetupFinished(IabResult result) {
			Log.e("Lingotalk", "IabHelper Setup finished.");

			if (!result.isSuccess()) {
				// Oh noes, there was a problem.
				Log.e("Lingotalk", "IabHelper Problem setting up in-app billing: " + result);
				return;
			}
			// Have we been disposed of in the meantime? If so, quit.
			if (iabHelper == null) {
				Log.e("Lingotalk", "IabHelper is null: " + result);
				return;
			}

			// IAB is fully set up. Now, let's get an inventory to find out what the price is and other info
			Log.e("Lingotalk", "IabHelper Setup successful. Querying inventory.");
			queryInventory();
		}
	};

	/**
	 * The constructor does not start billing setup. Call startSetup, or attachHelper with a new
	 * helper, before any purchase or query.
	 */
	public PurchaseManager(Activity activity, IabHelper iabHelper, PurchaseView view) {
		this.activity = activity;
		this.iabHelper = iabHelper;
		this.view = view;
	}

	/**
	 * Hands the result to the helper and returns the helper's answer unchanged. Flows started by
	 * startPurchase use request code 1005.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return iabHelper.handleActivityResult(requestCode, resultCode, data);
	}

	public void startSetup() {
		iabHelper.startSetup(setupListener);
	}

	public void dispose() {
		if (iabHelper != null) iabHelper.dispose();
	}

	/**
	 * Replaces the helper and starts setup right away with the same listener, so an inventory
	 * query follows once setup succeeds.
	 */
	public void attachHelper(IabHelper iabHelper) {
		this.iabHelper = iabHelper;
		this.iabHelper.startSetup(setupListener);
	}

	/**
	 * Returns true only when a helper exists and isNullOfService reports false. The query is
	 * asynchronous, so true does not mean the prices have been updated yet.
	 */
	public boolean queryInventoryIfConnected() {
		if (iabHelper != null) {
			if (!iabHelper.isNullOfService()) {
				queryInventory();
				return true;
			}
		}
		return false;
	}

	/**
	 * True while any discount slot still holds 0 micros. For example, with only the 12-month
	 * details loaded the micros are [x, 0, 0] and the result is true.
	 */
	public boolean hasMissingDiscountPrices() {
		return discountPriceMicros[0] == 0 || discountPriceMicros[1] == 0 || discountPriceMicros[2] == 0;
	}

	public String[] getDiscountPrices() {
		return discountPrices;
	}

	public String getDiscountCurrency() {
		return discountCurrency;
	}

	/**
	 * Returns the stored array itself, so writes by the caller change this manager's data.
	 */
	public long[] getDiscountPriceMicros() {
		return discountPriceMicros;
	}

	public long getDiscountPriceMicroAt(int index) {
		return discountPriceMicros[index];
	}

	public String getTipPrice() {
		return tipPrice;
	}

	public long getTipPriceMicros() {
		return tipPriceMicros;
	}

	/**
	 * Returns false only when there is no helper or the launch throws. Sending the user to login,
	 * or to the already-subscribed message, still returns true. An unknown plan launches nothing
	 * but still shows progress. The last branch matches plan against the discount sku id itself
	 * and reports it to analytics as "12month".
	 */
	public boolean startPurchase(String plan) {
		if (iabHelper == null) {
			return false;
		}
		if (app.getUserSettings().isEmpty()) {
			AnalyticsTracker.getInstance().trackError("not_logged_on");
			view.showLogin();
			return true;
		}
		if (!app.getUserSettings().isExpired()) {
			AnalyticsTracker.getInstance().trackError("already_premium_user");
			view.showMessage(ResourceLoader.getInstance().getString(R.string.already_subscribe));
			return true;
		}
		try {
			if (plan.equalsIgnoreCase("12month")) {
				AnalyticsTracker.getInstance().trackPurchaseStart(SplashActivity.subscription12MonthId.getValue(), plan);
				EventTracker.trackEvent("Purchase Started");
				iabHelper.launchSubscriptionPurchaseFlow(activity, SplashActivity.subscription12MonthId.getValue(), 1005, purchaseListener, Security.getDeveloperPayload());
			} else if (plan.equalsIgnoreCase("6month")) {
				AnalyticsTracker.getInstance().trackPurchaseStart(SplashActivity.subscription6MonthId.getValue(), plan);
				EventTracker.trackEvent("Purchase Started");
				iabHelper.launchSubscriptionPurchaseFlow(activity, SplashActivity.subscription6MonthId.getValue(), 1005, purchaseListener, Security.getDeveloperPayload());
			} else if (plan.equalsIgnoreCase("month")) {
				AnalyticsTracker.getInstance().trackPurchaseStart(SplashActivity.subscriptionMonthId.getValue(), plan);
				EventTracker.trackEvent("Purchase Started");
				iabHelper.launchSubscriptionPurchaseFlow(activity, SplashActivity.subscriptionMonthId.getValue(), 1005, purchaseListener, Security.getDeveloperPayload());
			} else if (plan.equalsIgnoreCase(SplashActivity.subscriptionDc12MonthId.getValue())) {
				AnalyticsTracker.getInstance().trackPurchaseStart(SplashActivity.subscriptionDc12MonthId.getValue(), "12month");
				EventTracker.trackEvent("Purchase Started");
				iabHelper.launchSubscriptionPurchaseFlow(activity, SplashActivity.subscriptionDc12MonthId.getValue(), 1005, purchaseListener, Security.getDeveloperPayload());
			}
			// Progress shows once a launch call returns. purchaseListener hides it on its failure
			// paths, and verifyPurchase or fetchUserInfo hides it once the flow ends.
			view.showProgress();
		} catch (Throwable e) {
			view.showMessage(ResourceLoader.getInstance().getString(R.string.purchase_fail));
			return false;
		}
		return true;
	}

	/**
	 * Requires a logged-in user. It queries the inventory with getSkuList and verifies the first
	 * sku in list order whose purchase carries the expected payload. An exception while starting
	 * the query shows "Failed to restore".
	 */
	public void restorePurchases() {
		if (app.getUserSettings().isEmpty()) {
			view.showLogin();
			return;
		}
		try {
			iabHelper.queryInventoryAsync(true, getSkuList(), new IabHelper.QueryInventoryFinishedListener() {
				public void onQueryInventoryFinished(IabResult result, Inventory inv) {
					Log.e("Lingotalk", "IabHelper Query inventory finished.");
					if (result.isFailure()) {
						view.hideProgress();
						Log.e("Lingotalk", "IabHelper Failed to query inventory: " + result);
						return;
					}
					// Have we been disposed of in the meantime? If so, quit.
					if (iabHelper == null) {
						view.hideProgress();
						Log.e("Lingotalk", "IabHelper is null: " + result);
						return;
					}
					if (inv != null) {
						List<String> skuList = getSkuList();
						for (int i=0; i<skuList.size(); i++) {
							// The loop overwrites pendingPurchase for each sku, so once the loop
							// finishes it holds the lookup for the last sku in the list.
							pendingPurchase = inv.getPurchase(skuList.get(i));
							if (pendingPurchase != null && pendingPurchase.getDeveloperPayload().equals(Security.getDeveloperPayload())) {
								Log.e("Lingotalk", "Query: " + pendingPurchase.toString());
								verifyPurchase();
								return;
							}
						}
						if (pendingPurchase == null) {
							Log.e("Lingotalk", "Query: purchase is null");
							view.hideProgress();
						}
					} else {
						view.hideProgress();
						Log.e("Lingotalk", "inventory is null: " + result);
					}
				}
			});
			// Shown after the asynchronous query has been started. The failure, detached and
			// null-inventory paths in the listener hide it again.
			view.showProgress();
		} catch (Throwable e) {
			view.showMessage("Failed to restore");
		}
	}

	/**
	 * Turns off the discount in PendingActionHandler before querying. A failed query, a detached
	 * helper or a null inventory returns without calling onPricesUpdated. An IllegalStateException
	 * thrown while starting the query shows a message instead.
	 */
	final void queryInventory() {
		try {
			PendingActionHandler.getInstance().disableDiscount();
			iabHelper.queryInventoryAsync(true, getSkuList(),
					new IabHelper.QueryInventoryFinishedListener() {
						public void onQueryInventoryFinished(IabResult result, Inventory inv) {
							Log.e("Lingotalk", "IabHelper Query inventory finished.");
							if (result.isFailure()) {
								Log.e("Lingotalk", "IabHelper Failed to query inventory: " + result);
								return;
							}
							// Have we been disposed of in the meantime? If so, quit.
							if (iabHelper == null) {
								Log.e("Lingotalk", "IabHelper is null: " + result);
								return;
							}
							if (inv == null) {
								Log.e("Lingotalk", "inventory is null: " + result);
								return;
							}
							// Update the stored prices
							for (int i = 0; i < subscriptionSkus.length; i++) {
								updatePrice(i, inv.getSkuDetails(subscriptionSkus[i]));
							}
							updateDiscountPrice(0, inv.getSkuDetails(SplashActivity.subscription12MonthId.getValue()));
							updateDiscountPrice(1, inv.getSkuDetails(SplashActivity.subscription6MonthId.getValue()));
							updateDiscountPrice(2, inv.getSkuDetails(SplashActivity.subscriptionMonthId.getValue()));
							// Missing details for the discount sku raise a NullPointerException
							// that is caught here. The tip price then keeps its previous value,
							// and onPricesUpdated still runs.
							try {
								if (!TextUtils.isEmpty(SplashActivity.subscriptionDc12MonthId.getValue())) {
									SkuDetails dcSkuDetails = inv.getSkuDetails(SplashActivity.subscriptionDc12MonthId.getValue());
									tipPrice = dcSkuDetails.getPrice();
									tipPriceMicros = dcSkuDetails.getmPriceAmountMicro();
								}
							}
							catch (NullPointerException ex) {
								Log.e("Lingotalk", "Error for updating SkuDetails");
							}
							view.onPricesUpdated();
						}
					});
		} catch (IllegalStateException e) {
			view.showMessage("Failed query skus");
		}
	}

	/**
	 * Starts from AppConstants.subscriptionProductIds and appends each SplashActivity id that is not already
	 * present. A new list is built on every call.
	 */
	final List<String> getSkuList() {
		// Copied into an ArrayList because the list from Arrays.asList has a fixed size and would
		// throw on add.
		List<String> skuList = new ArrayList<>(Arrays.asList(AppConstants.subscriptionProductIds));
		if (!skuList.contains(SplashActivity.subscription12MonthId.getValue())) {
			skuList.add(SplashActivity.subscription12MonthId.getValue());
		}
		if (!skuList.contains(SplashActivity.subscription6MonthId.getValue())) {
			skuList.add(SplashActivity.subscription6MonthId.getValue());
		}
		if (!skuList.contains(SplashActivity.subscriptionMonthId.getValue())) {
			skuList.add(SplashActivity.subscriptionMonthId.getValue());
		}
		if (!skuList.contains(SplashActivity.subscriptionDc12MonthId.getValue())) {
			skuList.add(SplashActivity.subscriptionDc12MonthId.getValue());
		}
		return skuList;
	}

	/**
	 * Null details throw at the first access, so the slot and the currency keep their previous
	 * values. Each successful call overwrites the currency, so the last sku that loaded decides
	 * it.
	 */
	final void updatePrice(int index, SkuDetails details) {
		try {
			prices[index] = details.getPrice();
			priceMicros[index] = details.getmPriceAmountMicro();
			this.currency = details.getmPriceCurrencyCode();
		}
		catch (NullPointerException ex) {
			Log.e("Lingotalk", "Error for updating SkuDetails");
		}
	}

	/**
	 * Follows the same rule as updatePrice: null details leave slot index unchanged, and the last
	 * discount sku that loaded sets discountCurrency.
	 */
	final void updateDiscountPrice(int index, SkuDetails details) {
		try {
			discountPrices[index] = details.getPrice();
			discountPriceMicros[index] = details.getmPriceAmountMicro();
			discountCurrency = details.getmPriceCurrencyCode();
		}
		catch (NullPointerException ex) {
			Log.e("Lingotalk", "Error for updating SkuDetails");
		}
	}

	/**
	 * Sends the account id, the purchase token and the sku to the server. Results are observed on
	 * the main thread because every outcome updates the view.
	 */
	final void verifyPurchase() {
		APIImplement.getInstance()
				.purchase(app.getUserSettings().getAccountId(), pendingPurchase.getToken(), pendingPurchase.getSku())
                .observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<BaseResponse>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onSuccess(BaseResponse response) {
						// On success it records the sku with analytics, clears pendingPurchase and
						// hands off to fetchUserInfo, which hides progress and finishes the flow.
						if (response.isSuccess()) {
							if (pendingPurchase.getSku().equalsIgnoreCase(SplashActivity.subscription12MonthId.getValue())) {
								AnalyticsTracker.getInstance().trackPurchaseSuccess(SplashActivity.subscription12MonthId.getValue(), "12month");
								EventTracker.trackEvent("Purchased");
							} else if (pendingPurchase.getSku().equalsIgnoreCase(SplashActivity.subscription6MonthId.getValue())) {
								AnalyticsTracker.getInstance().trackPurchaseSuccess(SplashActivity.subscription6MonthId.getValue(), "6month");
								EventTracker.trackEvent("Purchased");
							} else if (pendingPurchase.getSku().equalsIgnoreCase(SplashActivity.subscriptionMonthId.getValue())) {
								AnalyticsTracker.getInstance().trackPurchaseSuccess(SplashActivity.subscriptionMonthId.getValue(), "month");
								EventTracker.trackEvent("Purchased");
							} else if (pendingPurchase.getSku().equalsIgnoreCase(SplashActivity.subscriptionDc12MonthId.getValue())) {
								AnalyticsTracker.getInstance().trackPurchaseSuccess(SplashActivity.subscriptionDc12MonthId.getValue(), "12month");
								EventTracker.trackEvent("Purchased");
							}
							view.showMessage(ResourceLoader.getInstance().getString(R.string.purchase_success));
							pendingPurchase = null;
							fetchUserInfo(app.getUserSettings().getAccountId());
						} else {
							pendingPurchase = null;
							AnalyticsTracker.getInstance().trackError("network_error");
							view.showMessage(ResourceLoader.getInstance().getString(R.string.purchase_fail_send_mail));
							view.hideProgress();
							view.onPurchaseFinished();
						}
					}

					@Override
					public void onError(Throwable t) {
						// Only errors of type HttpException carry a body. It is parsed as BaseResponse, and
						// its error code picks the next step.
						if (t instanceof HttpException) {
							HttpException exception = (HttpException) t;
							try {
								String errorBody = exception.response().errorBody().string();
								Gson gson = new Gson();
								BaseResponse baseResponse = gson.fromJson(errorBody, BaseResponse.class);
								String code = baseResponse.getErrorCode();
								if (TextUtils.equals(code, "API100004")) {
									// pendingPurchase is kept here, so the retry sends the same
									// purchase again, and progress stays visible.
									view.showRetry(() -> verifyPurchase());
								} else if (TextUtils.equals(code, "API100003")) {
									// Neither clears pendingPurchase nor hides progress; the view
									// handles what comes next.
									view.showAccountError();
								} else if (TextUtils.equals(code, "API300002")) {
									// This code and API300003 go straight to refreshing the user
									// info, which ends the flow without clearing pendingPurchase.
									fetchUserInfo(app.getUserSettings().getAccountId());
								} else if (TextUtils.equals(code, "API300003")) {
									fetchUserInfo(app.getUserSettings().getAccountId());
								} else {
									pendingPurchase = null;
									AnalyticsTracker.getInstance().trackError("network_error");
									view.showMessage(ResourceLoader.getInstance().getString(R.string.purchase_fail_send_mail));
									view.hideProgress();
									view.onPurchaseFinished();
								}
							} catch (Exception e) {
								pendingPurchase = null;
								AnalyticsTracker.getInstance().trackError("network_error");
								view.showMessage(ResourceLoader.getInstance().getString(R.string.purchase_fail_send_mail));
								view.hideProgress();
								view.onPurchaseFinished();
							}
						} else {
							pendingPurchase = null;
							AnalyticsTracker.getInstance().trackError("network_error");
							view.showMessage(ResourceLoader.getInstance().getString(R.string.purchase_fail_send_mail));
							view.hideProgress();
							view.onPurchaseFinished();
						}
					}
				});
	}

	/**
	 * Every outcome hides progress and calls onPurchaseFinished. Only a successful response
	 * updates the view, the stored expiry and the analytics property.
	 */
	final void fetchUserInfo(String userId) {
		APIImplement.getInstance()
				.getUserInfo(userId)
                .observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<UserInfoResponse>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onSuccess(UserInfoResponse response) {
						if (response.isSuccess()) {
							view.onUserInfoUpdated(response);
							app.getUserSettings().setExpired(response.isExpired());
							AnalyticsTracker.getInstance().setUserProperty("is_expired", response.isExpired());
							view.hideProgress();
							view.onPurchaseFinished();
						} else {
							AnalyticsTracker.getInstance().trackError("network_error");
							view.showMessage(ResourceLoader.getInstance().getString(R.string.purchase_fail_send_mail));
							view.hideProgress();
							view.onPurchaseFinished();
						}
					}

					@Override
					public void onError(Throwable t) {
						AnalyticsTracker.getInstance().trackError("network_error");
						view.showMessage(ResourceLoader.getInstance().getString(R.string.purchase_fail_send_mail));
						view.hideProgress();
						view.onPurchaseFinished();
					}
				});
	}

	/**
	 * The store screen: progress, messages and prices, and where the purchase flow sends the user.
	 */
	public interface PurchaseView {
		void showProgress();

		void hideProgress();

		void showMessage(String message);

		void showLogin();

		/** The session's token expired: run retry once the session is recovered. */
		void showRetry(Action retry);

		void showAccountError();

		void onPricesUpdated();

		/**
		 * Called only when the billing result reports a failure.
		 */
		void onPurchaseCanceled();

		/**
		 * Called when verification or the user info refresh reaches a final outcome, whether it
		 * succeeded or failed.
		 */
		void onPurchaseFinished();

		void onUserInfoUpdated(UserInfoResponse response);
	}
}
