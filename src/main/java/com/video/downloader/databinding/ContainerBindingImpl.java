/*
 * Binds a layout whose root view is itself the FrameLayout container. mapBindings is called with
 * one slot and no id table, so it yields only the root, which becomes the container field. The
 * layout has no variables, so the dirty flag only records whether a rebind was requested.
 */
package com.video.downloader.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;

public class ContainerBindingImpl extends ContainerBinding  {

  /**
   * -1 until the constructor's invalidateAll sets the flag to 1.
   */
  public long dirtyFlags = -1;

  public ContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0
            , (FrameLayout) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]
    );
    // The container is the root view, so the tag is cleared here and then the binding tag is set
    // on that same view.
    this.container.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1;
    }
    // Schedules executeBindings, which only clears the flag again.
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
