/*
 * Abstract base for a list screen binding that keeps the banner container, back button and
 * RecyclerView as public final fields. Subclasses pass in every looked-up view, but only these
 * three are stored. The static inflate builds a binding from the fragment_settings layout.
 */
package com.video.downloader.databinding;

import androidx.annotation.Nullable;

import androidx.annotation.NonNull;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBaseBinding extends ViewDataBinding {

    public static final int sDefaultTag = 0;
    public final FrameLayout bannerAdLayout;
    public final ImageView ivBack;
    public final RecyclerView list;

    /**
     * Forwards the component, root view and local field count to ViewDataBinding. Of the seven
     * views it receives, it keeps only bannerAdLayout, ivBack and list.
     */
    public ListBaseBinding(Object component,
            View view, int localFieldCount, FrameLayout bannerAdLayout,
            ConstraintLayout clHeader, TextView empty, ConstraintLayout groupActionBar,
            ImageView ivBack, RecyclerView list, AppCompatTextView tvTitle) {
        super(component, view, localFieldCount);
        this.bannerAdLayout = bannerAdLayout;
        this.ivBack = ivBack;
        this.list = list;
    }

  @NonNull
  public static ListBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a null component leaves data binding to use its default component. When attachToRoot
    // is true and root is non-null, the inflated view is added to root.
    return ViewDataBinding.inflateInternal(inflater, com.all.social.video.downloader.R.layout.fragment_settings, root, attachToRoot, null);
  }
}
