/*
 * Builds the binding for a list layout that declares no data variables. Construction looks up the
 * list, empty-state text, header, action bar, back button, title and banner container by ID and
 * hands them to ListBaseBinding. It then tags the root with this binding and marks it dirty. The
 * next executeBindings only clears that flag; no view is changed.
 */
package com.video.downloader.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.all.social.video.downloader.R;

public class EmptyListBinding extends ListBaseBinding  {

    /**
     * Maps each view ID to its slot in the bindings array; only slots 1 to 7 appear here, so slot
     * 0 is left for the layout root.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Pending-change bits, read and written only under this object's lock; after construction only
     * 0 (clean) or 1 (all invalid) is ever stored.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.all.social.video.downloader.R.id.list, 1);
        sViewsWithIds.put(android.R.id.empty, 2);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.clHeader, 3);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.groupActionBar, 4);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.ivBack, 5);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.tvTitle, 6);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.bannerAdLayout, 7);
    }
    public EmptyListBinding(DataBindingComponent bindingComponent, View root) {
        // The count 8 covers slot 0 for the root plus the seven IDs mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private EmptyListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers do not follow argument order: bindings[7] (the banner) goes first,
        // bindings[2] (the empty text) third and bindings[1] (the list) sixth, matching
        // ListBaseBinding's parameter list.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[7], (ConstraintLayout) bindings[3], (TextView) bindings[2], (ConstraintLayout) bindings[4]
            , (ImageView) bindings[5], (RecyclerView) bindings[1], (AppCompatTextView) bindings[6]
            );
        // -1 sets every dirty bit; invalidateAll just below narrows it to 1.
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Storing the binding under the dataBinding tag key lets code holding only the root view
        // get this binding back.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Written under the lock so hasPendingBindings on another thread sees it before
            // requestRebind schedules a rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the -1 set during construction, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no variables there is nothing to copy into views, so a rebind only clears the
            // flags.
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
    // localFieldCount is 0, so no observable field is registered and this never asks for a rebind.
    return false;
  }
}
