/*
 * Tracks which in-app products the user owns and publishes them as LiveData. The billing
 * connection starts only after a given task completes. A good setup queries existing purchases and
 * starts a product look-up. Each purchase, whether returned by the query or by a finished purchase
 * flow, goes through verifyPurchase, and only those whose verification gives 1 add their product
 * ids. The set is published once every purchase has answered. The verification address comes from
 * remote config.
 */
package com.video.downloader.iap

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.tasks.Task
import com.video.downloader.CallbackListener
import com.video.downloader.configs.ConfigListener
import com.video.downloader.configs.RemoteConfigManager
import com.video.downloader.fragment.D
import com.video.downloader.utils.NetworkUtils
import com.video.downloader.utils.PostCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * In-app purchases through Play Billing: connects once the startup task completes, publishes the
 * owned product ids and runs the remove-ads purchase flow.
 */
class IAPManager(context: Context) : ConfigListener, PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * With the listener set to this object, purchase flow results arrive in onPurchasesUpdated;
     * Play Billing requires pending purchases to be enabled before build.
     */
    private val billingClient = BillingClient.newBuilder(context.applicationContext)
        .setListener(this)
        .enablePendingPurchases()
        .build()
    /**
     * The SupervisorJob keeps one failed coroutine from cancelling the others. The main dispatcher
     * keeps the counter, the owned set and the LiveData writes on one thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Filled by querySkuDetails and keyed by product id; launchBillingFlow can only start once the
     * remove-ads entry is here.
     */
    private val skuDetails = HashMap<String, SkuDetails>()
    /**
     * null means no purchase query has answered yet, while an empty set means nothing is owned.
     */
    private val ownedSkus = MutableLiveData<Set<String>?>()
    private var verifyPurchaseUrl = ""

    /** Owned product ids; null until the first purchase query answers. */
    val purchasedSkus: LiveData<Set<String>?> get() = ownedSkus

    fun startConnection(task: Task<Boolean?>) {
        // The connection starts however the task ends, whether it succeeds, fails or is cancelled.
        task.addOnCompleteListener { billingClient.startConnection(this) }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // On a failed setup nothing is queried here, so purchasedSkus stays null.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        queryPurchases()
        scope.launch { launchQuerySkuDetails() }
    }

    override fun onBillingServiceDisconnected() {
    }

    fun destroy() {
        // Once the scope is cancelled, later launches never run, so pending verifications publish
        // nothing and the manager cannot be used again.
        scope.cancel()
        billingClient.endConnection()
    }

    fun hasPremiumPurchase(): Boolean {
        // False while no answer has arrived, since a null set compares unequal to true.
        return ownedSkus.value?.contains(D.BillingInfo.PRODUCT_ID_INAPP_REMOVE_ADS) == true
    }

    /** Looks up the remove-ads product, which a purchase flow needs. */
    suspend fun querySkuDetails() {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(D.BillingInfo.PRODUCT_ID_INAPP_REMOVE_ADS))
            .setType(BillingClient.SkuType.INAPP)
            .build()
        // Turns the callback into a suspension. The isActive check avoids resuming a cancelled
        // coroutine, and any non-OK response resumes with null.
        val details = suspendCancellableCoroutine<List<SkuDetails>?> { cont ->
            billingClient.querySkuDetailsAsync(params) { result, list ->
                if (cont.isActive) {
                    cont.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) list else null)
                }
            }
        }
        // Entries are added or replaced by product id; a failed look-up leaves the map unchanged.
        details?.forEach { skuDetails[it.sku] = it }
    }

    /** Starts the remove-ads purchase; the outcome arrives in onPurchasesUpdated. */
    fun launchBillingFlow(activity: Activity) {
        val details = skuDetails[D.BillingInfo.PRODUCT_ID_INAPP_REMOVE_ADS]
        if (details == null) {
            // Not looked up yet (or the look-up failed): try again for the next tap.
            scope.launch { querySkuDetails() }
            return
        }
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            // New purchases are verified on top of a copy of the current set (empty when none is
            // published yet), so earlier ids are kept. ITEM_ALREADY_OWNED refetches everything,
            // and other codes, such as a user cancel, change nothing.
            BillingClient.BillingResponseCode.OK -> purchases?.let { addPurchases(it, HashSet(ownedSkus.value ?: emptySet())) }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> queryPurchases()
        }
    }

    fun acknowledgePurchase(purchase: Purchase, listener: ((Int) -> Unit)?) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient.acknowledgePurchase(params, CallbackListener<Any>(listener, 1))
    }

    private fun queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Starting from an empty set, so the published set replaces the old one with only
                // the purchases this query returns and verifies.
                addPurchases(purchases, HashSet())
            }
        }
    }

    /** Publishes owned plus the purchases whose verification (VerifyPurchaseCallback) gives 1. */
    private fun addPurchases(purchases: List<Purchase>, owned: HashSet<String>) {
        // Counts the answers still missing; with no purchases, the set is published at once.
        // Example: with two purchases where only the first verifies as 1, the set is published
        // after the second answer and holds only the first one's ids.
        var waiting = purchases.size
        if (waiting == 0) ownedSkus.value = owned
        for (purchase in purchases) {
            verifyPurchase(purchase) { state ->
                scope.launch {
                    if (state == 1) owned.addAll(purchase.skus)
                    // Publication waits for every answer: a verification that never calls back
                    // holds it back.
                    if (--waiting == 0) ownedSkus.value = owned
                }
            }
        }
    }

    /** Asks the verification server about the purchase; with no server set, as for an unreachable one. */
    private fun verifyPurchase(purchase: Purchase, callback: (Int) -> Unit) {
        val verify = VerifyPurchaseCallback(callback, this, purchase)
        if (verifyPurchaseUrl.isEmpty()) {
            // With no address configured, the callback gets code 404 and an empty body, as for an
            // unreachable server.
            verify(404, "")
            return
        }
        // productId is the purchase's first product id, or empty text when it has none.
        val json = JSONObject()
            .put("productId", purchase.skus.firstOrNull() ?: "")
            .put("purchaseToken", purchase.purchaseToken)
            .put("packageName", purchase.packageName)
        NetworkUtils.post(verifyPurchaseUrl, json.toString(), PostCallback(verify))
    }

    /**
     * Empty by default, meaning no verification server.
     */
    override fun getDefaults(): Map<String, Any> = mapOf("iap_verify_purchase_url" to "")

    override fun onConfigChanged(shortAll: Boolean, remoteConfigManager: RemoteConfigManager) {
        // Re-read on every config change, so later verifications use the newest address.
        verifyPurchaseUrl = remoteConfigManager.getString("iap_verify_purchase_url")
    }
}
