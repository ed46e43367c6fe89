/*
 * Builds the binding for the tutorial layout: a header with action bar, back button and title, a
 * TabLayout with two TabItem entries, and a ViewPager2. Eight IDs are mapped into a nine-slot
 * array, cast and passed to TutorialBaseBinding. The binding then tags the root and marks itself
 * dirty. With no variables, executeBindings only clears that flag.
 */
package com.video.downloader.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.all.social.video.downloader.R;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public class TutorialScreenBinding extends TutorialBaseBinding  {

    /**
     * Slots 1 to 8 for the mapped IDs, including both TabItem views at 6 and 7; slot 0 is the root
     * ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Dirty bits read and written only while holding this object's lock.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.all.social.video.downloader.R.id.clHeader, 1);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.groupActionBar, 2);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.ivBack, 3);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.tvTitle, 4);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.tab_layout, 5);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.tabTutorialFacebook, 6);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.tabTutorialTwitter, 7);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.vpTutorial, 8);
    }
    public TutorialScreenBinding(DataBindingComponent bindingComponent, View root) {
        // 9 equals the root slot plus the eight IDs listed in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private TutorialScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow TutorialBaseBinding's parameter order. tabLayout (5) precedes the
        // TabItems (6, 7), and tvTitle (4) comes just before vpTutorial (8), so each cast must
        // stay matched to its slot.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[2], (ImageView) bindings[3], (TabLayout) bindings[5]
            , (TabItem) bindings[6], (TabItem) bindings[7], (AppCompatTextView) bindings[4], (ViewPager2) bindings[8]
            );
        // Starts fully dirty; invalidateAll below replaces -1 with 1.
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Registers this binding on the root view so it can be looked up from that view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Marked before requestRebind so the scheduled rebind has a pending state to clear.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a rebind has been requested but not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No bound expressions exist; a rebind only resets the flags to 0.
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
    // Nothing is observed, so field changes never cause a rebind.
    return false;
  }
}
