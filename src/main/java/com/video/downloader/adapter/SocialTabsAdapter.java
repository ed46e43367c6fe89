/*
 * Supplies the pages of a tabbed pager, one guide fragment per social platform, with the enum
 * setting both the page count and the page order.
 */
package com.video.downloader.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.all.social.video.downloader.R;
import com.video.downloader.fragment.FacebookGuideFragment;
import com.video.downloader.fragment.TiktokGuideFragment;
import com.video.downloader.fragment.TwitterGuideFragment;

public final class SocialTabsAdapter extends FragmentStateAdapter {

    public enum SocialPlatform {
        /**
         * Declaration order sets the page order: Facebook at 0, Twitter at 1, TikTok at 2.
         */
        FACEBOOK(R.string.tab_facebook), TWITTER(R.string.tab_twitter), TIKTOK(R.string.tab_tiktok);

        /** String resource of the tab title for this platform's page. */
        public final int titleRes;

        SocialPlatform(int titleRes) {
            this.titleRes = titleRes;
        }
    }

    public SocialTabsAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public int getItemCount() {
        // Adding a constant adds a page; createFragment must then handle it, or the page falls
        // back to the Facebook guide.
        return SocialPlatform.values().length;
    }

    /**
     * The page at a position is the guide of the SocialPlatform with that ordinal.
     */
    @Override
    public Fragment createFragment(int position) {
        // A position outside 0 to count minus one throws ArrayIndexOutOfBoundsException from
        // values().
        switch (SocialPlatform.values()[position]) {
            case TWITTER:
                return new TwitterGuideFragment();
            case TIKTOK:
                return new TiktokGuideFragment();
            // Covers FACEBOOK and any constant without its own case.
            default:
                return new FacebookGuideFragment();
        }
    }
}
