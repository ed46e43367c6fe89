/*
 * Opens the Facebook tutorial from the settings list through the hosting MainActivity.
 */
package com.video.downloader.fragment

import android.view.View
import com.video.downloader.activity.MainActivity
import com.video.downloader.adapter.SettingsItemListener
import com.video.downloader.adapter.SocialTabsAdapter

class FacebookItemClickListener(private val fragment: SettingsFragment) : SettingsItemListener() {
    override fun onItemClicked(view: View, index: Int) {
        // The activity check skips the click while the fragment is detached, where requireActivity
        // would throw.
        if (fragment.activity != null) {
            (fragment.requireActivity() as MainActivity).showTutorialFragment(SocialTabsAdapter.SocialPlatform.FACEBOOK)
        }
    }
}
