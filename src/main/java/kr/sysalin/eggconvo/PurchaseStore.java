/*
 * Holds one shared cache of purchase history and of purchases, and records when each was last set.
 * getInstance creates the instance on its first call. The purchases count as fresh for two minutes
 * after setPurchases, and passing null clears an entry along with its time.
 */
package kr.sysalin.eggconvo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;

import kr.sysalin.eggconvo.models.PurchaseHistory;
import kr.sysalin.eggconvo.network.data_models.PurchasesResponse;

public class PurchaseStore {

	private static PurchaseStore instance = null;

	private Date historyTime;
	private PurchaseHistory[] histories;

	private Date purchasesTime;
	private PurchasesResponse.Purchases.Purchase[] purchases;

	/**
	 * The constructor is public, so callers can create instances that are separate from the shared
	 * one.
	 */
	public PurchaseStore() {

	}

	public static PurchaseStore getInstance() {
		if (instance == null) {
			instance = new PurchaseStore();
		}
		return instance;
	}

	/**
	 * Null clears both the history and its time. Any other value is parsed as a JSON array into
	 * PurchaseHistory[] through a TypeToken, and the time is set to now.
	 */
	public void setHistoryJson(String jsonString) {
		if (jsonString == null) {
			historyTime = null;
			histories = null;
		} else {
			historyTime = new Date();
			Gson gson = new Gson();
			Type targetClassType = new TypeToken<PurchaseHistory[]>() {
			}.getType();
			histories = gson.fromJson(jsonString, targetClassType);
		}
	}

	public void setPurchases(PurchasesResponse.Purchases.Purchase[] purchases) {
		if (purchases == null) {
			purchasesTime = null;
		} else {
			this.purchasesTime = new Date();
		}
		this.purchases = purchases;
	}

	public PurchasesResponse.Purchases.Purchase[] getPurchases() {
		return purchases;
	}

	/**
	 * For example, purchases set at time t are fresh when checked at t+119 s and stale at t+121 s,
	 * since 120000 ms is the limit.
	 */
	public boolean arePurchasesFresh() {
		return purchases != null &&
				purchasesTime != null &&
				new Date().getTime() - purchasesTime.getTime() <= 120000;
	}
}
