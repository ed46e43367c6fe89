package com.video.downloader.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

/**
 * This is the base for the tutorial screen and exposes the back button, the tabs and the pager.
 */
public abstract class TutorialBaseBinding extends ViewDataBinding {

    public static final int sDefaultTag = 0;
    public final ImageView ivBack;
    public final TabLayout tabLayout;
    public final ViewPager2 vpTutorial;

    /**
     * clHeader, groupActionBar, both TabItems and tvTitle are accepted but not stored.
     */
    public TutorialBaseBinding(Object component,
            View view, int i, ConstraintLayout clHeader,
            ConstraintLayout groupActionBar, ImageView ivBack, TabLayout tabLayout,
            TabItem tabTutorialFacebook, TabItem tabTutorialTwitter,
            AppCompatTextView tvTitle, ViewPager2 vpTutorial) {
        super(component, view, i);
        this.ivBack = ivBack;
        this.tabLayout = tabLayout;
        this.vpTutorial = vpTutorial;
    }

}
