/*
 * Gives typed access to the download history fragment's layout, exposing its container, four image
 * views and the RecyclerView list as non-null fields. The constructor accepts every mapped view,
 * including two ConstraintLayouts and a text view, but keeps only the six it exposes. inflate()
 * builds the binding from fragment_download_history.
 */
package com.video.downloader.databinding;

import androidx.annotation.Nullable;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBinding extends ViewDataBinding {
  public static final int NONE = 0x0;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView imageIcon;

  @NonNull
  public final ImageView imageOverlay;

  @NonNull
  public final ImageView imageThumb;

  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final RecyclerView recyclerList;

  /**
   * Subclasses must pass the views in this parameter order; the last parameter position shared by
   * several ImageViews means a swapped argument still compiles.
   */
  public ListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, ConstraintLayout layoutTop, ConstraintLayout layoutBottom,
      ImageView imageTop, AppCompatImageView imageIcon, ImageView imageThumb, ImageView imageOverlay,
      RecyclerView recyclerList, AppCompatTextView tvEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.imageTop = imageTop;
    this.imageIcon = imageIcon;
    this.imageThumb = imageThumb;
    this.imageOverlay = imageOverlay;
    this.recyclerList = recyclerList;
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes null as the binding component; attachToRoot decides whether the inflated view is
    // added to root.
    return ViewDataBinding.inflateInternal(inflater, com.all.social.video.downloader.R.layout.fragment_download_history, root, attachToRoot, null);
  }
}
