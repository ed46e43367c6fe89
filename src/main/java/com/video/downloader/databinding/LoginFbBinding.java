/*
 * Builds the binding for a login layout whose root is a LinearLayout, with a top bar, two text
 * views and a lock image. The layout has no data variables. The constructor maps four IDs into a
 * five-slot array, hands the casts to LoginBaseBinding, tags the root and marks itself dirty. Each
 * later rebind just clears the flag.
 */
package com.video.downloader.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;

public class LoginFbBinding extends LoginBaseBinding  {

    /**
     * Slots 1 to 4 for the mapped IDs; slot 0 holds the root LinearLayout.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Dirty bits guarded by this object's lock; 1 after invalidateAll, 0 after executeBindings.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.all.social.video.downloader.R.id.loginTopBar, 1);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.tvDescLoginFb, 2);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.tvWebSite, 3);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.ivLock, 4);
    }
    public LoginFbBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the root slot plus four mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private LoginFbBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // ivLock from slot 4 is passed first, then loginTopBar (1), tvDescLoginFb (2) and
        // tvWebSite (3), following LoginBaseBinding's parameter order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4], (ConstraintLayout) bindings[1], (TextView) bindings[2], (TextView) bindings[3]
            );
        this.mDirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting the flag before requestRebind means a rebind that runs right away still
            // finds work pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work until executeBindings has reset the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions exist, so the only effect of a rebind is clearing the flags.
            mDirtyFlags = 0x0L;
        }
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
