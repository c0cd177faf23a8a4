// Stand-in for Play Billing's BillingClient: answers unpaid (never ready, BILLING_UNAVAILABLE, no purchases).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

/**
 * Under the rules for stubs, only a few comments go below, where the stub differs from the real
 * library.
 */
public class BillingClient {
    static final BillingResult UNAVAILABLE = new BillingResult(3, "Billing unavailable");

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return false;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Calls back at once with code 3 (unavailable), whereas the real client connects to Play
        // asynchronously.
        listener.onBillingSetupFinished(UNAVAILABLE);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(UNAVAILABLE, null);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return UNAVAILABLE;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult();
    }

    public static class Builder {
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
