package com.video.downloader.fragment

/**
 * App constants read by the screens.
 */
object D {
    /**
     * IAPManager queries, buys and checks ownership under this exact id.
     */
    object BillingInfo {
        /** The in-app product that turns ads off. */
        const val PRODUCT_ID_INAPP_REMOVE_ADS = "remove_ads"
    }
}
