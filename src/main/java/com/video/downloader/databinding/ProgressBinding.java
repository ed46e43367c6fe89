/*
 * Base for a layout holding a GoogleProgressBar; the constructor forwards to ViewDataBinding and
 * keeps no field for the bar.
 */
package com.video.downloader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

public abstract class ProgressBinding extends ViewDataBinding {
  public ProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GoogleProgressBar googleProgress) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
