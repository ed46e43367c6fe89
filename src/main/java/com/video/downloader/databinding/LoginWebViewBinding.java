/*
 * Base binding for a login screen with a close image, a root layout, a progress bar, an included
 * top bar binding and a ViewStubProxy for a web view that is inflated later. All fields are set
 * once in the constructor.
 */
package com.video.downloader.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class LoginWebViewBinding extends ViewDataBinding {

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final ConstraintLayout layoutRoot;

    @NonNull
    public final MaterialProgressBar progressBar;

    @NonNull
    public final LoginBaseBinding topbarLayout;

    /**
     * The stub's view and binding become available only after the stub has been inflated.
     */
    @NonNull
    public final ViewStubProxy stubWebView;

    /**
     * The imageView parameter becomes btnClose.
     */
    public LoginWebViewBinding(Object obj, View view, int bindingLocalFieldCount, ImageView imageView,
            ConstraintLayout layoutRoot, LoginBaseBinding layoutLoginTopbarBinding,
            MaterialProgressBar progressBar, ViewStubProxy stubWebView
    ) {
        super(obj, view, bindingLocalFieldCount);
        this.btnClose = imageView;
        this.layoutRoot = layoutRoot;
        this.topbarLayout = layoutLoginTopbarBinding;
        this.progressBar = progressBar;
        this.stubWebView = stubWebView;
    }
}
