/*
 * Holds typed references to the views of the media details dialog, so callers can fill its text
 * fields and wire the rename and close buttons without looking views up by id. Instances come only
 * from inflate: the data binding runtime inflates the layout, builds the concrete subclass and
 * passes each view to this constructor.
 */
package com.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the media details sheet: the rename and close buttons and the text fields.
 */
public abstract class DetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnRename;

  @NonNull
  public final TextView tvCap;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileQuality;

  @NonNull
  public final TextView tvFileResolution;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvPath;

  @NonNull
  public final ImageButton btnClose;

  public DetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnRename, TextView tvCap, TextView tvCaption, TextView tvDuration,
      TextView tvFileName, TextView tvFileQuality, TextView tvFileResolution, TextView tvFileSize,
      TextView tvPath, ImageButton btnClose) {
    // The base class keeps the root view, the binding component and the count of observed local
    // fields; each view field is then set once and, being final, never changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRename = btnRename;
    this.tvCap = tvCap;
    this.tvCaption = tvCaption;
    this.tvDuration = tvDuration;
    this.tvFileName = tvFileName;
    this.tvFileQuality = tvFileQuality;
    this.tvFileResolution = tvFileResolution;
    this.tvFileSize = tvFileSize;
    this.tvPath = tvPath;
    this.btnClose = btnClose;
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The last argument is the binding component, passed as null, so this inflation uses none.
    return ViewDataBinding.inflateInternal(inflater, com.all.social.video.downloader.R.layout.dialog_media_info_detail, root, attachToRoot, null);
  }
}
