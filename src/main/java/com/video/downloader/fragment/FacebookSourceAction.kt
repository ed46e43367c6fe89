/*
 * A callable action that asks MainActivity to show the Facebook tutorial, but only while the
 * fragment is attached to an activity. The cast requires that activity to be a MainActivity.
 */
package com.video.downloader.fragment

import com.video.downloader.activity.MainActivity
import com.video.downloader.adapter.SocialTabsAdapter

internal class FacebookSourceAction(
    private val fragment: HomeFragment
) : () -> Unit {

    override fun invoke() {
        fragment.activity?.apply {
            (fragment.requireActivity() as MainActivity).apply {
                showTutorialFragment(SocialTabsAdapter.SocialPlatform.FACEBOOK)
            }
        }
    }
}
