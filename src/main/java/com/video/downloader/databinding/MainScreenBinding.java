/*
 * Builds the binding for the main screen layout: an action bar with title and five icons, a
 * content area holding a URL input view and a RecyclerView, two extended floating action buttons
 * and a banner container. Thirteen views are found by ID into a fourteen-slot array, cast, and
 * passed to UrlInputBaseBinding, which keeps the ones callers use. The layout has no data
 * variables, so the dirty flag set at construction is only cleared at the next rebind.
 */
package com.video.downloader.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.all.social.video.downloader.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.video.downloader.view.URLInputView;

public class MainScreenBinding extends UrlInputBaseBinding  {

    /**
     * Thirteen IDs map to slots 1 to 13; slot 0 is reserved for the root ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Pending-rebind bits, touched only inside synchronized(this); values after construction are 1
     * or 0.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.all.social.video.downloader.R.id.groupActionBar, 1);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.tvTitle, 2);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.ivDownload, 3);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.ivRemoveAds, 4);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.ivTutorial, 5);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.ivLoginFbStatus, 6);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.ivSettings, 7);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.contentRoot, 8);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.urlInputView, 9);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.rvList, 10);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.fabDownload, 11);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.fabPasteLink, 12);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.bannerAdLayout, 13);
    }
    public MainScreenBinding(DataBindingComponent bindingComponent, View root) {
        // 14 slots: the root at index 0 plus the thirteen IDs above, so the highest index used is
        // 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private MainScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows UrlInputBaseBinding's parameters, not the slot numbers. The banner (13)
        // comes first, then contentRoot (8), the two FABs (11, 12) and groupActionBar (1). Next
        // come the icons ivDownload (3), ivLoginFbStatus (6), ivRemoveAds (4), ivSettings (7) and
        // ivTutorial (5), then rvList (10), tvTitle (2) and urlInputView (9).
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[13], (LinearLayout) bindings[8], (ExtendedFloatingActionButton) bindings[11], (ExtendedFloatingActionButton) bindings[12]
            , (ConstraintLayout) bindings[1], (ImageView) bindings[3], (ImageView) bindings[6], (ImageView) bindings[4]
            , (ImageView) bindings[7], (ImageView) bindings[5], (RecyclerView) bindings[10], (AppCompatTextView) bindings[2]
            , (URLInputView) bindings[9]
            );
        // -1 marks every bit dirty before invalidateAll narrows the value to 1.
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Lets code that holds only the root view fetch this binding through the dataBinding tag.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The lock makes the write visible to hasPendingBindings and executeBindings on other
            // threads.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first executeBindings call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No variables feed any view, so a rebind updates nothing and only resets the bits.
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
    // With zero local fields nothing is observed, so this never triggers a rebind.
    return false;
  }
}
