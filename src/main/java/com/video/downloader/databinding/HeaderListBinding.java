/*
 * Builds the binding for a screen with a header, action bar, several icon buttons, a RecyclerView
 * and a banner container. The layout declares no data variables. The constructor gathers nine
 * views by ID into a ten-slot array, casts them and passes them to ListBinding's constructor. It
 * then registers itself on the root and marks itself dirty. Rebinding only resets the dirty flag.
 */
package com.video.downloader.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.all.social.video.downloader.R;

public class HeaderListBinding extends ListBinding  {

    /**
     * View ID to slot index; slots 1 to 9 are listed, and the untagged slot 0 receives the root
     * ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * 1 means a rebind is pending and 0 means none; guarded by synchronized(this) at every use.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.all.social.video.downloader.R.id.clHeader, 1);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.groupActionBar, 2);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.ivBack, 3);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.tvTitle, 4);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.ivRemoveAds, 5);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.ivTutorial, 6);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.ivMore, 7);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.rvList, 8);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.bannerAdLayout, 9);
    }
    public HeaderListBinding(DataBindingComponent bindingComponent, View root) {
        // 10 slots equals the nine mapped IDs plus the root at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private HeaderListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The banner from slot 9 is passed first and the title from slot 4 last. The icons are
        // passed in the order ivBack (3), ivMore (7), ivRemoveAds (5), ivTutorial (6), so each
        // cast has to stay paired with its slot.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[9], (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[2], (ImageView) bindings[3], (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (ImageView) bindings[5], (ImageView) bindings[6], (RecyclerView) bindings[8], (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // All bits set as the starting state; invalidateAll replaces this with 1 two lines later.
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Keying the binding on the root view lets a lookup from that view return this instance.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Written under the lock so the dirty state and the following rebind request stay
            // consistent across threads.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound to any view here; clearing the bits is the whole effect.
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
    // No local fields exist, so every change report is answered with false.
    return false;
  }
}
