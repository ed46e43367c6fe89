/*
 * Binds the file-operation dialog, which declares no variables. It maps the five action views by
 * id into slots and hands them to the parent's fields. A single dirty flag is set by invalidateAll
 * and cleared by executeBindings, so a rebind changes no views.
 */
package com.video.downloader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;

public class ActionsBindingImpl extends ActionsBinding  {

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is the root LinearLayout, which is
   * why 6 slots are mapped.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvPlay, 1);
    sViewsWithIds.put(R.id.tvInfo, 2);
    sViewsWithIds.put(R.id.tvOpenInBrowser, 3);
    sViewsWithIds.put(R.id.tvShare, 4);
    sViewsWithIds.put(R.id.tvDelete, 5);
  }
  /**
   * -1 marks everything dirty until the constructor's invalidateAll sets the flag to 1.
   */
  public long dirtyFlags = -1L;

  public ActionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ActionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent constructor takes delete, info, open in browser, play and share in that order, so
    // the slots are passed as 5, 2, 3, 1, 4 rather than in slot order.
    super(bindingComponent, root, 0 
            , (TextView) bindings[5] 
            , (TextView) bindings[2] 
            , (TextView) bindings[3] 
            , (TextView) bindings[1] 
            , (TextView) bindings[4] 
             );
    ((LinearLayout) bindings[0]).setTag(null);
    // Tags the root view so this binding can later be found from the view.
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
        // The flag is read under the same lock that invalidateAll and executeBindings use to write
        // it.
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
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared in this layout.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The layout has no observable fields, so no change ever marks this binding dirty.
    return false;
  }
}
