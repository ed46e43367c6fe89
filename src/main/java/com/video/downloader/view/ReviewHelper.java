package com.video.downloader.view;

import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public final class ReviewHelper {
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;

    /**
     * All setup is inside a try, so on failure reviewManager stays null and callers must check for
     * it.
     */
    public ReviewHelper(Context context) {
        try {
            // The application context is preferred so the manager does not hold an activity; the
            // given context is used when it is null.
            Context appContext = context.getApplicationContext();
            if (appContext == null) {
                appContext = context;
            }
            this.reviewManager = ReviewManagerFactory.create(appContext);
        } catch (Throwable th) {
        }
    }

    /**
     * The in-app review flow can be launched only once the manager exists and the review info has
     * been loaded.
     */
    public boolean isFlowEnable() {
        return this.reviewManager != null && this.reviewInfo != null;
    }

    /**
     * Requests the review info; ReviewFlowListener stores it when the request succeeds.
     */
    public void loadReviewInfo() {
        if (this.reviewManager != null) {
            this.reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(this));
        }
    }
}
