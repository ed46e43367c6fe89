/*
 * Gives typed access to the file-operation dialog's layout, exposing its five action text views
 * (play, info, open in browser, share, delete) so callers can attach listeners to them. inflate()
 * is the entry point and builds the binding from dialog_media_file_operation.
 */
package com.video.downloader.databinding;

import androidx.annotation.Nullable;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActionsBinding extends ViewDataBinding {
  public static final int NONE = 0x0;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvOpenInBrowser;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvShare;

  /**
   * Subclasses must pass the five views in this parameter order; each one is kept as a non-null
   * field.
   */
  public ActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDelete, TextView tvInfo, TextView tvOpenInBrowser, TextView tvPlay,
      TextView tvShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDelete = tvDelete;
    this.tvInfo = tvInfo;
    this.tvOpenInBrowser = tvOpenInBrowser;
    this.tvPlay = tvPlay;
    this.tvShare = tvShare;
  }

  @NonNull
  public static ActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes null as the binding component; attachToRoot decides whether the inflated view is
    // added to root.
    return ViewDataBinding.inflateInternal(inflater, com.all.social.video.downloader.R.layout.dialog_media_file_operation, root, attachToRoot, null);
  }
}
