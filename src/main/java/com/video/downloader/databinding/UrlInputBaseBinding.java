/*
 * Abstract base for the home screen binding. It exposes ten looked-up views as public final
 * fields: the banner container, two extended FABs, five action-bar icons, a RecyclerView and a URL
 * input view. Subclasses pass in every view found by ID. The static inflate builds a binding from
 * the fragment_home layout.
 */
package com.video.downloader.databinding;

import androidx.annotation.Nullable;

import androidx.annotation.NonNull;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.video.downloader.view.URLInputView;

public abstract class UrlInputBaseBinding extends ViewDataBinding {

    public static final int sDefaultTag = 0;
    public final FrameLayout bannerAdLayout;
    public final ExtendedFloatingActionButton fabDownload;
    public final ExtendedFloatingActionButton fabPasteLink;
    public final ImageView ivDownload;
    public final ImageView ivLoginFbStatus;
    public final ImageView ivRemoveAds;
    public final ImageView ivSettings;
    public final ImageView ivTutorial;
    public final RecyclerView rvList;
    /**
     * Typed as the app's own URLInputView, so the layout element must be that class for the
     * subclass cast to succeed.
     */
    public final URLInputView urlInputView;

    /**
     * Receives thirteen views; contentRoot, groupActionBar and tvTitle are accepted but not kept
     * as fields.
     */
    public UrlInputBaseBinding(Object component,
            View view, int localFieldCount, FrameLayout bannerAdLayout,
            LinearLayout contentRoot, ExtendedFloatingActionButton fabDownload,
            ExtendedFloatingActionButton fabPasteLink, ConstraintLayout groupActionBar,
            ImageView ivDownload, ImageView ivLoginFbStatus, ImageView ivRemoveAds,
            ImageView ivSettings, ImageView ivTutorial, RecyclerView rvList,
            AppCompatTextView tvTitle, URLInputView urlInputView) {
        // localFieldCount is passed straight through to ViewDataBinding; MainScreenBinding passes 0.
        super(component, view, localFieldCount);
        // Each field is assigned once here and is final, so it keeps pointing at the same view for
        // the life of the binding.
        this.bannerAdLayout = bannerAdLayout;
        this.fabDownload = fabDownload;
        this.fabPasteLink = fabPasteLink;
        this.ivDownload = ivDownload;
        this.ivLoginFbStatus = ivLoginFbStatus;
        this.ivRemoveAds = ivRemoveAds;
        this.ivSettings = ivSettings;
        this.ivTutorial = ivTutorial;
        this.rvList = rvList;
        this.urlInputView = urlInputView;
    }

  @NonNull
  public static UrlInputBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // A null component leaves the default data binding component in use. When attachToRoot is true
    // and root is non-null, the inflated view is added to root before the binding is returned.
    return ViewDataBinding.inflateInternal(inflater, com.all.social.video.downloader.R.layout.fragment_home, root, attachToRoot, null);
  }
}
