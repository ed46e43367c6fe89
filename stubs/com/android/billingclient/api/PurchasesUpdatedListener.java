// Stand-in for Play Billing's PurchasesUpdatedListener (not rebuilt here): the outcome of a
// purchase flow, or purchases made outside the app.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
