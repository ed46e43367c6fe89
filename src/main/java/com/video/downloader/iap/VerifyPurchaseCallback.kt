/*
 * Turns a server's verification reply for one purchase into a status code for the caller's
 * callback. When the reply shows the purchase as bought but not yet acknowledged, it also
 * acknowledges the purchase.
 */
package com.video.downloader.iap

import com.android.billingclient.api.Purchase
import org.json.JSONObject
import java.util.Locale

class VerifyPurchaseCallback (
    private val callback: (Int) -> Unit,
    private val iapManager: IAPManager,
    private val purchase: Purchase
) : (Int, String) -> Unit {
    override fun invoke(responseCode: Int, body: String) {
        if (responseCode == 200) {
            try {
                val resultJson = JSONObject(body)
                // A 200 body yields 0 when it cannot be parsed, lacks purchaseState, or has a
                // state other than 0.
                if (resultJson.opt("purchaseState") == null) { //Unable to verify purchase -> return Unverified
                    callback(0)
                } else if (resultJson.opt("purchaseState").toString() == "0") { //Verified, check whether it's acknowledged or not
                    val acknowledgementState = resultJson.opt("acknowledgementState")
                    var shouldAcknowledged = false
                    if (acknowledgementState == null || acknowledgementState.toString() == "0") { //not acknowledged
                        shouldAcknowledged = true
                    } else {
                        // A non-zero state is compared as lowercase text. So "1" or true skip
                        // acknowledging, and only "false" or false trigger it.
                        val purchaseState = acknowledgementState.toString().lowercase(Locale.ROOT)
                        shouldAcknowledged = purchaseState == "false"
                    }
                    if (shouldAcknowledged) {
                        iapManager.acknowledgePurchase(purchase, null)
                    }
                    callback(1)
                } else {
                    callback(0)
                }
            } catch (e: Exception) {
                callback(0)
            }
        } else {
            // Without a 200 reply, the billing library's own state for the purchase is passed on
            // as the result.
            callback(purchase.purchaseState)
        }
    }
}
