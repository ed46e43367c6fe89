/*
 * Abstract base for a login screen binding. Its constructor receives four views but forwards only
 * the component, root view and local field count to ViewDataBinding, and keeps no view fields.
 */
package com.video.downloader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LoginBaseBinding extends ViewDataBinding {

    public LoginBaseBinding(Object component,
            View view, int localFieldCount, ImageView ivLock,
            ConstraintLayout loginTopBar, TextView tvDescLoginFb, TextView tvWebSite) {
        super(component, view, localFieldCount);
    }

}
