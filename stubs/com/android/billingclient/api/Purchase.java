// Stand-in for Play Billing's Purchase: the stand-in holds no purchases.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    public static class PurchasesResult {
        public List<Purchase> getPurchasesList() {
            return null;
        }
    }
}
