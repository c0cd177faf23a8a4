// Stand-in for Play Billing's SkuDetails: the stand-in offers no items.
package com.android.billingclient.api;

public class SkuDetails {
}
