// Stand-in for Play Billing's BillingClient (a store service that is not rebuilt here). It connects
// and answers as for an account that bought nothing: no purchases, product look-ups give the
// products asked for, and a purchase flow ends cancelled by the user without a purchase. Only a
// test may give the account a purchase, through addTestPurchase; the app never calls it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class BillingClient {
    /** Owned purchases (JSON) per application, so each application starts with none. */
    private static final Map<Context, List<JSONObject>> OWNED = new WeakHashMap<>();
    private static final Set<BillingClient> CONNECTED = Collections.newSetFromMap(new WeakHashMap<>());

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context appContext;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(final Context context, final PurchasesUpdatedListener listener) {
        this.appContext = context.getApplicationContext();
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(final Context context) {
        return new Builder(context);
    }

    /**
     * Test hook: gives the account of context's application an owned, unacknowledged purchase of
     * productId and reports it to the connected clients' PurchasesUpdatedListener.
     */
    public static void addTestPurchase(final Context context, final String productId) {
        final Context app = context.getApplicationContext();
        final JSONObject json = new JSONObject();
        final List<Purchase> purchases = new ArrayList<>();
        synchronized (OWNED) {
            List<JSONObject> owned = OWNED.get(app);
            if (owned == null) OWNED.put(app, owned = new ArrayList<>());
            try {
                // Tokens run "test-purchase-<productId>-<n>", where n is how many purchases the
                // application owned before, so each token is unique.
                json.put("productId", productId)
                    .put("packageName", app.getPackageName())
                    .put("purchaseToken", "test-purchase-" + productId + "-" + owned.size())
                    .put("purchaseState", 0)
                    .put("acknowledged", false);
                purchases.add(new Purchase(json.toString(), ""));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            owned.add(json);
        }
        final List<BillingClient> clients;
        synchronized (CONNECTED) {
            clients = new ArrayList<>(CONNECTED);
        }
        for (final BillingClient client : clients) {
            if (client.appContext != app) continue;
            client.handler.post(() -> client.purchasesUpdatedListener.onPurchasesUpdated(
                BillingResult.of(BillingResponseCode.OK), purchases));
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        // This is ready at once, before the setup callback runs, while Play Billing turns ready
        // only once its service connects.
        ready = true;
        synchronized (CONNECTED) {
            CONNECTED.add(this);
        }
        handler.post(() -> listener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
        synchronized (CONNECTED) {
            CONNECTED.remove(this);
        }
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (final String sku : params.skus) details.add(new SkuDetails(sku, params.type));
        handler.post(() -> listener.onSkuDetailsResponse(BillingResult.of(ready
            ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), ready ? details : null));
    }

    public BillingResult launchBillingFlow(final Activity activity, final BillingFlowParams params) {
        if (!ready) return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED);
        handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
            BillingResult.of(BillingResponseCode.USER_CANCELED), null));
        return BillingResult.of(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (OWNED) {
            final List<JSONObject> owned = OWNED.get(appContext);
            if (owned != null) {
                for (final JSONObject json : owned) {
                    if (json.optString("purchaseToken").equals(params.purchaseToken)) {
                        try {
                            json.put("acknowledged", true);
                        } catch (JSONException ignored) {
                        }
                        code = BillingResponseCode.OK;
                    }
                }
            }
        }
        final BillingResult result = BillingResult.of(ready ? code : BillingResponseCode.SERVICE_DISCONNECTED);
        handler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public void queryPurchasesAsync(final String skuType, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<>();
        synchronized (OWNED) {
            final List<JSONObject> owned = OWNED.get(appContext);
            if (owned != null && SkuType.INAPP.equals(skuType)) {
                for (final JSONObject json : owned) {
                    try {
                        purchases.add(new Purchase(json.toString(), ""));
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        if (!ready) purchases.clear();
        handler.post(() -> listener.onQueryPurchasesResponse(BillingResult.of(ready
            ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), purchases));
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(final Context context) {
            this.context = context;
        }

        public Builder setListener(final PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This builds even without a listener or enablePendingPurchases, while Play Billing's
         * build throws IllegalArgumentException for either.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
