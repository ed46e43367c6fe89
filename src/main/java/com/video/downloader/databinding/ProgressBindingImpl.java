/*
 * Binds a ConstraintLayout root that holds one GoogleProgressBar. It maps the bar by id to slot 1,
 * tags the root with this binding and tracks a single dirty flag, since the layout declares no
 * variables.
 */
package com.video.downloader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

public class ProgressBindingImpl extends ProgressBinding  {

  /**
   * The progress bar takes slot 1 and the root takes slot 0, which is why 2 slots are mapped.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.google_progress, 1);
  }
  /**
   * -1 until the constructor's invalidateAll sets the flag to 1.
   */
  public long dirtyFlags = -1L;

  public ProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private ProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0 
            , (GoogleProgressBar) bindings[1] 
             );
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Tags the root so the binding can later be found from the view.
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing the flag is the whole rebind, because no view here takes a bound value.
        dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // This is true only between a call to invalidateAll and the next executeBindings.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 1 is the only flag this binding has; setting it schedules a rebind through requestRebind().
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared in this layout.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
