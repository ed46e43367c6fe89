package com.video.downloader.view;

import android.content.ComponentName;
import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;

public final class ReviewHelper {
    public androidx.appcompat.widget.n reviewManager;
    public ReviewInfo reviewInfo;

    /**
     * All setup is inside a try, so on failure reviewManager stays null and callers must check for
     * it.
     */
    public ReviewHelper(Context context) {
        try {
            com.google.android.play.core.internal.v.g(context.getPackageManager(), new ComponentName(context.getPackageName(), "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"), 1);
            // The application context is preferred so the manager does not hold an activity; the
            // given context is used when it is null.
            Context context2 = context.getApplicationContext();
            if (context2 == null) {
                context2 = context;
            }
            this.reviewManager = new androidx.appcompat.widget.n(new com.google.android.play.core.review.f(context2));
        } catch (Throwable th) {
        }
    }
}
