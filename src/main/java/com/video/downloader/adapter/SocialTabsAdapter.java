package com.video.downloader.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * One page per SocialPlatform value, so adding an enum constant adds a tab.
 */
public final class SocialTabsAdapter extends FragmentStateAdapter {

    public enum SocialPlatform {
        FACEBOOK, TWITTER, TIKTOK
    }

    public SocialTabsAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public int getItemCount() {
        return SocialPlatform.values().length;
    }
}
