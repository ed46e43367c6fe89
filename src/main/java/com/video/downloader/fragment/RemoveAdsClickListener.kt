/*
 * Starts the billing purchase flow through the host MainActivity's billingManager when this
 * settings item is clicked, doing nothing if the fragment is detached or the manager is null.
 */
package com.video.downloader.fragment

import android.view.View
import com.video.downloader.activity.MainActivity
import com.video.downloader.adapter.SettingsItemListener

class RemoveAdsClickListener(private val fragment: SettingsFragment) : SettingsItemListener() {
    override fun onItemClicked(view: View?, position: Int) {
        if (fragment.activity != null) {
            val bm = (fragment.requireActivity() as MainActivity).billingManager
            bm?.launchBillingFlow(fragment.requireActivity())
        }
    }
}
