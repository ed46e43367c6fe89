package com.video.downloader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;

import com.all.social.video.downloader.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LoginWebViewBindingImpl extends LoginWebViewBinding {

    /**
     * Describes the one included layout, the login top bar, placed at binding slot 1.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    public long dirtyFlags;

    public LoginWebViewBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 5 is the number of binding slots: root, top bar include, close button, stub and progress
        // bar.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private LoginWebViewBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot indices must match the static tables below; the constructor order differs from the
        // slot order.
        super(bindingComponent, view, 1, (ImageView) bindings[2],
                (ConstraintLayout) bindings[0],
                (LoginBaseBinding) bindings[1],
                (MaterialProgressBar) bindings[4],
                new ViewStubProxy((ViewStub) bindings[3]));
        // -1 sets every dirty bit so the first pass binds everything.
        this.dirtyFlags = -1;

        this.layoutRoot.setTag(null);
        if (this.topbarLayout != null) {
            // Links the included binding back to this one as its container so its changes
            // propagate upward.
            this.topbarLayout.k = this;
        }
        this.stubWebView.e = this;
        view.setTag(R.id.dataBinding, this);
        p();
    }

    static {
        String[] includedLayoutNames = {"layout_login_topbar"};
        int[] includedIndexes = {1};
        int[] includedLayoutIds = {R.layout.layout_login_topbar};
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        ViewDataBinding.IncludedLayouts includes = sIncludes;
        includes.a[0] = includedLayoutNames;
        includes.b[0] = includedIndexes;
        includes.c[0] = includedLayoutIds;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.btnClose, 2);
        sparseIntArray.put(R.id.stubWebView, 3);
        sparseIntArray.put(R.id.progressBar, 4);
    }

    @Override
    public void k() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        topbarLayout.l();
        // The stub's binding is null until the stub has been inflated, so it is executed only when
        // present.
        ViewDataBinding viewDataBinding = stubWebView.b;
        if (viewDataBinding != null) {
            viewDataBinding.l();
        }
    }

    @Override
    public boolean n() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (topbarLayout.n()) {
            return true;
        }
        return false;
    }

    @Override
    public void p() {
        synchronized (this) {
            // Only bit 2 is set here, while the included top bar is invalidated separately through
            // its own p().
            this.dirtyFlags = 2;
        }
        topbarLayout.p();
        u();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        topbarLayout.setLifecycleOwner(lifecycleOwner);
    }
}
