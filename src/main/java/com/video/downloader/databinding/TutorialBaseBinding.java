/*
 * Abstract base for the tutorial screen binding. It stores the back button, the TabLayout and the
 * ViewPager2 as public final fields. Its static inflate builds a binding from the
 * fragment_tutorial layout.
 */
package com.video.downloader.databinding;

import androidx.annotation.Nullable;

import androidx.annotation.NonNull;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public abstract class TutorialBaseBinding extends ViewDataBinding {

    public static final int sDefaultTag = 0;
    public final ImageView ivBack;
    public final TabLayout tabLayout;
    public final ViewPager2 vpTutorial;

    /**
     * Accepts eight views and forwards only component, root view and local field count to
     * ViewDataBinding. The two TabItem views, the header, the action bar and the title are not
     * stored.
     */
    public TutorialBaseBinding(Object component,
            View view, int localFieldCount, ConstraintLayout clHeader,
            ConstraintLayout groupActionBar, ImageView ivBack, TabLayout tabLayout,
            TabItem tabTutorialFacebook, TabItem tabTutorialTwitter,
            AppCompatTextView tvTitle, ViewPager2 vpTutorial) {
        super(component, view, localFieldCount);
        this.ivBack = ivBack;
        this.tabLayout = tabLayout;
        this.vpTutorial = vpTutorial;
    }

  @NonNull
  public static TutorialBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // A null component makes data binding use its default component. With attachToRoot true and a
    // non-null root, the new view is added to root.
    return ViewDataBinding.inflateInternal(inflater, com.all.social.video.downloader.R.layout.fragment_tutorial, root, attachToRoot, null);
  }
}
