/*
 * Wires the login web view layout. mapBindings fills five slots, using sIncludes for the included
 * top bar and sViewsWithIds for the other views. The constructor adopts the top bar as a child
 * binding and links the stub proxy back to this binding. Rebinding, invalidation and the lifecycle
 * owner are forwarded to the top bar, and rebinding also reaches the stub's binding once it
 * exists. Both lookup tables are built in the static block, which finishes before any constructor
 * runs.
 */
package com.video.downloader.databinding;

import androidx.annotation.Nullable;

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
     * Describes slot 1 as the layout_login_topbar include; that slot receives the top bar's
     * binding object rather than a plain view.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    /**
     * Bit flags set to -1 in the constructor and narrowed by invalidateAll.
     */
    public long dirtyFlags;

    public LoginWebViewBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private LoginWebViewBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 2 is the close button, 0 the root, 1 the top bar binding and 4 the progress bar;
        // slot 3 holds the ViewStub, which is wrapped in a proxy.
        super(bindingComponent, view, 1, (ImageView) bindings[2],
                (ConstraintLayout) bindings[0],
                (LoginBaseBinding) bindings[1],
                (MaterialProgressBar) bindings[4],
                new ViewStubProxy((ViewStub) bindings[3]));
        this.dirtyFlags = -1;

        this.layoutRoot.setTag(null);
        if (this.topbarLayout != null) {
            // Makes this binding the top bar's containing binding, so the two are driven together.
            setContainedBinding(this.topbarLayout);
        }
        // Links the proxy to this binding, so the web view's binding has this one as its parent
        // once the stub is inflated.
        this.stubWebView.setContainingBinding(this);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    static {
        String[] includedLayoutNames = {"layout_login_topbar"};
        int[] includedIndexes = {1};
        int[] includedLayoutIds = {R.layout.layout_login_topbar};
        // 5 matches the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        ViewDataBinding.IncludedLayouts includes = sIncludes;
        // Index 0 places the include inside the root view at slot 0, and its binding fills slot 1.
        includes.setIncludes(0, includedLayoutNames, includedIndexes, includedLayoutIds);
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.btnClose, 2);
        sparseIntArray.put(R.id.stubWebView, 3);
        sparseIntArray.put(R.id.progressBar, 4);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // The top bar always rebinds with this binding; the stub's binding is driven only after
        // inflation, because getBinding returns null before then.
        executeBindingsOn(topbarLayout);
        ViewDataBinding viewDataBinding = stubWebView.getBinding();
        if (viewDataBinding != null) {
            executeBindingsOn(viewDataBinding);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the top bar also counts as pending here.
        if (topbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 2 is set here, while the included top bar is invalidated separately through
            // its own invalidateAll().
            this.dirtyFlags = 2;
        }
        topbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The top bar receives the same lifecycle owner, so it observes the same lifecycle.
        topbarLayout.setLifecycleOwner(lifecycleOwner);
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
