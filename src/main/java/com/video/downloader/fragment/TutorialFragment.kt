/*
 * Shows tutorial pages in a ViewPager2 fed by a SocialTabsAdapter, with a TabLayout kept in step
 * through TabLayoutMediator. The starting page comes from the "selectTabId" argument, and the back
 * button hands control to the activity's back handling.
 */
package com.video.downloader.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.all.social.video.downloader.R
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.video.downloader.TaskResultHandler
import com.video.downloader.activity.MainActivity
import com.video.downloader.adapter.SocialTabsAdapter
import com.video.downloader.databinding.TutorialBaseBinding

class TutorialFragment : Fragment(), View.OnClickListener {

    private lateinit var binding: TutorialBaseBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "TutorialScreenView")
        }
        binding =
            TutorialBaseBinding.inflate(inflater, container, false)
        val fragmentAdapter = SocialTabsAdapter(this)
        binding.vpTutorial.adapter = fragmentAdapter
        // Missing arguments or a missing key both give page 0; this runs after the adapter is set,
        // so the index refers to its pages.
        binding.vpTutorial.setCurrentItem(arguments?.getInt("selectTabId", 0) ?: 0)
        // Tab setup is done by a TaskResultHandler holding the adapter; attach() creates the tabs
        // and keeps them in step with the pager.
        TabLayoutMediator(
            binding.tabLayout, binding.vpTutorial,
            TaskResultHandler(fragmentAdapter)
        ).attach()

        binding.ivBack.setOnClickListener(this)
        return binding.root
    }

    override fun onClick(v: View?) {
        // Drops clicks arriving once the fragment is detached or has no view, so requireActivity
        // is not reached.
        if (activity == null || view == null || isDetached) {
            return
        }
        if (binding.ivBack == v) {
            (requireActivity() as MainActivity).onBackPressed()
        }
    }
}
